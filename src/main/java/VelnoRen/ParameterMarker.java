package VelnoRen;

/**
 * A {@code ?} parameter, numbered from 1 in the order of the text. It is a constant once a value is
 * bound to it.
 */
public class ParameterMarker extends ConstantValue {
  private final int index;

  public ParameterMarker(int index) {
    // Has no value until setValue is called.
    super((TypedValue) null);
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public void setValue(TypedValue value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return "?";
  }
}
