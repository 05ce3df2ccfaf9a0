/*
 * Turns one SQL text into a ParsedStatement: the constructor splits the whole text into tokens
 * ending with one END token, and parseStatement walks them with a single cursor. Each grammar rule
 * consumes tokens through accept and expect and returns tree nodes; precedence follows the call
 * chain from expression through conjunction, negation, predicate, additive, multiplicative and
 * unary to primary. All rules fill the shared statement, and the static quote, text and join
 * helpers turn names and nodes back into SQL.
 */
package VelnoRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Recursive-descent parser of the SQL the driver reads, into the tree rooted at Statement. */
final class SqlParser {
  /**
   * A name matching this and not reserved is written by quote as it is; one starting with a digit
   * or holding a space gets brackets.
   */
  static final String PLAIN_NAME = "[A-Za-z_][A-Za-z0-9_$]*";

  // Words that end an expression or a table, so they are no bare name or alias.
  private static final Set<String> RESERVED = Set.of("SELECT", "DISTINCT", "FROM", "WHERE", "GROUP", "BY",
      "HAVING", "ORDER", "LIMIT", "OFFSET", "AS", "ON", "JOIN", "INNER", "LEFT", "RIGHT", "CROSS", "OUTER",
      "AND", "OR", "NOT", "IN", "IS", "NULL", "LIKE", "BETWEEN", "ASC", "DESC", "TRUE", "FALSE", "PARAMETERS");

  private static final int WORD = 0, QUOTED = 1, STRING = 2, NUMBER = 3, SYMBOL = 4, END = 5;

  /**
   * Offsets into sql, end exclusive; for quoted tokens, text drops the quotes while start to end
   * spans them.
   */
  private static final class Token {
    final int kind;
    final String text;
    final int start;
    final int end;

    Token(int kind, String text, int start, int end) {
      this.kind = kind;
      this.text = text;
      this.start = start;
      this.end = end;
    }
  }

  private final String sql;
  private final List<Token> tokens = new ArrayList<>();
  /**
   * It can advance onto END but never past it, since END matches no keyword and is no name.
   */
  private int index;
  private final ParsedStatement statement = new ParsedStatement();

  SqlParser(String sql) throws ReportException {
    this.sql = sql;
    tokenize();
  }

  /**
   * Example: order is reserved and becomes [order], and a]b becomes [a]]b], its bracket doubled so
   * tokenize reads it back as a]b.
   */
  static String quote(String name) {
    if (name.matches(PLAIN_NAME) && !RESERVED.contains(name.toUpperCase()))
      return name;
    return "[" + name.replace("]", "]]") + "]";
  }

  // The node's text, in parentheses when it binds looser than its place needs.
  static String text(QueryValue value, int precedence) {
    return value.precedence() < precedence ? "(" + value + ")" : value.toString();
  }

  static String join(List<?> items) {
    StringBuilder text = new StringBuilder();
    for (Object item : items)
      text.append(text.length() > 0 ? ", " : "").append(item);
    return text.toString();
  }

