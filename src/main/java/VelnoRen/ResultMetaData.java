package VelnoRen;

import java.util.ArrayList;

/** The columns of a query's result. */
public class ResultMetaData {
  /**
   * Package-private, so only code in this package fills it; getColumns only reads it.
   */
  final ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();

  public Iterable<ColumnInfo> getColumns() {
    return columns;
  }
}
