package VelnoRen;

import java.util.TreeMap;

/** The input values of a procedure call by parameter name (ignoring case); null for one not given. */
public class ProcedureInputs extends TreeMap<String, String> {
  public ProcedureInputs() {
    // Keys ignore case: a value put as "ID" is found by getValue("id").
    super(String.CASE_INSENSITIVE_ORDER);
  }

  public String getValue(String name) {
    return get(name);
  }
}
