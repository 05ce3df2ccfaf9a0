package VelnoRen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user functions of the process, usable in every connection's SQL.
 */
public final class FunctionRegistry {
  static final List<UserFunction> functions = new CopyOnWriteArrayList<UserFunction>();

  public static void register(UserFunction function) {
    functions.add(function);
  }
}
