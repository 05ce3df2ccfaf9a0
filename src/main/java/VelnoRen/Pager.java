package VelnoRen;

import java.util.Hashtable;

/** Pages a request itself: takes the page size and offset, then applies them before the request is built. */
public interface Pager {
  void setPageSize(int pageSize);

  void setOffset(String offset);

  /**
   * Call after setPageSize and setOffset, before the request is built.
   */
  void apply() throws ReportException;

  Hashtable<String, Condition> getConditions();
}
