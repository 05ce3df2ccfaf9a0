package VelnoRen;

import java.util.TreeMap;

/** The row an operation fills and saves; a name it hasn't set reads the context's value. */
public class ReportRecord {
  private final ReportContext context;
  private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public ReportRecord(ReportContext context) {
    this.context = context;
  }

  public Object get(String name) {
    // A name set here, even to null, hides the context's value, because containsKey decides.
    return values.containsKey(name) ? values.get(name) : context.get(name);
  }

  public void set(String name, String value) {
    values.put(name, value);
  }

  public void save() throws ReportException {
    // The output must already have started; add throws otherwise.
    context.getOutput().add(values);
  }
}
