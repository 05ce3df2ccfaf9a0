package VelnoRen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the pages of a collection from a PageStore to their files; close writes them, and each page's
 * header then holds whether it has content.
 */
class CollectionWriter {
  private final IndexedList<PageHeader> headers;
  private final PageStore pageStore;
  private final List<Integer> written = new ArrayList<Integer>();

  /** The collection is taken as callers pass it; the pages come through write. */
  CollectionWriter(StoreCollection collection, IndexedList<PageHeader> headers, PageStore pageStore) {
    this.headers = headers;
    this.pageStore = pageStore;
  }

  public void write(int page) {
    // Pages the store does not hold are ignored; a page passed twice stays twice and is written
    // twice.
    if (pageStore.containsPage(page))
      written.add(page);
  }

  public void close() {
    try {
      for (int page : written) {
        PageHeader header = headers.get(page);
        Files.write(Path.of(header.fileName), pageStore.getPage(page));
        // Set only after that page's file was written.
        header.hasContent = pageStore.hasContent(page);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // An IOException skips this, so the pages stay queued.
    written.clear();
  }
}
