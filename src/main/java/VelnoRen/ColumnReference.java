/*
 * A column node holding the column name, an optional alias and the table that qualifies it;
 * toString prints it as SQL text.
 */
package VelnoRen;

/** A column, optionally qualified by a table (its alias or name). */
public class ColumnReference extends NamedExpression {
  TableSource table;

  public ColumnReference(TableSource table, String column, String alias) {
    this.table = table;
    this.name = column;
    this.alias = alias;
  }

  public ColumnReference(TableSource table, String column) {
    this(table, column, null);
  }

  public ColumnReference(String column) {
    this(null, column, null);
  }

  public String getColumnName() {
    return name;
  }

  public TableSource getTable() {
    return table;
  }

  @Override
  public String toString() {
    String column = SqlParser.quote(name);
    // With no table, the quoted column stands alone; otherwise the table's qualifier and a dot
    // come before it, and the alias is never printed.
    return table == null ? column : table.qualifier() + "." + column;
  }
}
