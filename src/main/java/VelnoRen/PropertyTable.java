package VelnoRen;

/** A table that also answers named properties; the base knows none. */
class PropertyTable {
  protected Object connectionPool;
  protected Object query;

  public PropertyTable(Object connectionPool, Object query) {
    this.connectionPool = connectionPool;
    this.query = query;
  }

  protected String handleProperty(PropertyPart part) throws ConnectorException {
    // Subclasses override this for the properties they know. The message shows any key, as in
    // "Unknown property: AttachmentFilename[2].".
    throw new ConnectorException(new IllegalArgumentException("Unknown property: " + part + "."));
  }
}
