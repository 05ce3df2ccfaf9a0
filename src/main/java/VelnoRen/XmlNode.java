/*
 * Wraps a DOM node so its XML text can be embedded in output. toString serializes the node with a
 * new identity Transformer on every call and leaves out the XML declaration.
 */
package VelnoRen;

import java.io.StringWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** A DOM node written into XML output as it stands; toString gives its XML text. */
public class XmlNode {
  private final org.w3c.dom.Node node;

  public XmlNode(org.w3c.dom.Node node) {
    this.node = node;
  }

  @Override
  public String toString() {
    try {
      var t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(node), new StreamResult(out));
      return out.toString();
    } catch (TransformerException e) {
      // toString cannot throw checked exceptions, so serializer and factory failures are rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
  }
}
