package VelnoRen;

import java.util.ArrayList;

/** A list that gives its size as count. */
class IndexedList<T> extends ArrayList<T> {
  public int count() {
    return size();
  }
}
