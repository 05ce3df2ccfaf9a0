package VelnoRen;

/** Base of the operations that fill a record and save it into the output, row by row. */
public abstract class BaseReportTask implements ReportTask {
  /** The reports of daily metrics: without a date filter they cover the last days. */
  public static final String[] DATE_REPORTS = {"AccountHourlyStatsReport", "AccountStatsReport", "AdGroupHourlyStatsReport",
      "AdGroupStatsReport", "AdStatsReport", "AudienceStatsReport", "CampaignHourlyStatsReport", "CampaignStatsReport",
      "KeywordStatsReport"};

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
