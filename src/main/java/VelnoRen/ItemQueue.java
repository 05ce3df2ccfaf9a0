package VelnoRen;

import java.util.ArrayDeque;

/** Names waiting their turn, first in first out. */
public class ItemQueue extends ArrayDeque<String> {
  public void enqueue(String item) {
    // Adds at the tail. A null item throws NullPointerException, since ArrayDeque refuses nulls.
    add(item);
  }
}
