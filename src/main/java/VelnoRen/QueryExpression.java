/*
 * Abstract base for a parsed query; subclasses supply its select list, source, GROUP BY and ORDER
 * BY.
 */
package VelnoRen;

/** A query. The parser reads single SELECT blocks (QuerySpecification). */
public abstract class QueryExpression implements SqlNode, Cloneable {
  QueryOptions options;

  public QueryOptions getOptions() {
    return options;
  }

  public abstract ColumnList<SelectItem> getSelectItems();

  public abstract TableSource getSource();

  public abstract ItemList<QueryValue> getGroupBy();

  public abstract ItemList<OrderByItem> getOrderBy();

  @Override
  public QueryExpression clone() {
    try {
      // Shallow copy: the clone shares the same options object and subclass fields.
      return (QueryExpression) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
