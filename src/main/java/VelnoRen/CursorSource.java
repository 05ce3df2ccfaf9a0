package VelnoRen;

/** Rows with typed values, read forward; indexes are 0-based. */
public interface CursorSource {
  boolean next() throws Exception;

  boolean isAfterLast() throws Exception;

  boolean moveTo(int row) throws Exception;

  void close() throws Exception;

  FieldInfo[] getFields() throws Exception;

  /** The value of a column of the current row, converted to the Java type of the SQL type. */
  Object getValue(int index, int sqlType) throws Exception;

  int getFieldCount();

  int getRowCount() throws Exception;

  void setListener(CursorListener listener);
}
