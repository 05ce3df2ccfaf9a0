/*
 * Keeps pages in a map keyed by number; every getter and setter except containsPage creates an
 * empty page on first touch, so containsPage is the only check that leaves the map unchanged.
 */
package VelnoRen;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Pages held in memory by number: their bytes, whether they hold content, and their free space (-1 unknown). */
class PageStore {
  private static class Page {
    byte[] data = new byte[0];
    boolean hasContent;
    int freeSpace = -1;
  }

  private final Map<Integer, Page> pages = new HashMap<Integer, Page>();

  private Page page(int number) {
    return pages.computeIfAbsent(number, n -> new Page());
  }

  public boolean containsPage(int number) {
    return pages.containsKey(number);
  }

  public void writePage(int number, byte[] data, int offset, int length) {
    // Stores a copy of the given range, so later changes to the caller's array do not reach the
    // page.
    page(number).data = Arrays.copyOfRange(data, offset, offset + length);
  }

  public byte[] getPage(int number) {
    return page(number).data;
  }

  public void setPageState(int number, boolean hasContent) {
    page(number).hasContent = hasContent;
  }

  public boolean hasContent(int number) {
    return page(number).hasContent;
  }

  public void setFreeSpace(int number, int freeSpace) {
    page(number).freeSpace = freeSpace;
  }
}
