/*
 * Runs a procedure call in three steps. It loads the call's inputs into a ReportContext, declares
 * each OUT parameter listed in CREATE_REPORT_SCHEMA as a text column of the context's output, and
 * runs CreateReportSchemaAction over that context. The run's result is wrapped in a
 * ForwardingCursor, and the session's details are put in the context under "connection" before any
 * input.
 */
package VelnoRen;

import java.io.OutputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/** Runs a stored procedure call: CreateReportSchema, whose output values come back as one row. */
public final class StoredProcedures {
  private StoredProcedures() {
  }

  public static ResultCursor execute(ConnectionSession session, Statement statement, List<Object> parameters) throws ReportException {
    CallableParameters call = new CallableParameters(statement);
    ReportContext context = new ReportContext();
    context.put("connection", session.getDetails());
    QueryEvaluator values = new QueryEvaluator(null, parameters);
    // Argument i is named by call.getArgumentName(i), so inputs reach the context keyed by name
    // rather than by position.
    for (int i = 0; i < statement.getArguments().size(); i++) {
      QueryValue arg = statement.getArguments().get(i);
      // an output, or a ? left unbound, gives no input
      if (call.isOutArgument(i) || arg instanceof ParameterMarker && ((ParameterMarker) arg).getIndex() > parameters.size())
        continue;
      Object value = values.evaluate(arg, null);
      // a stream input (FileStream) is passed as the object itself
      if (value instanceof OutputStream)
        context.put("stream:" + call.getArgumentName(i), value);
      else if (value != null)
        context.getInputs().put(call.getArgumentName(i), value.toString());
    }
    ArrayList<FieldInfo> outputs = new ArrayList<FieldInfo>();
    // Only OUT entries become columns, numbered in their order among those entries, so the first
    // OUT entry is column 0; each column is a VARCHAR of size 2000 named by the entry's first
    // value.
    for (Object[] p : DatabaseMetaDataBase.CREATE_REPORT_SCHEMA)
      if ("OUT".equals(p[1]))
        outputs.add(new FieldInfo(outputs.size(), "CData", "GoogleAds", CallableParameters.PROCEDURE, (String) p[0],
            null, Types.VARCHAR, 2000, 0, 0, false, true, false, true, false, false, false, (String) p[3], null, null));
    context.getOutput().setSchema(outputs.toArray(new FieldInfo[0]));
    context.getOutput().start();
    return new ForwardingCursor(context.run(new CreateReportSchemaAction()));
  }
}
