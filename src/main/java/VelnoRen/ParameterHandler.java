package VelnoRen;

/** Follows a query's translation: the fields, conditions and parameters it sends. */
public interface ParameterHandler {
  void addField(FieldInfo field);

  void addCondition(Condition condition);

  void addParameter(QueryValue value);

  void validate() throws HandlerException;

  void verify() throws FormatterException;
}
