package VelnoRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads rows from a JSON answer: each selected path ("/json/..." from the document's root) gives the
 * column of its alias; an array gives one row per element.
 */
public class JsonResponseParser {
  public List<String> selectedPaths = new ArrayList<String>();
  public Map<String, String> pathAliases = new HashMap<String, String>();
  private final ReportContext context;

  public JsonResponseParser(ReportContext context, boolean keepEmpty) {
    this.context = context;
  }

  public void initialize() {
  }

  void parse(JSONObject json) throws ReportException {
    for (String path : selectedPaths) {
      // The first five characters are cut whatever they are, so each selected path has to start
      // with "/json".
      Object value = valueAt(json, path.substring("/json".length()));
      // A single value or a missing one makes a one-element array, so it still gives one row; a
      // missing value gives a null column.
      JSONArray values = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value == null ? JSONObject.NULL : value);
      for (int i = 0; i < values.length(); i++) {
        // Each element emits a row of its own, and each path its own rows. A path with no alias is
        // its own column name.
        context.setColumn(pathAliases.getOrDefault(path, path), values.isNull(i) ? null : values.get(i).toString());
        context.emitRow();
      }
    }
  }

  /** The element at the path ("/a/b") below the node; null when there is none. */
  static Object valueAt(Object node, String path) {
    // A doubled slash becomes one. Empty parts are skipped, so the leading "/" needs no handling.
    for (String part : StringUtils.split(path.replace("//", "/"), "/")) {
      if (part.isEmpty())
        continue;
      // isNull is true both for an absent member and for a JSON null, so both read as none, as
      // does a step into a non-object.
      if (!(node instanceof JSONObject) || ((JSONObject) node).isNull(part))
        return null;
      node = ((JSONObject) node).get(part);
    }
    return node;
  }
}
