package VelnoRen;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The parameters of a stored procedure call, as DatabaseMetaData.getProcedureColumns lists them: each argument of
 * the call gives the procedure's parameter of its name (p = v), or else of its position; the ? markers are numbered
 * from 1 in the order of the text.
 */
public class CallableParameters {
  /**
   * The only procedure a call may name, matched ignoring case.
   */
  static final String PROCEDURE = "CreateReportSchema";

  /**
   * Each entry is a CREATE_REPORT_SCHEMA row: name, direction (OUT for outputs), and SQL type as
   * an Integer.
   */
  private final List<Object[]> arguments = new ArrayList<Object[]>();
  private final TreeMap<Integer, Object[]> markers = new TreeMap<Integer, Object[]>();

  public CallableParameters(Statement statement) throws ReportException {
    if (!PROCEDURE.equalsIgnoreCase(statement.getProcedureName()))
      throw QueryException.create("Unknown stored procedure '{0}'.", statement.getProcedureName());
    ParameterList args = statement.getArguments();
    for (int i = 0; i < args.size(); i++) {
      String name = statement.getArgumentNames().get(i);
      // Looks up by name ignoring case, else by position, so the second unnamed argument gives row
      // 1.
      Object[] p = name != null ? find(name) : i < DatabaseMetaDataBase.CREATE_REPORT_SCHEMA.length ? DatabaseMetaDataBase.CREATE_REPORT_SCHEMA[i] : null;
      if (p == null)
        throw QueryException.create("{0} has no parameter {1}.", PROCEDURE, name != null ? name : String.valueOf(i + 1));
      arguments.add(p);
      if (args.get(i) instanceof ParameterMarker)
        markers.put(((ParameterMarker) args.get(i)).getIndex(), p);
    }
  }

  private static Object[] find(String name) {
    for (Object[] p : DatabaseMetaDataBase.CREATE_REPORT_SCHEMA)
      if (((String) p[0]).equalsIgnoreCase(name))
        return p;
    return null;
  }

  /** The procedure's parameter that argument i (from 0) gives. */
  String getArgumentName(int i) {
    return (String) arguments.get(i)[0];
  }

  boolean isOutArgument(int i) {
    return "OUT".equals(arguments.get(i)[1]);
  }

  public int getCount() {
    return markers.size();
  }

  private Object[] marker(int index) throws ReportException {
    Object[] p = markers.get(index);
    if (p == null)
      throw QueryException.create("Parameter index out of range: {0}.", index);
    return p;
  }

  public String getName(int index) throws ReportException {
    return (String) marker(index)[0];
  }

  public int getType(int index) throws ReportException {
    return (Integer) marker(index)[2];
  }

  public boolean isOut(int index) throws ReportException {
    return "OUT".equals(marker(index)[1]);
  }

  /** Only ResourceName must be given. */
  public boolean isRequired(int index) throws ReportException {
    // Compared case-sensitively with the name in the row.
    return "ResourceName".equals(getName(index));
  }

  /** The ? marker that gives the parameter of that name. */
  public int indexOf(String name) throws ReportException {
    // Keys come in ascending order, so when a name is given twice the lowest index wins.
    for (Integer i : markers.keySet())
      if (((String) markers.get(i)[0]).equalsIgnoreCase(name))
        return i;
    throw QueryException.create("The call gives no parameter {0} with a ? marker.", name);
  }
}
