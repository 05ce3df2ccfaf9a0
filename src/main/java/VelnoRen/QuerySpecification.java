package VelnoRen;

/**
 * One SELECT block: SELECT [DISTINCT] list [FROM source] [WHERE] [GROUP BY] [HAVING] [ORDER BY]
 * [LIMIT n [OFFSET m]]. Lists are empty, not null, when their clause is missing.
 */
public class QuerySpecification extends Query {
  boolean distinct;
  ColumnList<SelectItem> columns = new ColumnList<>();
  TableSource source;
  QueryValue where;
  ItemList<QueryValue> groupBy = new ItemList<>();
  QueryValue having;
  ItemList<OrderByItem> orderBy = new ItemList<>();
  QueryValue limit;
  QueryValue offset;

  public boolean isDistinct() {
    return distinct;
  }

  @Override
  public ColumnList<SelectItem> getSelectItems() {
    return columns;
  }

  public ColumnList<SelectItem> getColumns() {
    return columns;
  }

  /** True when the select list is {@code *} (or {@code t.*}). */
  public boolean isSelectAll() {
    return columns.isWildcard();
  }

  public void setSelectList(ItemList<SelectItem> items) {
    // Builds a new list from the items, so later changes to the passed list don't reach this
    // query.
    columns = new ColumnList<>();
    columns.addAll(items);
  }

  /** The FROM clause: a table, function, subquery or the root of its joins; null without FROM. */
  @Override
  public TableSource getSource() {
    return source;
  }

  public TableSource getTable() {
    return source;
  }

  public void setSource(TableSource source) {
    this.source = source;
  }

  /** The entries of the FROM clause (one, which may be a join). */
  public ItemList<TableSource> getSources() {
    // A new list each call; adding to it leaves the FROM clause unchanged.
    ItemList<TableSource> sources = new ItemList<>();
    if (source != null)
      sources.add(source);
    return sources;
  }

  /** The join nodes of the FROM clause, innermost first. */
  public ItemList<TableSource> getJoins() {
    ItemList<TableSource> joins = new ItemList<>();
    // Walks down the left side only, and inserting at 0 puts the innermost join first. A single
    // table, or no FROM, gives an empty list.
    for (TableSource t = source; t != null && t.isJoin(); t = t.left)
      joins.add(0, t);
    return joins;
  }

  public boolean hasJoins() {
    return source != null && source.isJoin();
  }

  public QueryValue getWhere() {
    return where;
  }

  @Override
  public ItemList<QueryValue> getGroupBy() {
    return groupBy;
  }

  public QueryValue getHaving() {
    return having;
  }

  @Override
  public ItemList<OrderByItem> getOrderBy() {
    return orderBy;
  }

  public void setOrderBy(ItemList<OrderByItem> orderBy) {
    this.orderBy = orderBy;
  }

  public QueryValue getLimit() {
    return limit;
  }

  public void setLimit(QueryValue limit) {
    this.limit = limit;
  }

  public QueryValue getOffset() {
    return offset;
  }

  /** The LIMIT as a number, or -1 when there is none or it is not a (bound) number. */
  public int getLimitCount() {
    return count(limit);
  }

  public int getOffsetCount() {
    return count(offset);
  }

  private static int count(QueryValue value) {
    TypedValue v = value == null ? null : value.getValue();
    if (v == null || v.getType() != ValueType.NUMBER || v.getObject() == null)
      return -1;
    return ((Number) v.getObject()).intValue();
  }

  @Override
  public QuerySpecification clone() {
    // The three lists are copied one level deep, so the copy can add or drop items without
    // touching this query. The items themselves are shared.
    QuerySpecification copy = (QuerySpecification) super.clone();
    copy.columns = new ColumnList<>();
    copy.columns.addAll(columns);
    copy.groupBy = new ItemList<>();
    copy.groupBy.addAll(groupBy);
    copy.orderBy = new ItemList<>();
    copy.orderBy.addAll(orderBy);
    return copy;
  }

  @Override
  public String toString() {
    StringBuilder sql = new StringBuilder("SELECT ");
    if (distinct)
      sql.append("DISTINCT ");
    for (int i = 0; i < columns.size(); i++) {
      SelectItem item = columns.get(i);
      sql.append(i > 0 ? ", " : "").append(item);
      // Items print without their alias, so the alias is added here, quoted.
      if (item.hasAlias())
        sql.append(" AS ").append(SqlParser.quote(item.getAlias()));
    }
    if (source != null)
      sql.append(" FROM ").append(source);
    if (where != null)
      sql.append(" WHERE ").append(where);
    if (!groupBy.isEmpty())
      sql.append(" GROUP BY ").append(SqlParser.join(groupBy));
    if (having != null)
      sql.append(" HAVING ").append(having);
    if (!orderBy.isEmpty())
      sql.append(" ORDER BY ").append(SqlParser.join(orderBy));
    // OFFSET is always written after LIMIT, and is written even without a LIMIT.
    if (limit != null)
      sql.append(" LIMIT ").append(limit);
    if (offset != null)
      sql.append(" OFFSET ").append(offset);
    return sql.toString();
  }
}
