/*
 * parse buffers each piece, and processPending scans it, collecting each markup token from '<' to
 * its closing '>' and passing it to handle. A token cut off at the end of a piece stays in token
 * and completes with the next piece. handle keeps a stack of open qualified names and a parallel
 * stack of namespace-prefix maps, and fires the startElement and endElement hooks, which
 * subclasses override. Errors are recorded with setError and thrown once the current token is
 * handled, so that token's hooks still run first.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push parser: text is fed in pieces and the element callbacks fire as soon as the character that
 * closes a tag has been read. Text, comments, CDATA and processing instructions are skipped.
 */
class XmlParser {
  protected Object owner;
  protected Object userData;
  // Leaves an undeclared prefix in the local name instead of failing.
  protected boolean lenient = false;
  private boolean requireXmlDeclaration = true;
  private boolean started = false;
  private final StringBuilder input = new StringBuilder();
  private final StringBuilder token = new StringBuilder();
  /**
   * Holds the quote character of the attribute value being read, or 0; a '>' inside the value does
   * not end the tag.
   */
  private char quote = 0;
  private final List<String> open = new ArrayList<String>();
  private final List<Map<String, String>> scopes = new ArrayList<Map<String, String>>();
  private Exception error = null;

  public XmlParser(Object owner, Object userData) {
    this.owner = owner;
    this.userData = userData;
  }

  public void setRequireXmlDeclaration(boolean require) {
    this.requireXmlDeclaration = require;
  }

  public void setError(Exception error) {
    this.error = error;
  }

  public void parse(String text) throws EngineException {
    input.append(text);
    processPending();
  }

  public void processPending() throws EngineException {
    String text = input.toString();
    input.setLength(0);
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (token.length() == 0) {
        if (ch == '<')
          token.append(ch);
        // Characters outside markup, such as text content, are dropped here.
        continue;
      }
      token.append(ch);
      if (quote != 0) {
        if (ch == quote)
          quote = 0;
      } else if ((ch == '"' || ch == '\'') && token.charAt(1) != '!' && token.charAt(1) != '?') {
        // Quotes are tracked only inside tags, because in comments, CDATA and processing
        // instructions an apostrophe would otherwise hide the closing '>'.
        quote = ch;
      } else if (ch == '>' && isComplete()) {
        String markup = token.toString();
        token.setLength(0);
        handle(markup);
        if (error != null) {
          Exception e = error;
          error = null;
          // The rest of the current piece is lost, since input was cleared before the loop began.
          throw e instanceof EngineException ? (EngineException) e : new EngineException(String.valueOf(e.getMessage()));
        }
      }
    }
  }

  /**
   * Returns the parser to its starting state, so the next piece must again begin with an XML
   * declaration when one is required.
   */
  public void reset() {
    input.setLength(0);
    token.setLength(0);
    quote = 0;
    started = false;
    open.clear();
    scopes.clear();
    error = null;
  }

  public void startElement(String nsUri, String localName, String qName, boolean empty) {
  }

  public void endElement(String nsUri, String localName, String qName, boolean empty) {
  }

  private boolean isComplete() {
    String t = token.toString();
    // A '>' ends a comment only after "-->" and at least 7 characters, so "<!-->" does not count
    // as a whole comment.
    if (t.startsWith("<!--"))
      return t.length() >= 7 && t.endsWith("-->");
    if (t.startsWith("<![CDATA["))
      return t.endsWith("]]>");
    if (t.startsWith("<?"))
      return t.endsWith("?>");
    return true;
  }

  private void handle(String markup) {
    // The declaration must be the first markup and must be followed by whitespace; started is set
    // even when the declaration is missing, so that error is raised only once.
    boolean declaration = markup.matches("(?s)<\\?xml\\s.*");
    if (!started && !declaration && requireXmlDeclaration)
      setError(new EngineException("XML data is invalid: the XML declaration is missing."));
    started = true;
    char kind = markup.charAt(1);
    if (kind == '!' || kind == '?')
      return;
    String body = markup.substring(1, markup.length() - 1);
    if (kind == '/') {
      endTag(body.substring(1).trim(), false);
      return;
    }
    boolean empty = body.endsWith("/");
    if (empty)
      body = body.substring(0, body.length() - 1);
    int i = 0;
    while (i < body.length() && !Character.isWhitespace(body.charAt(i)))
      i++;
    String qName = body.substring(0, i);
    // Keeps only xmlns and xmlns:prefix attributes; other attributes are checked for a quoted
    // value and then skipped.
    Map<String, String> scope = new HashMap<String, String>();
    while (true) {
      while (i < body.length() && Character.isWhitespace(body.charAt(i)))
        i++;
      if (i >= body.length())
        break;
      int eq = body.indexOf('=', i);
      int q = eq + 1;
      while (eq > 0 && q < body.length() && Character.isWhitespace(body.charAt(q)))
        q++;
      // The value ends at the next occurrence of its opening quote, so x = 'a' xmlns:p="u" maps p
      // to u; a missing '=' or closing quote sets the error and stops the scan.
      int close = eq > 0 && q < body.length() ? body.indexOf(body.charAt(q), q + 1) : -1;
      if (close < 0) {
        setError(new EngineException("XML data is invalid: bad attribute in \"" + qName + "\"."));
        break;
      }
      String name = body.substring(i, eq).trim();
      if (name.equals("xmlns"))
        scope.put("", body.substring(q + 1, close));
      else if (name.startsWith("xmlns:"))
        scope.put(name.substring(6), body.substring(q + 1, close));
      i = close + 1;
    }
    // The scope is pushed before resolve, so the element's own declarations apply to its name.
    open.add(qName);
    scopes.add(scope);
    String[] name = resolve(qName);
    startElement(name[0], name[1], qName, empty);
    if (empty)
      endTag(qName, true);
  }

  private void endTag(String qName, boolean empty) {
    if (open.isEmpty()) {
      setError(new EngineException("XML data is invalid: unexpected close tag \"" + qName + "\"."));
      return;
    }
    // A mismatched close tag still pops the innermost element and fires endElement; the error is
    // thrown afterwards.
    if (!open.get(open.size() - 1).equals(qName))
      setError(new EngineException("XML data is invalid: \"" + open.get(open.size() - 1) + "\" is closed by \"" + qName + "\"."));
    String[] name = resolve(qName);
    open.remove(open.size() - 1);
    endElement(name[0], name[1], qName, empty);
    scopes.remove(scopes.size() - 1);
  }

  // {namespace URI, local name} of a qualified name, from the innermost declaration of its prefix.
  private String[] resolve(String qName) {
    // With p declared as u, "p:item" gives {"u", "item"}; an unprefixed name looks up the default
    // namespace under the empty key and gets "" as its URI when none is declared.
    int colon = qName.indexOf(':');
    String prefix = colon < 0 ? "" : qName.substring(0, colon);
    for (int i = scopes.size() - 1; i >= 0; i--) {
      String uri = scopes.get(i).get(prefix);
      if (uri != null)
        return new String[] { uri, qName.substring(colon + 1) };
    }
    if (colon >= 0 && !lenient)
      setError(new EngineException("XML data is invalid: undeclared prefix \"" + prefix + "\"."));
    return new String[] { "", colon >= 0 && !lenient ? qName.substring(colon + 1) : qName };
  }
}
