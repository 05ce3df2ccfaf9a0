package VelnoRen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Writes rows as XML text. The root elements open before the first content and close in getOutput;
 * a fragment has no XML declaration. A record writes each value in an element of its own (the i-th
 * name, or the only one), inside the repeat element when one is set.
 */
public class XmlWriter {
  private StringBuilder out = new StringBuilder();
  private final Deque<String> open = new ArrayDeque<String>();
  /**
   * Empty by default, so there is no root element unless one is set.
   */
  private List<String> rootNames = List.of();
  private boolean fragment, indent, started;
  private String encoding = "UTF-8";
  private String repeatElement;

  /** The context is taken as callers pass it; nothing reads it. */
  public XmlWriter(ReportContext context) {
  }

  public void setFragment(boolean fragment) {
    this.fragment = fragment;
  }

  public void setIndent(boolean indent) {
    this.indent = indent;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setRootName(String name) {
    this.rootNames = List.of(name);
  }

  public void setRootNames(List<String> names) {
    this.rootNames = names;
  }

  public void setRepeatElement(boolean repeat, String name) {
    this.repeatElement = repeat ? name : null;
  }

  /**
   * Runs once, at the first output, so setters called before then still take effect.
   */
  private void begin() {
    if (started)
      return;
    started = true;
    // The encoding only names itself in the declaration; the output is still a Java string.
    if (!fragment)
      out.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>");
    for (String root : rootNames)
      startElement(root);
  }

  private void newLine() {
    // No newline before the first output; each open element adds two spaces of indentation.
    if (indent && out.length() > 0)
      out.append('\n').append("  ".repeat(open.size()));
  }

  public void startElement(String name) {
    begin();
    newLine();
    out.append('<').append(name).append('>');
    open.push(name);
  }

  private void endElement() {
    String name = open.pop();
    newLine();
    out.append("</").append(name).append('>');
  }

  public void writeNode(XmlNode node) {
    begin();
    newLine();
    out.append(node);
  }

  public void writeCharacters(char[] buffer, int offset, int length) {
    begin();
    // Escaped text goes inside the innermost open element, without indentation.
    out.append(StringUtils.escape(new String(buffer, offset, length)));
  }

  public void writeRecord(List<Object> values, String elementName, boolean close) {
    writeRecord(values, List.of(elementName), close);
  }

  /** With close, the element open before the record (the row's own) ends after it. */
  public void writeRecord(List<Object> values, List<String> elementNames, boolean close) {
    begin();
    // Everything opened past this depth, the repeat element included, is closed at the end.
    int depth = open.size();
    if (repeatElement != null)
      startElement(repeatElement);
    for (int i = 0; i < values.size(); i++) {
      // A single name serves every value. Otherwise value i takes name i, so there must be at
      // least as many names as values.
      String name = elementNames.get(elementNames.size() == 1 ? 0 : i);
      Object v = values.get(i);
      newLine();
      out.append('<').append(name).append('>');
      // XmlNode values go in as markup, null gives an empty element, and any other value is
      // escaped.
      out.append(v instanceof XmlNode ? v.toString() : v == null ? "" : StringUtils.escape(v.toString()));
      out.append("</").append(name).append('>');
    }
    while (open.size() > depth)
      endElement();
    // Never closes a root element.
    if (close && open.size() > rootNames.size())
      endElement();
  }

  /** The text written, with every element still open ended. */
  public String getOutput() {
    // Calls begin first, so even empty output has the declaration and the roots.
    begin();
    while (!open.isEmpty())
      endElement();
    return out.toString();
  }

  /** Lets go of the text. */
  public void close() {
    // Drops the text and the open elements; the settings stay.
    out = new StringBuilder();
    open.clear();
  }
}
