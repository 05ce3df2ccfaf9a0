package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/** Queries that no rewrite rule may be refused for: the rules that recognise them. */
public final class RewriteExemptions {
  /**
   * Starts empty and is mutable; every user of the class shares this one list.
   */
  public static final List<RewriteRule> RULES = new ArrayList<RewriteRule>();

  private RewriteExemptions() {
  }
}
