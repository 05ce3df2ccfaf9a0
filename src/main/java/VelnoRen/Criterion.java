package VelnoRen;

import java.util.ArrayList;

/**
 * One side of a comparison as the translator reads it: a column (field, and its name as value) or a
 * value (its text; null for NULL; values for an IN list).
 */
public class Criterion {
  public FieldInfo field;
  public String value;
  public ArrayList<String> values = new ArrayList<String>();
  private SchemaFactory.ValueType valueType;

  public FieldInfo getColumn() {
    return field;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setValueType(SchemaFactory.ValueType valueType) {
    this.valueType = valueType;
  }
}
