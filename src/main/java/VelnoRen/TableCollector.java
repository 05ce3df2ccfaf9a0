/*
 * Walks a statement's FROM tree depth-first, left before right, adding each accepted entry's
 * transformed form before visiting its children. The filter decides separately whether to keep an
 * entry and whether to look inside it, so a rejected join can still yield its tables, and an
 * accepted one can hide them.
 */
package VelnoRen;

/** Gathers the FROM-clause entries of a statement that a filter accepts, walking joins and subqueries. */
public final class TableCollector {
  private TableCollector() {
  }

  public static NodeList<TableReference> collect(Statement statement, TableFilter filter) throws Exception {
    NodeList<TableReference> tables = new NodeList<TableReference>();
    // A statement with no query, such as a procedure call, gives an empty list.
    if (statement.getQuery() != null)
      walk(statement.getQuery().getSource(), filter, tables);
    return tables;
  }

  private static void walk(TableReference table, TableFilter filter, NodeList<TableReference> tables) {
    if (table == null)
      return;
    TableKind kind = table.getKind();
    if (filter.accept(table, kind))
      tables.add(filter.transform(table, kind));
    if (!filter.descend(table, kind))
      return;
    if (table.isJoin()) {
      walk(table.getLeft(), filter, tables);
      walk(table.getRight(), filter, tables);
    } else if (table.isSubquery())
      walk(table.getSubquery().getSource(), filter, tables);
  }
}
