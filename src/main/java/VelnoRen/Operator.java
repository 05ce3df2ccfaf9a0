package VelnoRen;

/** Comparison, predicate and arithmetic operators; toString gives the SQL text. */
public enum Operator {
  /**
   * toString gives the SQL text, not the constant's name, e.g. BIGGER_EQUAL is ">=".
   */
  EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
  LIKE("LIKE"), NOT_LIKE("NOT LIKE"), IN("IN"), NOT_IN("NOT IN"), IS("IS"), IS_NOT("IS NOT"),
  BETWEEN("BETWEEN"), NOT_BETWEEN("NOT BETWEEN"),
  // a named operator such as DURING; the node keeps its name
  CUSTOM("CUSTOM"),
  /**
   * Arithmetic; PLUS and MINUS also serve as signs when there is no left operand.
   */
  PLUS("+"), MINUS("-"), MULTIPLY("*"), DIVIDE("/"), MODULO("%");

  private final String text;

  Operator(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
