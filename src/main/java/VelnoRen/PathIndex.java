package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Path patterns, '|' between several ("/docs/*|/data/*.csv"), and the paths matched against them. A
 * pattern's path is its part before the first wildcard.
 */
class PathIndex {
  private boolean ignoreCase;
  private String text = "";
  private final List<String> patterns = new ArrayList<String>();
  private final List<String> paths = new ArrayList<String>();
  private final List<String> matches = new ArrayList<String>();
  private String currentPath;

  public void setIgnoreCase(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  public void load(String text) {
    this.text = text;
  }

  public void build() {
    // Resets patterns and paths only. Earlier matches are kept.
    patterns.clear();
    paths.clear();
    // Blank parts are skipped, so "a||b" gives two patterns.
    for (String p : text.split("\\|")) {
      p = p.trim();
      if (p.isEmpty())
        continue;
      patterns.add(p);
      // Treats '?' like '*' when looking for the first wildcard.
      int wild = p.replace('?', '*').indexOf('*');
      String path = wild < 0 ? p : p.substring(0, wild);
      paths.add(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
    }
  }

  /** A path that matches a pattern becomes the current path and is added to the matches. */
  public boolean matches(String path) {
    for (String p : patterns) {
      // With ignoreCase, both the path and the pattern are lowered before matching.
      if (ignoreCase ? StringUtils.matches(path.toLowerCase(), p.toLowerCase()) : StringUtils.matches(path, p)) {
        currentPath = path;
        // Matches build up across calls. The same path matched twice is recorded twice.
        matches.add(path);
        return true;
      }
    }
    return false;
  }

  public String getCurrentPath() {
    return currentPath;
  }

  public int getMatchCount() {
    return matches.size();
  }

  public String getMatch(int i) {
    return matches.get(i);
  }

  public int getPatternCount() {
    return patterns.size();
  }

  public String getPattern(int i) {
    return patterns.get(i);
  }

  public String getPath(int i) {
    return paths.get(i);
  }
}
