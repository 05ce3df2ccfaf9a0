package VelnoRen;

/** How a native query is read: strict reads only what the API takes. */
public class ParseOptions {
  private final boolean strict;

  public ParseOptions(boolean strict) {
    this.strict = strict;
  }

  public boolean isStrict() {
    return strict;
  }
}
