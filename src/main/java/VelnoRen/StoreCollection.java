package VelnoRen;

/** The numbers of the pages that make up one collection of a FileStore, and its root page. */
class StoreCollection {
  final IndexedList<Integer> pages = new IndexedList<Integer>();
  /**
   * Unlike pages, this is not final, so the root can be reassigned later.
   */
  int rootPage;

  StoreCollection(int rootPage) {
    this.rootPage = rootPage;
  }
}
