package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed statement: a SELECT with its trailing PARAMETERS text, or a procedure call (EXEC name
 * p=v, ..., CALL name(...) or {call name(...)}). toString gives SQL text that parses back to the
 * same tree.
 */
public class Statement {
  StatementType type;
  Query query;
  String parametersClause;
  String procedureName;
  final ParameterList arguments = new ParameterList();
  final List<String> argumentNames = new ArrayList<>();
  final List<ParameterMarker> parameterMarkers = new ArrayList<>();
  final QueryOptions options = new QueryOptions();
  String text;
  // the target of SELECT ... INTO; the parser reads no INTO
  public String intoClause;

  /** Parses one statement; a syntax error names the token and its position. */
  public static ParsedStatement parse(String sql) throws ReportException {
    ParsedStatement statement = new SqlParser(sql).parseStatement();
    // Set after parsing, so getText gives back exactly the text passed in.
    statement.text = sql;
    return statement;
  }

  /** The text the statement was parsed from. */
  public String getText() {
    return text;
  }

  public StatementType getType() {
    return type;
  }

  public Query getQuery() {
    return query;
  }

  /** The SELECT block whose FROM clause the statement reads; null for a procedure call. */
  public QuerySpecification getFromClause() {
    return (QuerySpecification) query;
  }

  /** The FROM clause of the SELECT; null without one and for a procedure call. */
  public TableSource getTable() {
    return query == null ? null : query.getSource();
  }

  public TableSource getTableSource() {
    return getTable();
  }

  public String getTableName() {
    return getTable() == null ? null : getTable().getName();
  }

  /** The WHERE clause of the SELECT when it is a condition, else null. */
  public ConditionExpression getCondition() {
    // Only a plain SELECT block has a WHERE here; any other query gives null.
    QueryValue where = query instanceof QuerySpecification ? getFromClause().getWhere() : null;
    return where instanceof ConditionExpression ? (ConditionExpression) where : null;
  }

  public String getProcedureName() {
    return procedureName;
  }

  /** The arguments of a procedure call, in order. */
  public ParameterList getArguments() {
    return arguments;
  }

  /** The name of each argument of a procedure call (p in p=v), null for a positional one. */
  public List<String> getArgumentNames() {
    return argumentNames;
  }

  /** The ? markers in text order; the marker at i has index i + 1. */
  public List<ParameterMarker> getParameterMarkers() {
    return parameterMarkers;
  }

  public QueryOptions getOptions() {
    return options;
  }

  @Override
  public String toString() {
    if (type == StatementType.SELECT)
      return query + (parametersClause != null ? " PARAMETERS " + parametersClause : "");
    // Every statement other than SELECT prints as EXEC, whether it was parsed from EXEC, CALL or
    // {call}. Names are quoted so they parse back.
    StringBuilder sql = new StringBuilder("EXEC ").append(SqlParser.quote(procedureName));
    for (int i = 0; i < arguments.size(); i++) {
      sql.append(i > 0 ? ", " : " ");
      // argumentNames runs parallel to arguments, so the name at i belongs to the argument at i. A
      // null name prints the argument by position.
      if (argumentNames.get(i) != null)
        sql.append(SqlParser.quote(argumentNames.get(i))).append(" = ");
      sql.append(arguments.get(i));
    }
    return sql.toString();
  }
}
