package VelnoRen;

/** One command-line option as HelpFormatter prints it. */
public class Option {
  /**
   * Null for an option that has only a long form.
   */
  private final String opt;
  private final String longOpt;
  private final boolean hasArg;
  private final String argName;
  private final String description;

  public Option(String opt, String longOpt, boolean hasArg, String argName, String description) {
    this.opt = opt;
    this.longOpt = longOpt;
    this.hasArg = hasArg;
    this.argName = argName;
    this.description = description;
  }

  public String getOpt() { return opt; }

  public String getLongOpt() { return longOpt; }

  public boolean hasLongOpt() { return longOpt != null; }

  public boolean hasArg() { return hasArg; }

  /**
   * An empty argument name counts as none.
   */
  public boolean hasArgName() { return argName != null && argName.length() > 0; }

  public String getArgName() { return argName; }

  public String getDescription() { return description; }

  // The short name, or the long one for an option that has only a long form.
  public String getSortKey() { return opt != null ? opt : longOpt; }
}
