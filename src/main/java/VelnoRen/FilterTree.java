package VelnoRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The range filters of a query, per table a path of nodes from the root down, and the tables filtered by key. */
public class FilterTree {
  private final Map<String, List<Object>> paths = new HashMap<String, List<Object>>();
  final HashSet<String> keyed = new HashSet<String>();

  public List<Object> path(String table) {
    // Asking creates an empty path, so this never returns null, and later calls give the same
    // list.
    return paths.computeIfAbsent(table, t -> new ArrayList<Object>());
  }
}
