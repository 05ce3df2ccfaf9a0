package VelnoRen;

/** Base of the operations that fill a record and save it into the output, row by row. */
public abstract class BaseReportTask implements ReportTask {
  protected ReportRecord record;
  protected ReportContext settings;
  protected ReportOutput output;
  protected ProcedureInputs inputs;
  protected ReportConnection connection;
  protected ColumnPool columnPool;
  protected String tableName;

  @Override
  public void initialize(ReportContext context) throws ReportException {
    record = new ReportRecord(context);
    settings = context;
    output = context.getOutput();
    inputs = context.getInputs();
    connection = new ReportConnection((ConnectionDetails) context.get("connection"));
    columnPool = new ColumnPool();
    tableName = context.get("table") instanceof ResourceConfig ? ((ResourceConfig) context.get("table")).getName() : null;
  }
}
