package VelnoRen;

/** How a generated schema is written: with normalizeNames its names are normalized. */
public class SchemaWriter {
  /**
   * False by default, so names are written as they are.
   */
  public boolean normalizeNames;
}
