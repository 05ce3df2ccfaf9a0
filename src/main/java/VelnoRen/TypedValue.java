/*
 * Pairs a constant with a java.sql.Types code. of and number derive the code from the parser's
 * ValueType and the literal text; getType maps the code back to a ValueType; toSql writes the
 * constant as SQL, preferring the literal text for numbers.
 */
package VelnoRen;

import java.math.BigDecimal;
import java.sql.Types;

/** A constant with its SQL type (java.sql.Types) and, for numbers, the text it was written as. */
public class TypedValue {
  private final int sqlType;
  private final Object value;
  /**
   * Keeps the literal as written so toSql can repeat it: "1e3" parses to 1000.0 but is written
   * back as 1e3.
   */
  private final Object text;

  public TypedValue(int sqlType, Object value, Object text) {
    this.sqlType = sqlType;
    this.value = value;
    this.text = text;
  }

  static TypedValue of(ValueType type, String text) {
    switch (type) {
      case NUMBER:
        return number(text);
      case BOOLEAN:
        // Boolean.valueOf is true only for "true" in any letter case; every other text gives
        // false.
        return new TypedValue(Types.BOOLEAN, Boolean.valueOf(text), null);
      case NULL:
        return new TypedValue(Types.NULL, null, null);
      default:
        return new TypedValue(Types.VARCHAR, text, null);
    }
  }

  // Integers become INTEGER or BIGINT, decimals DECIMAL, exponents DOUBLE.
  static TypedValue number(String text) {
    // "42" gives INTEGER, "3000000000" is too big for an int and gives BIGINT, and "1.50" or an
    // integer beyond a long gives DECIMAL; malformed text throws NumberFormatException.
    if (text.indexOf('e') >= 0 || text.indexOf('E') >= 0)
      return new TypedValue(Types.DOUBLE, Double.valueOf(text), text);
    BigDecimal d = new BigDecimal(text);
    if (text.indexOf('.') < 0) {
      try {
        return new TypedValue(Types.INTEGER, d.intValueExact(), text);
      } catch (ArithmeticException e) {
        try {
          return new TypedValue(Types.BIGINT, d.longValueExact(), text);
        } catch (ArithmeticException e2) {
          // larger than a long: kept as DECIMAL
        }
      }
    }
    return new TypedValue(Types.DECIMAL, d, text);
  }

  public ValueType getType() {
    switch (sqlType) {
      case Types.NULL:
        return ValueType.NULL;
      case Types.BOOLEAN:
      case Types.BIT:
        return ValueType.BOOLEAN;
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.REAL:
      case Types.FLOAT:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.DECIMAL:
        return ValueType.NUMBER;
      default:
        return ValueType.STRING;
    }
  }

  public Object getObject() {
    return value;
  }

  public String asString(String defaultValue) {
    if (value == null)
      return defaultValue;
    // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 becomes 1000.
    return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
  }

  // The constant as SQL text.
  String toSql() {
    switch (getType()) {
      case NULL:
        return "NULL";
      case BOOLEAN:
        return ((Boolean) value) ? "TRUE" : "FALSE";
      case NUMBER:
        return text != null ? text.toString() : asString("NULL");
      default:
        // Single quotes are doubled, so it's becomes 'it''s'; types outside the NUMBER, BOOLEAN
        // and NULL groups, such as dates, are quoted this way too.
        return value == null ? "NULL" : "'" + asString("").replace("'", "''") + "'";
    }
  }
}
