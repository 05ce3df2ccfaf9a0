/*
 * Writes rows as an XML fragment through an XmlWriter. initialize configures the writer from the
 * report context, and handleName, handleValue and handleCharacters stream pieces to it. writeRow
 * writes the collected values as a record, and finish takes the output and closes the writer.
 * initialize must run first, since the writer starts null unless assigned to the public field.
 */
package VelnoRen;

public class XmlRowHandler extends RowWriterBase {
  public XmlWriter writer;

  public XmlRowHandler() throws ReportException {
  }

  public XmlRowHandler(ReportContext context) throws ReportException {
    super(context);
  }

  @Override
  public void handleName(String name) {
    this.writer.startElement(name);
  }

  @Override
  public void initialize(ReportContext context) throws ReportException {
    // A writer placed in the public field beforehand is kept and reconfigured.
    if (this.writer == null)
      this.writer = new XmlWriter(context);

    this.writer.setFragment(true);
    this.writer.setIndent(false);

    loadSettings(context);

    if (this.rootNames.size() == 1) {
      this.writer.setRootName(this.rootNames.get(0));
    } else {
      this.writer.setRootNames(this.rootNames);
    }

    // Indent and encoding are taken after loadSettings, overriding the no-indent setting applied
    // above.
    this.writer.setIndent(this.indent);
    this.writer.setEncoding(this.encoding);

    if (!SettingsUtil.isEmpty(context.getProperty("RepeatElementName")))
      this.writer.setRepeatElement(true, context.getProperty("RepeatElementName"));
  }

  @Override
  public void handleValue(Object value) {
    if (value == null)
      return;

    // Values other than XmlNode are ignored.
    if (value instanceof XmlNode)
      this.writer.writeNode((XmlNode) value);
  }

  @Override
  public void writeRow() throws ReportException {
    if (this.elementNames.size() == 1) {
      this.writer.writeRecord(this.values, this.elementNames.get(0), true);
    } else {
      this.writer.writeRecord(this.values, this.elementNames, true);
    }
  }

  @Override
  public void handleCharacters(char[] buffer, int offset, int length) throws Exception {
    this.writer.writeCharacters(buffer, offset, length);
  }

  @Override
  public void finish() throws ReportException {
    if (this.writer != null) {
      // The output is read before close; with no writer, result is left as it was.
      this.result = this.writer.getOutput();
      this.writer.close();
    }
  }
}
