package VelnoRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an operation's rows: it is told each name and value of a row, then that the row is complete,
 * and keeps what it wrote in result. Its settings name the root elements around the rows and the
 * elements of a row's values ('/' between nested names), the indent and the encoding.
 */
public abstract class RowWriterBase {
  protected ReportContext context;
  protected List<String> rootNames = new ArrayList<String>();
  protected List<String> elementNames = new ArrayList<String>();
  protected List<Object> values = new ArrayList<Object>();
  protected boolean indent;
  protected String encoding;
  protected Object result;

  public RowWriterBase() {
  }

  public RowWriterBase(ReportContext context) {
    this.context = context;
  }

  /**
   * Missing or empty RootElementName or RowElementName gives no names. Indent defaults to false
   * and Encoding to UTF-8.
   */
  protected void loadSettings(ReportContext context) throws ReportException {
    rootNames = names(context.getProperty("RootElementName"));
    elementNames = names(context.getProperty("RowElementName"));
    indent = StringUtils.toBoolean(context.getProperty("Indent"), false);
    encoding = StringUtils.defaultIfEmpty(context.getProperty("Encoding"), "UTF-8");
  }

  /**
   * Splits on '/', and String.split drops trailing empty parts: "rows/row" gives [rows, row], and
   * "rows/row/" gives the same.
   */
  private static List<String> names(String path) {
    return StringUtils.isEmpty(path) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(path.split("/")));
  }

  public abstract void initialize(ReportContext context) throws ReportException;

  public abstract void handleName(String name);

  public abstract void handleValue(Object value);

  public abstract void handleCharacters(char[] buffer, int offset, int length) throws Exception;

  public abstract void writeRow() throws ReportException;

  public abstract void finish() throws ReportException;
}
