/*
 * Places one column's filter into a FilterTree that the handler shares, holding a RangeCriteria
 * over the field and a SkipList. The protected apply methods act on one table: applyDefault
 * fetches its path, applyKey adds it to the tree's keyed tables, and applyFilter lengthens its
 * path by one node that the subclass creates and applies.
 */
package VelnoRen;

import java.util.List;

/** Puts one column's filter into a FilterTree, per table. */
public abstract class CriteriaHandler {
  private final FilterTree tree;
  private final RangeCriteria criteria;
  private final SkipList skipList;

  public CriteriaHandler(FilterTree tree, FieldInfo field, SkipList skipList) {
    this.tree = tree;
    this.criteria = new RangeCriteria(field);
    this.skipList = skipList;
  }

  public abstract void processCriteria(String tableName, OrderField keyColumn, OrderField valueColumn,
      OrderField nextValueColumn, boolean requiresKey) throws Exception;

  protected abstract TreeNode getOrCreateNode(ResultRow currentNodes, int levelIdx, boolean topDown);

  protected abstract ResultNode applyNode(TreeNode node, ResultNode parent) throws Exception;

  public abstract int getPriority();

  public RangeCriteria getCriteria() {
    return criteria;
  }

  public SkipList getSkipList() {
    return skipList;
  }

  /** The table's path starts at the root. */
  protected void applyDefault(String tableName) {
    tree.path(tableName);
  }

  protected void applyKey(String tableName) {
    tree.keyed.add(tableName);
  }

  /** Adds this filter's node below the last node of the table's path. */
  protected void applyFilter(String tableName) throws Exception {
    List<Object> path = tree.path(tableName);
    // The path's nodes form the row and its length the level, so the new node sits one level below
    // the deepest; an empty path gives level 0 and no parent.
    TreeNode node = getOrCreateNode(new ResultRow(path.toArray()), path.size(), true);
    ResultNode applied = applyNode(node, path.isEmpty() ? null : (ResultNode) path.get(path.size() - 1));
    // Appends to the list tree.path returned, so the next filter for this table nests under this
    // one.
    path.add(applied);
  }
}
