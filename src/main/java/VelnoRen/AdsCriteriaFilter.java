/*
 * Applies a range criterion to a filter tree. processCriteria runs up to three steps in a fixed
 * order. getOrCreateNode reuses the node already stored at a level or creates a range node, a
 * required one when the filter was built as required. applyNode copies the criterion's minimum and
 * maximum onto that node together with the skip list.
 */
package VelnoRen;

public class AdsCriteriaFilter extends CriteriaHandler {
   
   private boolean isRequired;

   public AdsCriteriaFilter(FilterTree filterNode, FieldInfo criteria, SkipList skipList, boolean required) {
      super(filterNode, criteria, skipList);
      isRequired = required;
   }

   @Override
   public void processCriteria(String tableName, OrderField keyColumn,
         OrderField valueColumn, OrderField nextValueColumn, boolean requiresKey) throws Exception {
      // The default step runs only when no next value column is given, and it comes before the key
      // and filter steps.
      if (nextValueColumn == null) {
         applyDefault(tableName);
      }
      if (requiresKey) {
         applyKey(tableName);
      }
      if (getCriteria().isFiltered()) {
         applyFilter(tableName);
      }
   }
   
   @Override
   protected TreeNode getOrCreateNode(ResultRow currentNodes, int levelIdx, boolean topDown) {
      return currentNodes.size() <= levelIdx ? isRequired ? new RequiredRangeNode() : new RangeNode() : (TreeNode)currentNodes.get(levelIdx);
   }
   
   @Override
   protected ResultNode applyNode(TreeNode node, ResultNode parent) throws Exception {
      RangeCriteria r = (RangeCriteria)this.getCriteria();
      ((RangeNode)node).setRange(r.getMin(), r.getMax(), getSkipList());
      return node;
   }

   @Override
   public int getPriority() {
      return -5;
   }
}
