package VelnoRen;

import org.json.JSONObject;

/**
 * Writes a JSON document from path/value pairs: "/json/a/b" puts b inside the object a of the
 * document's root ("/json").
 */
public class JsonWriter {
  private final JSONObject root = new JSONObject();

  public void put(String path, String value, JsonType type) {
    // The leading "/" is dropped. "/json/a/b" splits to json, a, b; json is the root, so the walk
    // starts at a and b is set inside it.
    String[] parts = StringUtils.split(path.substring(1), "/");
    JSONObject node = root;
    for (int i = 1; i < parts.length - 1; i++) {
      // Objects missing on the way are created; existing ones are reused.
      if (!node.has(parts[i]))
        node.put(parts[i], new JSONObject());
      node = node.getJSONObject(parts[i]);
    }
    node.put(parts[parts.length - 1], value);
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
