/*
 * Models each FROM-clause entry as one class whose kind field decides which fields matter. Tables
 * use catalog, schema and name; table functions use function; nested queries use subquery; joins
 * use left, right, joinType and condition. Builder starts only table and subquery entries, as
 * TableSource objects, and sets their alias; the other fields are package-private and set
 * directly. qualifier and toString turn the entry back into SQL text through SqlParser.quote.
 */
package VelnoRen;

/**
 * An entry of the FROM clause: a table (optionally catalog- and schema-qualified), a table
 * function, a subquery, or a join of two entries.
 */
public class TableReference implements Cloneable {
  public enum JoinType {
    INNER, LEFT, RIGHT, CROSS
  }

  /**
   * Defaults to SimpleTable, so an entry is some other kind only through fromQuery or code that
   * assigns the field directly.
   */
  TableKind kind = TableKind.SimpleTable;
  String catalog;
  String schema;
  String name;
  String alias;
  FunctionCall function;
  Query subquery;
  TableSource left;
  TableSource right;
  JoinType joinType;
  QueryValue condition;

  /**
   * Any of the three parts may be null; qualifiedName leaves out a null schema or catalog, so
   * catalog "c" with no schema gives c, a dot, then the name.
   */
  public static Builder builder(String catalog, String schema, String name) {
    TableSource table = new TableSource();
    table.catalog = catalog;
    table.schema = schema;
    table.name = name;
    return new Builder(table);
  }

  public static Builder fromQuery(Query query) {
    TableSource table = new TableSource();
    table.kind = TableKind.NestedQuery;
    table.subquery = query;
    return new Builder(table);
  }

  public static class Builder {
    private final TableSource table;

    private Builder(TableSource table) {
      this.table = table;
    }

    public Builder alias(String alias) {
      table.alias = alias;
      return this;
    }

    public Builder withAlias(String alias) {
      return alias(alias);
    }

    /**
     * Returns the same object each time, so an alias set after build still changes the entry
     * already built.
     */
    public TableSource build() {
      return table;
    }
  }

  public TableKind getKind() {
    return kind;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  /** The table name, or the function name of a table function. */
  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public FunctionCall getFunctionCall() {
    return function;
  }

  public Query getSubquery() {
    return subquery;
  }

  public TableSource getLeft() {
    return left;
  }

  public TableSource getRight() {
    return right;
  }

  public JoinType getJoinType() {
    return joinType;
  }

  /** The ON condition of a join; null for CROSS JOIN. */
  public QueryValue getCondition() {
    return condition;
  }

  public boolean isTable() {
    return kind == TableKind.SimpleTable;
  }

  public boolean isFunction() {
    return kind == TableKind.Function;
  }

  public boolean isSubquery() {
    return kind == TableKind.NestedQuery;
  }

  public boolean isJoin() {
    return kind == TableKind.Join;
  }

  // The parser reads no UNION.
  public boolean isUnion() {
    return false;
  }

  /**
   * Object.clone copies field by field, so the copy shares its subquery, function, join sides and
   * condition with the original.
   */
  @Override
  public TableReference clone() {
    try {
      return (TableReference) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  // How a column names this table: by alias, else by name.
  String qualifier() {
    // A column uses the alias when there is one; otherwise a table uses its dotted full name, and
    // a function or subquery uses its bare quoted name.
    return alias != null ? SqlParser.quote(alias) : isTable() ? qualifiedName() : SqlParser.quote(name);
  }

  private String qualifiedName() {
    String text = SqlParser.quote(name);
    if (schema != null)
      text = SqlParser.quote(schema) + "." + text;
    return catalog != null ? SqlParser.quote(catalog) + "." + text : text;
  }

  @Override
  public String toString() {
    String text;
    switch (kind) {
      case Join:
        // A join has no alias of its own, so it returns before the AS suffix is added below.
        return left + " " + joinType + " JOIN " + right + (condition != null ? " ON " + condition : "");
      case NestedQuery:
        text = "(" + subquery + ")";
        break;
      case Function:
        text = function.toString();
        break;
      default:
        text = qualifiedName();
    }
    return alias == null ? text : text + " AS " + SqlParser.quote(alias);
  }
}
