package VelnoRen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The string functions SQL can call, by upper-case name: the driver's own and the user functions
 * of the process, usable in every connection's SQL.
 */
public final class FunctionRegistry {
  /**
   * A concurrent map, so functions can be registered while other threads look them up.
   */
  static final Map<String, StringFunction> functions = new ConcurrentHashMap<String, StringFunction>();

  static {
    functions.put("CURRENT_TIMESTAMP", new CurrentTimestampFunction());
    functions.put("SUBSTRING", new SubstringFunction());
    functions.put("UPPER", new UpperCaseFunction());
    functions.put("TRIM", new TrimFunction());
    functions.put("FORMAT", new FormatFunction());
    functions.put("SYSUTCDATETIME", new SysUtcDateTimeFunction());
  }

  public static void register(UserFunction function) {
    // Keys are upper-cased, so a user function with a built-in's name replaces it in every
    // connection.
    functions.put(function.getName().toUpperCase(), function);
  }

  /** The function of that name, or null. */
  public static StringFunction find(String name) {
    // A null name throws NullPointerException.
    return functions.get(name.toUpperCase());
  }
}
