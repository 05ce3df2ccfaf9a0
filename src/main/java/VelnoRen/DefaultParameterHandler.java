package VelnoRen;

/** The parameter handler of the driver's views: their queries need no checks beyond the translator's. */
public class DefaultParameterHandler implements ParameterHandler {
  /**
   * Every hook does nothing, so all fields, conditions and parameters are accepted.
   */
  public void addField(FieldInfo field) {
  }

  public void addCondition(Condition condition) {
  }

  public void addParameter(QueryValue value) {
  }

  public void validate() throws HandlerException {
  }

  public void verify() throws FormatterException {
  }
}
