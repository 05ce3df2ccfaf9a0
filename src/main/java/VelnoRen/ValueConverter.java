package VelnoRen;

/** Converts a computed value to the Java type JDBC gives for a SQL type. */
public class ValueConverter {
  static final ValueConverter INSTANCE = new ValueConverter();

  /** The size argument is the type's precision or scale; values keep their own. */
  public Object convert(Object value, int sqlType, int size, Object format) throws ReportException {
    // Any RuntimeException from the conversion is reported with the value and the SQL type.
    try {
      return QueryResult.convert(value, sqlType);
    } catch (RuntimeException e) {
      throw QueryException.create("''{0}'' cannot be converted to SQL type {1}.", value, sqlType);
    }
  }
}
