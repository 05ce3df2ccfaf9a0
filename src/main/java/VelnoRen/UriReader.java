package VelnoRen;

import java.util.Vector;

/** Reads the content behind a URI node, handing it over chunk by chunk. */
abstract class UriReader {
  protected String nodeName;
  protected String nodeValue;
  protected Vector namespaces;

  /**
   * The namespaces vector is kept as given, not copied.
   */
  public UriReader(String nodeName, String nodeValue, Vector namespaces) {
    this.nodeName = nodeName;
    this.nodeValue = nodeValue;
    this.namespaces = namespaces;
  }

  protected abstract void beginReading() throws Exception;

  protected abstract void finishReading() throws Exception;

  protected abstract void handleChunk(int index, String chunk, boolean hasChild) throws Exception;
}
