/*
 * Tests Statement.parse and the tree it builds. One SELECT uses every clause and is read into
 * QuerySpecification nodes. Printed text must parse back to the same text. A NativeQuery argument
 * is parsed as a statement of its own. EXEC and CALL forms carry parameter markers, and syntax
 * errors must name the token and its position.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class ParserTest {

  @Test
  void selectReadsEveryClauseIntoTheTree() throws Exception {
    // The query mixes lower- and upper-case keywords and uses a three-part table name, a doubled
    // quote inside a string and a trailing semicolon, so each assertion below checks one clause of
    // a single tree.
    Statement s = Statement.parse("select distinct c.CampaignName as n, COUNT(DISTINCT c.Id) cnt, count(*), t.* "
        + "FROM CData.GoogleAds.Campaign c LEFT OUTER JOIN AdGroup AS g ON c.Id = g.CampaignId "
        + "WHERE c.Status IN ('ENABLED', 'PAUSED') AND c.Name NOT LIKE 'a''b%' OR c.Budget BETWEEN 1 AND 2.5 "
        + "GROUP BY c.CampaignName HAVING COUNT(*) > -1 ORDER BY 2 DESC, n NULLS FIRST LIMIT 10 OFFSET 5 "
        + "PARAMETERS include_drafts=true;");
    assertEquals(StatementType.SELECT, s.getType());
    QuerySpecification q = s.getFromClause();
    assertTrue(q.isDistinct());
    ColumnList<SelectItem> items = q.getSelectItems();
    ColumnReference name = (ColumnReference) items.get(0);
    assertEquals("CampaignName", name.getColumnName());
    assertEquals("c", name.getTable().getName());
    assertEquals("n", name.getAlias());
    FunctionCall count = (FunctionCall) items.get(1);
    assertTrue(count.isDistinct() && count.hasName("count") && "cnt".equals(count.getAlias()));
    // count(*) keeps its star as a StarColumn argument instead of an empty argument list.
    assertInstanceOf(StarColumn.class, ((FunctionCall) items.get(2)).getArguments().get(0));
    assertEquals("t", ((StarColumn) items.get(3)).getTable().getName());
    // With t.* and count(*) among the items, the list as a whole reports a wildcard.
    assertTrue(items.isWildcard());

    TableSource join = q.getSource();
    assertTrue(join.isJoin() && q.hasJoins());
    assertEquals(TableReference.JoinType.LEFT, join.getJoinType());
    assertEquals(1, q.getJoins().size());
    // The dotted name is split into catalog, schema and table, and the alias c is taken without
    // AS.
    assertEquals(List.of("CData", "GoogleAds", "Campaign", "c"),
        List.of(join.getLeft().getCatalog(), join.getLeft().getSchema(), join.getLeft().getName(), join.getLeft().getAlias()));
    assertEquals("g", join.getRight().getAlias());
    assertEquals(Operator.EQUAL, ((ComparisonNode) join.getCondition()).getOperator());

    // AND binds tighter than OR
    LogicalNode or = (LogicalNode) q.getWhere();
    assertEquals(LogicalOperator.Or, or.getOperator());
    // The OR's left side is the AND of the IN and NOT LIKE conditions, and BETWEEN stands alone on
    // its right.
    LogicalNode and = (LogicalNode) or.getLeft();
    ComparisonNode in = (ComparisonNode) and.getLeft();
    assertEquals(Operator.IN, in.getOperator());
    assertEquals(2, ((ValueList) in.getRight()).getValues().size());
    ComparisonNode like = (ComparisonNode) and.getRight();
    assertEquals(Operator.NOT_LIKE, like.getOperator());
    // The doubled quote in 'a''b%' is read as a single quote.
    assertEquals("a'b%", like.getRight().getValue().asString(null));
    assertEquals(Operator.BETWEEN, ((ComparisonNode) or.getRight()).getOperator());

    assertEquals(1, q.getGroupBy().size());
    ComparisonNode having = (ComparisonNode) q.getHaving();
    assertEquals(-1, ((Number) having.getRight().getValue().getObject()).intValue());
    OrderByItem first = q.getOrderBy().get(0);
    assertEquals(SortDirection.Desc, first.getSortOrder());
    // ORDER BY 2 keeps the position as a number constant and does not turn it into a column.
    assertEquals(ValueType.NUMBER, first.getExpression().getValue().getType());
    assertTrue(q.getOrderBy().get(1).isNullsFirst());
    assertEquals(10, q.getLimitCount());
    assertEquals(5, q.getOffsetCount());

    // a copy takes new lists without changing the original
    SelectQuery copy = (SelectQuery) q.clone();
    copy.setSelectList(new ItemList<>());
    copy.setOrderBy(new ItemList<>());
    assertEquals(4, q.getSelectItems().size());
    assertEquals(2, q.getOrderBy().size());
  }

  @Test
  void toStringParsesBackToTheSameTree() throws Exception {
    // The expected text shows how toString prints. Keywords are upper case and parentheses appear
    // only where precedence needs them, so a or (b and c) loses its own. Two minus signs keep a
    // space between them. A ] inside a bracketed name is doubled, and a double-quoted alias is
    // printed in brackets.
    assertEquals("SELECT (a OR b) AND c, a OR b AND c, -(a + b) * c, a - (b - c), a - -5, - -x, [my col] AS [select] "
        + "FROM [odd]] name] WHERE NOT x IS NULL AND y IS NOT NULL",
        Statement.parse("select (a or b) and c, a or (b and c), -(a+b)*c, a-(b-c), a - -5, - -x, [my col] \"select\" "
            + "from [odd]] name] where not x is null and y is not null").toString());
    // Each statement is parsed, printed, parsed again and printed again, and the two printings
    // must match. The comparison is with the first printing, not the input, so input spellings
    // such as 2.50 need not survive.
    for (String sql : new String[] {
        "SELECT DISTINCT c.CampaignName AS n, COUNT(DISTINCT c.Id), t.* FROM CData.GoogleAds.Campaign c LEFT JOIN AdGroup g "
            + "ON c.Id = g.CampaignId WHERE c.Status IN ('A', 'B') AND c.Name NOT LIKE 'a''b%' OR c.Budget NOT BETWEEN 1 AND 2.50 "
            + "GROUP BY c.CampaignName HAVING COUNT(*) > -1 ORDER BY 2 DESC, n ASC NULLS FIRST LIMIT 10 OFFSET 5 PARAMETERS include_drafts=true",
        "SELECT * FROM NativeQuery('SELECT campaign.id FROM campaign') AS n",
        "SELECT a FROM (SELECT a FROM t WHERE b > 1e3) s CROSS JOIN u RIGHT JOIN v ON u.a = v.a INNER JOIN w ON w.a = v.a",
        "SELECT x FROM t WHERE y IN (SELECT z FROM w) AND d DURING LAST_7_DAYS AND e = (SELECT MAX(e) FROM w) AND f = ? LIMIT ?",
        "SELECT CURRENT_TIMESTAMP, UTC_DATE(), 7 % 3 / 2, TRUE, NULL",
        "EXEC CreateReportSchema ReportName = 'x', ?", "{call p(?, 'b')}" }) {
      String text = Statement.parse(sql).toString();
      // The input sql is passed as the failure message, so a failing case names its statement.
      assertEquals(text, Statement.parse(text).toString(), sql);
    }
  }

  @Test
  void tableFunctionAndNativeQuery() throws Exception {
    // The NativeQuery argument is a GAQL text with its own DURING and PARAMETERS, and a block
    // comment and a line comment follow the table function call.
    QuerySpecification q = Statement.parse("SELECT * FROM NativeQuery('SELECT campaign.id FROM campaign "
        + "WHERE segments.date DURING LAST_7_DAYS AND ad_group_ad.ad.responsive_display_ad.control_spec.x = 1 "
        + "PARAMETERS include_drafts=true') /* native */ -- end").getFromClause();
    TableReference table = q.getTable();
    assertTrue(table.isFunction() && q.isSelectAll());
    assertEquals("NativeQuery", table.getName());
    TypedValue gaql = table.getFunctionCall().getArguments().get(0).getValue();
    assertEquals(ValueType.STRING, gaql.getType());

    // The string argument is parsed as a second, independent statement.
    Statement inner = Statement.parse(gaql.asString(null));
    assertEquals("campaign", inner.getTableName());
    LogicalNode where = (LogicalNode) inner.getFromClause().getWhere();
    // The long dotted name on the right of the AND must print the same after the inner statement
    // is printed and parsed once more.
    String deep = where.getRight().toString();
    assertEquals(deep, ((LogicalNode) Statement.parse(inner.toString()).getFromClause().getWhere()).getRight().toString());
    ComparisonNode during = (ComparisonNode) where.getLeft();
    // DURING has no operator of its own, so it comes as CUSTOM and its text is kept in
    // getOperatorName.
    assertEquals(Operator.CUSTOM, during.getOperator());
    assertEquals("DURING", during.getOperatorName());
    assertTrue(((NamedExpression) during.getLeft()).hasName("date"));
    assertTrue(QueryKinds.isNonTableQuery(table));
  }

  @Test
  void procedureCallsAndParameterMarkers() throws Exception {
    // EXECUTE is accepted as EXEC, and arguments written as name = value keep their names.
    Statement exec = Statement.parse("EXECUTE CreateReportSchema ReportName='Mine', Location = ?");
    assertEquals(StatementType.EXEC, exec.getType());
    assertEquals("CreateReportSchema", exec.getProcedureName());
    assertEquals(List.of("ReportName", "Location"), exec.getArgumentNames());
    assertEquals("Mine", exec.getArguments().get(0).getValue().asString(null));
    // Only the ? is a marker; 'Mine' stays a constant.
    assertEquals(1, exec.getParameterMarkers().size());

    // Braced and unbraced CALL, with or without a semicolon and with a qualified name, all give
    // the bare procedure name.
    for (String sql : new String[] { "{call CreateReportSchema(?, ?)}", "call CreateReportSchema(?, ?);", "{call CData.GoogleAds.CreateReportSchema(?, ?)}" }) {
      Statement call = Statement.parse(sql);
      assertEquals("CreateReportSchema", call.getProcedureName());
      // Positional arguments give one null name each.
      assertEquals(java.util.Arrays.asList(null, null), call.getArgumentNames());
      // Markers are numbered from 1 in the order they appear.
      assertEquals(2, call.getParameterMarkers().get(1).getIndex());
      // The marker is the argument object itself, so binding a value to it changes the argument.
      assertSame(call.getParameterMarkers().get(0), call.getArguments().get(0));
    }

    // a bound marker is a constant
    QuerySpecification q = Statement.parse("SELECT a FROM t WHERE b = ? LIMIT ?").getFromClause();
    // An unbound LIMIT ? gives -1 until a value is set on its marker.
    assertEquals(-1, q.getLimitCount());
    ((ParameterMarker) q.getLimit()).setValue(new TypedValue(java.sql.Types.INTEGER, 3, null));
    assertEquals(3, q.getLimitCount());
  }

  @Test
  void syntaxErrorsNameTheTokenAndPosition() {
    // Positions count from 1 over the raw text: in "SELECT FROM t", FROM starts at 8. An unclosed
    // string is reported at its opening quote, with the rest of the text as the token.
    String[][] cases = {
        { "SELECT FROM t", "position 8 near 'FROM': expected an expression" },
        { "SELECT a FROM t WHERE b = 1 ORDER c", "position 35 near 'c': expected BY" },
        { "SELECT a FROM t WHERE", "near the end of the statement" },
        { "SELECT 'abc FROM t", "position 8 near ''abc FROM t': expected a closing '" },
        { "SELECT a FROM t WHERE b NOT = 1", "position 29 near '=': expected LIKE, IN or BETWEEN" },
        { "SELECT # FROM t", "position 8 near '#'" },
        { "UPDATE t SET a = 1", "position 1 near 'UPDATE': expected SELECT, EXEC or CALL" },
        { "{call p(1}", "position 10 near '}': expected )" } };
    for (String[] c : cases) {
      ReportException e = assertThrows(ReportException.class, () -> Statement.parse(c[0]), c[0]);
      assertTrue(e.getMessage().contains(c[1]), e.getMessage());
    }
    // For a lone SELECT, ParsedStatement.parse throws IllegalArgumentException, not
    // ReportException.
    assertThrows(IllegalArgumentException.class, () -> ParsedStatement.parse("SELECT"));
  }
}
