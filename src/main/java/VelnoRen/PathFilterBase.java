package VelnoRen;

import java.util.Hashtable;

/**
 * A filter on item paths, from a condition of a query: its operator and the value compared with. A
 * subclass says how the filter text is parsed and what it matches.
 */
abstract class PathFilterBase {
  protected final QueryContext context;
  protected final int operator;
  protected final Literal value;

  /**
   * Only stores its arguments. Subclasses do the parsing.
   */
  protected PathFilterBase(QueryContext context, int operator, Literal value) throws Exception {
    this.context = context;
    this.operator = operator;
    this.value = value;
  }

  protected abstract String defaultFilter(String filter);

  /** Called once the filter has been applied; valid tells whether it was. */
  protected abstract void complete(boolean valid) throws Exception;

  protected abstract boolean matchesItem(String filter, int itemType);

  protected abstract String resolvePath(String filter) throws Exception;

  protected abstract int getResultCount();

  protected abstract String getResult(int index);

  /** Returns flags about the filter, the first whether it has no selection of its own. */
  protected abstract boolean[] parseFilter(String pathValue, String filterPath);

  protected abstract void incrementCount(String key, Hashtable<String, int[]> counts);

  /** The path a write goes to: the filter itself when it names one path, with no wildcard. */
  protected String findPath(String filter) {
    return filter.indexOf('*') < 0 && filter.indexOf('?') < 0 ? filter : null;
  }

  /** The item's path as filters match it, starting with "/" when rooted; its type does not change it. */
  protected String buildItemPath(String path, int itemType, boolean rooted) {
    // For example, "docs/a" becomes "/docs/a". An already rooted path, or any path when not
    // rooted, is returned unchanged.
    return rooted && !path.startsWith("/") ? "/" + path : path;
  }
}
