package VelnoRen;

/** Base of the operations that fill a record and save it into the output, row by row. */
public abstract class BaseReportTask implements ReportTask {
  protected ReportRecord record;
  protected ReportContext settings;
  protected ReportOutput output;

  @Override
  public void initialize(ReportContext context) throws ReportException {
    record = new ReportRecord(context);
    settings = context;
    output = context.getOutput();
  }
}
