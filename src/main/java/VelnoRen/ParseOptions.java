package VelnoRen;

/** How a native query is read: strict reads only what the API takes. */
public class ParseOptions {
  public ParseOptions(boolean strict) {
  }
}
