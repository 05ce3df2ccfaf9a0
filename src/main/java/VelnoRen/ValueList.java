package VelnoRen;

/** A parenthesised list of values: the right side of IN, or the bounds of BETWEEN. */
public class ValueList extends SelectItem {
  /**
   * getValues returns this list itself, so callers add to it directly.
   */
  final ParameterList values = new ParameterList();

  public ParameterList getValues() {
    return values;
  }

  @Override
  public String toString() {
    return "(" + SqlParser.join(values) + ")";
  }
}
