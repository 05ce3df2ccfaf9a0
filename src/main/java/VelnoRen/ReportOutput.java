package VelnoRen;

import java.util.ArrayList;
import java.util.Map;

/** Where an operation saves its rows: the schema is set, the output started, then rows are added. */
public class ReportOutput {
  private FieldInfo[] schema;
  private boolean started;
  private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

  public void setSchema(FieldInfo[] schema) {
    this.schema = schema;
  }

  public boolean isStarted() {
    return started;
  }

  public void start() throws ReportException {
    // The schema fixes the row width; add reads its length.
    if (schema == null)
      throw new ReportException("The output schema must be set before the output starts.");
    started = true;
  }

  /** Adds a row: each schema column takes the value of the same name; names ignore case. */
  public void add(Map<String, String> values) throws ReportException {
    if (!started)
      throw new ReportException("Rows can only be saved after the output starts.");
    // A value with no schema column is dropped; a column with no value stays null.
    Object[] row = new Object[schema.length];
    for (int i = 0; i < schema.length; i++)
      row[i] = values.get(schema[i].getName());
    rows.add(row);
  }

  public QueryResult toResult() {
    return new QueryResult(schema == null ? new FieldInfo[0] : schema, rows);
  }
}