  private void tokenize() throws ReportException {
    int i = 0;
    int n = sql.length();
    while (true) {
      while (i < n && Character.isWhitespace(sql.charAt(i)))
        i++;
      if (i >= n)
        break;
      int start = i;
      char c = sql.charAt(i);
      // A line comment runs to the next newline or to the end of the text.
      if (sql.startsWith("--", i)) {
        i = sql.indexOf('\n', i);
        i = i < 0 ? n : i;
      } else if (sql.startsWith("/*", i)) {
        i = sql.indexOf("*/", i + 2);
        if (i < 0)
          throw error(start, "'/*'", "the end of the comment");
        i += 2;
      } else if (c == '\'' || c == '"' || c == '[' || c == '`') {
        // a doubled closing quote stands for itself
        char close = c == '[' ? ']' : c;
        // Example: 'it''s' gives a STRING token with text it's; double quotes, brackets and
        // backticks give QUOTED names instead.
        StringBuilder text = new StringBuilder();
        for (i++; ; i++) {
          if (i >= n)
            throw error(start, "'" + sql.substring(start, Math.min(n, start + 20)) + "'", "a closing " + close);
          if (sql.charAt(i) == close) {
            if (i + 1 < n && sql.charAt(i + 1) == close)
              i++;
            else
              break;
          }
          text.append(sql.charAt(i));
        }
        tokens.add(new Token(c == '\'' ? STRING : QUOTED, text.toString(), start, ++i));
      } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))) {
        // A number starts with a digit, or with a dot followed by a digit, so .5 is a number while
        // a lone dot is a symbol.
        i = digits(i);
        if (i < n && sql.charAt(i) == '.')
          i = digits(i + 1);
        // sign is where exponent digits would start, past an optional + or -; example: 1e+5 is one
        // number, while 2em gives NUMBER 2 and WORD em because no digit follows the e.
        int sign = i + 1 < n && (sql.charAt(i + 1) == '+' || sql.charAt(i + 1) == '-') ? i + 2 : i + 1;
        if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E') && sign < n && Character.isDigit(sql.charAt(sign)))
          i = digits(sign);
        tokens.add(new Token(NUMBER, sql.substring(start, i), start, i));
      } else if (Character.isLetter(c) || c == '_') {
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$'))
          i++;
        tokens.add(new Token(WORD, sql.substring(start, i), start, i));
      } else {
        // Two-character operators are tried first so <= is one token rather than < and =; a lone !
        // is an error.
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!="))
          i += 2;
        else if ("(),.*=<>+-/%?{};".indexOf(c) >= 0)
          i++;
        else
          throw error(start, "'" + c + "'", null);
        tokens.add(new Token(SYMBOL, sql.substring(start, i), start, i));
      }
    }
    // END sits at the text's length, so errors there say the end of the statement.
    tokens.add(new Token(END, "", n, n));
  }

  private int digits(int i) {
    while (i < sql.length() && Character.isDigit(sql.charAt(i)))
      i++;
    return i;
  }

  /**
   * Positions are reported one-based: a fault at offset 0 reads position 1.
   */
  private ReportException error(int position, String near, String expected) {
    return new ReportException("Syntax error at position " + (position + 1) + " near " + near
        + (expected != null ? ": expected " + expected : "") + ".");
  }

  private ReportException error(String expected) {
    Token t = peek();
    String near = t.kind == END ? "the end of the statement" : "'" + sql.substring(t.start, t.end) + "'";
    return error(t.start, near, expected);
  }

  private Token peek() {
    return tokens.get(index);
  }

  private Token peek(int ahead) {
    return tokens.get(Math.min(index + ahead, tokens.size() - 1));
  }

  private static boolean is(Token t, String text) {
    // Words match without regard to case and symbols match exactly; quoted names and strings never
    // match, so [SELECT] stays a name.
    return t.kind == SYMBOL ? t.text.equals(text) : t.kind == WORD && t.text.equalsIgnoreCase(text);
  }

  private boolean at(String text) {
    return is(peek(), text);
  }

  private boolean accept(String text) {
    if (!at(text))
      return false;
    index++;
    return true;
  }

  private void expect(String text) throws ReportException {
    if (!accept(text))
      throw error(text);
  }

  private boolean atName() {
    Token t = peek();
    // Quoted names count even when reserved.
    return t.kind == QUOTED || t.kind == WORD && !RESERVED.contains(t.text.toUpperCase());
  }

  private String name(String what) throws ReportException {
    if (!atName())
      throw error(what);
    return tokens.get(index++).text;
  }

  // [AS] alias, or none
  private String alias() throws ReportException {
    // Without AS only a token that can be a name is taken, so a following FROM or WHERE ends the
    // item instead.
    if (accept("AS"))
      return name("an alias");
    return atName() ? name(null) : null;
  }

  ParsedStatement parseStatement() throws ReportException {
    // An opening brace starts the escape form, which admits only CALL and then needs a closing
    // brace.
    boolean escape = accept("{");
    if (!escape && at("SELECT")) {
      statement.type = StatementType.SELECT;
      statement.query = querySpecification();
      // Everything after PARAMETERS is kept as raw text without a trailing semicolon, and the
      // cursor jumps to END; example: PARAMETERS x = 1; gives x = 1.
      if (at("PARAMETERS")) {
        String rest = sql.substring(peek().end).trim();
        statement.parametersClause = rest.endsWith(";") ? rest.substring(0, rest.length() - 1).trim() : rest;
        index = tokens.size() - 1;
      }
    } else if (!escape && (accept("EXEC") || accept("EXECUTE"))) {
      statement.type = StatementType.EXEC;
      statement.procedureName = procedureName();
      if (!at(";") && peek().kind != END)
        arguments();
    } else if (accept("CALL")) {
      statement.type = StatementType.EXEC;
      statement.procedureName = procedureName();
      // CALL p and CALL p() both leave the argument lists empty; the second accept consumes the
      // empty parentheses.
      if (accept("(") && !accept(")")) {
        arguments();
        expect(")");
      }
      if (escape)
        expect("}");
    } else {
      throw error(escape ? "CALL" : "SELECT, EXEC or CALL");
    }
    accept(";");
    if (peek().kind != END)
      throw error("the end of the statement");
    return statement;
  }

  // [catalog.][schema.]name, as getProcedures lists it: the name itself
  private String procedureName() throws ReportException {
    // Each dot replaces the name kept, so a.b.c gives c.
    String name = name("a procedure name");
    while (accept("."))
      name = name("a procedure name");
    return name;
  }

  // Procedure arguments: p = v or v, comma-separated.
  private void arguments() throws ReportException {
    do {
      String argumentName = null;
      // Two tokens of lookahead tell a named argument p = v from a value that starts with a name;
      // positional arguments add null so argumentNames and arguments stay aligned by index.
      if (atName() && is(peek(1), "=")) {
        argumentName = name(null);
        index++;
      }
      statement.argumentNames.add(argumentName);
      statement.arguments.add(expression());
    } while (accept(","));
  }

  private SelectQuery querySpecification() throws ReportException {
    // Clauses are read in this fixed order, each optional; a clause out of place is left unread
    // and fails at the caller's next expect or end check.
    expect("SELECT");
    SelectQuery query = new SelectQuery(statement.options);
    query.distinct = accept("DISTINCT");
    do {
      QueryValue item = accept("*") ? new StarColumn(null) : expression();
      // Star items, bare or t.*, take no alias.
      if (!(item instanceof StarColumn))
        item.alias = alias();
      query.columns.add((SelectItem) item);
    } while (accept(","));
    if (accept("FROM"))
      query.source = tableReference();
    if (accept("WHERE"))
      query.where = expression();
    if (accept("GROUP")) {
      expect("BY");
      do
        query.groupBy.add(expression());
      while (accept(","));
    }
    if (accept("HAVING"))
      query.having = expression();
    if (accept("ORDER")) {
      expect("BY");
      do
        query.orderBy.add(orderByItem());
      while (accept(","));
    }
    if (accept("LIMIT")) {
      query.limit = expression();
      if (accept("OFFSET"))
        query.offset = expression();
    }
    return query;
  }

  private OrderByItem orderByItem() throws ReportException {
    QueryValue expression = expression();
    SortDirection direction = accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
    // DESC makes the direction explicit; otherwise only a written ASC does, so x gives Asc
    // unmarked and x ASC gives Asc marked.
    boolean explicit = direction == SortDirection.Desc || accept("ASC");
    boolean nullsFirst = false;
    if (accept("NULLS")) {
      nullsFirst = accept("FIRST");
      if (!nullsFirst && !accept("LAST"))
        throw error("FIRST or LAST");
    }
    return new OrderByClause(expression, direction, explicit, nullsFirst);
  }

  // A FROM entry followed by its joins, as a left-deep tree.
  private TableSource tableReference() throws ReportException {
    // Joins nest to the left: a JOIN b ON p LEFT JOIN c ON q gives a join of (a join b) with c.
    TableSource left = tablePrimary();
    while (true) {
      TableReference.JoinType type;
      if (accept("CROSS"))
        type = TableReference.JoinType.CROSS;
      else if (accept("LEFT"))
        type = TableReference.JoinType.LEFT;
      else if (accept("RIGHT"))
        type = TableReference.JoinType.RIGHT;
      else if (accept("INNER") || at("JOIN"))
        type = TableReference.JoinType.INNER;
      else
        return left;
      // OUTER is optional and only read after LEFT or RIGHT; a bare JOIN is only peeked at above,
      // so expect consumes it here.
      if (type == TableReference.JoinType.LEFT || type == TableReference.JoinType.RIGHT)
        accept("OUTER");
      expect("JOIN");
      TableSource join = new TableSource();
      join.kind = TableKind.Join;
      join.joinType = type;
      join.left = left;
      join.right = tablePrimary();
      if (type != TableReference.JoinType.CROSS) {
        expect("ON");
        join.condition = expression();
      }
      left = join;
    }
  }

  private TableSource tablePrimary() throws ReportException {
    TableSource table;
    if (accept("(")) {
      table = TableReference.fromQuery(querySpecification()).build();
      expect(")");
    } else if (peek().kind == WORD && is(peek(1), "(")) {
      table = new TableSource();
      table.kind = TableKind.Function;
      table.name = tokens.get(index).text;
      index += 2;
      table.function = functionCall(table.name);
    } else {
      List<String> parts = new ArrayList<>();
      parts.add(name("a table name"));
      while (parts.size() < 3 && accept("."))
        parts.add(name("a table name"));
      table = tableOf(parts);
    }
    table.alias = alias();
    return table;
  }

  // catalog.schema.name, schema.name or name; longer GAQL paths keep their head as the catalog
  private static TableSource tableOf(List<String> parts) {
    // Example: a, b, c, d gives catalog a.b, schema c, name d; a single part t gives neither
    // catalog nor schema.
    int n = parts.size();
    String catalog = n > 2 ? String.join(".", parts.subList(0, n - 2)) : null;
    return TableReference.builder(catalog, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1)).build();
  }

  // after "name(": the arguments and the closing parenthesis
  private FunctionCall functionCall(String name) throws ReportException {
    FunctionCall call = new FunctionCall(name, List.of());
    if (accept(")"))
      return call;
    call.distinct = accept("DISTINCT");
    if (accept("*"))
      call.arguments.add(new StarColumn(null));
    else
      do
        call.arguments.add(expression());
      while (accept(","));
    expect(")");
    return call;
  }

  private QueryValue expression() throws ReportException {
    QueryValue left = conjunction();
    // OR binds loosest and chains to the left: a OR b OR c is (a OR b) OR c.
    while (accept("OR"))
      left = new LogicalNode(left, LogicalOperator.Or, conjunction());
    return left;
  }

  private QueryValue conjunction() throws ReportException {
    QueryValue left = negation();
    while (accept("AND"))
      left = new LogicalNode(left, LogicalOperator.And, negation());
    return left;
  }

  private QueryValue negation() throws ReportException {
    // NOT recurses into itself, so NOT NOT x nests, and it sits above predicate, so NOT a = b
    // negates the whole comparison.
    if (accept("NOT"))
      return new LogicalNode(null, LogicalOperator.Not, negation());
    return predicate();
  }

  private QueryValue predicate() throws ReportException {
    QueryValue left = additive();
    // Only one comparison is read, so in a = b = c the second = is left for the caller.
    Operator comparison = comparison(peek());
    if (comparison != null) {
      index++;
      return new ComparisonNode(left, comparison, additive());
    }
    if (accept("IS")) {
      Operator op = accept("NOT") ? Operator.IS_NOT : Operator.IS;
      expect("NULL");
      return new ComparisonNode(left, op, new Literal(ValueType.NULL, null));
    }
    boolean not = accept("NOT");
    if (accept("LIKE"))
      return new ComparisonNode(left, not ? Operator.NOT_LIKE : Operator.LIKE, additive());
    if (accept("IN")) {
      expect("(");
      QueryValue values;
      if (at("SELECT")) {
        values = new SubQuery(querySpecification());
      } else {
        ValueList list = new ValueList();
        do
          list.values.add(expression());
        while (accept(","));
        values = list;
      }
      expect(")");
      return new ComparisonNode(left, not ? Operator.NOT_IN : Operator.IN, values);
    }
    if (accept("BETWEEN")) {
      ValueList bounds = new ValueList();
      // Bounds are additive expressions, so the AND between them is read as the separator, not as
      // a logical AND.
      bounds.values.add(additive());
      expect("AND");
      bounds.values.add(additive());
      return new ComparisonNode(left, not ? Operator.NOT_BETWEEN : Operator.BETWEEN, bounds);
    }
    if (not)
      throw error("LIKE, IN or BETWEEN");
    if (accept("DURING")) {
      ComparisonNode during = new ComparisonNode(left, Operator.CUSTOM, additive());
      during.operatorName = "DURING";
      return during;
    }
    return left;
  }

  private static Operator comparison(Token t) {
    if (t.kind != SYMBOL)
      return null;
    switch (t.text) {
      case "=":
        return Operator.EQUAL;
      case "<>":
      case "!=":
        return Operator.NOT_EQUAL;
      case "<":
        return Operator.SMALLER;
      case "<=":
        return Operator.SMALLER_EQUAL;
      case ">":
        return Operator.BIGGER;
      case ">=":
        return Operator.BIGGER_EQUAL;
      default:
        return null;
    }
  }

  private QueryValue additive() throws ReportException {
    QueryValue left = multiplicative();
    // Left-associative: a - b - c is (a - b) - c.
    while (at("+") || at("-")) {
      Operator op = tokens.get(index++).text.equals("+") ? Operator.PLUS : Operator.MINUS;
      left = new OperatorExpression(left, op, multiplicative());
    }
    return left;
  }

  private QueryValue multiplicative() throws ReportException {
    QueryValue left = unary();
    while (at("*") || at("/") || at("%")) {
      String symbol = tokens.get(index++).text;
      Operator op = symbol.equals("*") ? Operator.MULTIPLY : symbol.equals("/") ? Operator.DIVIDE : Operator.MODULO;
      left = new OperatorExpression(left, op, unary());
    }
    return left;
  }

  private QueryValue unary() throws ReportException {
    if (accept("-")) {
      // a minus sign before a number is part of the constant
      if (peek().kind == NUMBER)
        return new Literal(TypedValue.number("-" + tokens.get(index++).text));
      // Otherwise the minus is unary with no left side; example: -5 becomes a number literal built
      // from -5, while -x is MINUS applied to x.
      return new OperatorExpression(null, Operator.MINUS, unary());
    }
    return primary();
  }

  private QueryValue primary() throws ReportException {
    Token t = peek();
    if (t.kind == STRING || t.kind == NUMBER) {
      index++;
      return new Literal(t.kind == STRING ? new TypedValue(Types.VARCHAR, t.text, null) : TypedValue.number(t.text));
    }
    if (accept("?")) {
      // Markers are numbered from 1 in order of appearance across the whole statement, so the
      // second ? gets 2.
      ParameterMarker marker = new ParameterMarker(statement.parameterMarkers.size() + 1);
      statement.parameterMarkers.add(marker);
      return marker;
    }
    if (accept("NULL"))
      return new Literal(ValueType.NULL, null);
    if (at("TRUE") || at("FALSE"))
      return new Literal(ValueType.BOOLEAN, tokens.get(index++).text);
    if (accept("(")) {
      QueryValue inner = at("SELECT") ? new SubQuery(querySpecification()) : expression();
      expect(")");
      return inner;
    }
    // A word followed by ( is a function call, checked before names so f(x) is never read as a
    // column f.
    if (t.kind == WORD && is(peek(1), "(")) {
      index += 2;
      return functionCall(t.text);
    }
    // CURRENT_TIMESTAMP needs no parentheses; with them it was caught just above.
    if (is(t, "CURRENT_TIMESTAMP")) {
      index++;
      return new FunctionCall(t.text, List.of());
    }
    List<String> parts = new ArrayList<>();
    parts.add(name("an expression"));
    while (accept(".")) {
      if (accept("*"))
        return new StarColumn(tableOf(parts));
      parts.add(name("a column name"));
    }
    // The last part is the column and the rest name its table: s.t.c is column c of schema s,
    // table t.
    String column = parts.remove(parts.size() - 1);
    return new ColumnReference(parts.isEmpty() ? null : tableOf(parts), column);
  }
}
