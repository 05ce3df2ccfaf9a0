package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/** A QueryResult made of Rows, each value looked up by its column's name. */
public class ListQueryResult extends QueryResult {
  public ListQueryResult(FieldInfo[] columns, List<Row> rows, ReportContext context) {
    super(columns, new ArrayList<Object[]>());
    for (Row row : rows) {
      Object[] values = new Object[columns.length];
      for (int i = 0; i < columns.length; i++)
        values[i] = row.get(columns[i].getName());
      this.rows.add(values);
    }
  }
}
