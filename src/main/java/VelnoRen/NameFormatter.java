package VelnoRen;

/** Writes names as SQL text, quoted where needed. */
public class NameFormatter {
  private static final NameFormatter INSTANCE = new NameFormatter();

  public static NameFormatter getInstance() {
    return INSTANCE;
  }

  public String format(String name) {
    // SqlParser.quote decides when to quote, the same way the parser does.
    return SqlParser.quote(name);
  }
}
