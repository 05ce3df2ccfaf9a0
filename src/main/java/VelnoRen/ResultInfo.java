package VelnoRen;

import java.util.Hashtable;
import java.util.List;

/** A completion with its items: by clause, those left to the client. */
public interface ResultInfo extends Completion {
  List<Object> getItems();

  /**
   * The same items, grouped by the clause they belong to.
   */
  Hashtable<ClauseType, List<Object>> getItemsByKey();

  Hashtable<Object, Object> getAttributes();
}
