package VelnoRen;

/** A GAQL query given as it is (NativeQuery('...')), with the columns it selects. */
public class NativeQuery {
  private final String text;

  private NativeQuery(String text, ParseOptions options) {
    this.text = text;
  }

  public static NativeQuery create(String text, ParseOptions options) {
    return new NativeQuery(text, options);
  }

  public String getText() {
    return text;
  }

  /** The selected fields (resource.field) as columns of their resource; null when the text doesn't parse. */
  public ResultMetaData getResultMetaData() {
    ResultMetaData meta = new ResultMetaData();
    try {
      for (SelectItem item : Statement.parse(text).getFromClause().getSelectItems()) {
        ColumnInfo column = new ColumnInfo();
        // The item's text is split at its first dot: "campaign.id" gives table "campaign" and
        // column "id". Without a dot the table is null and the whole text is the name.
        String name = item.toString();
        int dot = name.indexOf('.');
        column.table = dot < 0 ? null : name.substring(0, dot);
        column.name = name.substring(dot + 1);
        meta.columns.add(column);
      }
    } catch (ReportException e) {
      // Text that fails to parse gives null rather than an empty result.
      return null;
    }
    return meta;
  }
}
