package VelnoRen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pages kept one file each, listed in a header file with the collections they make up. The header
 * also keeps a hash of the password; a store opened with another password is refused.
 */
class FileStore {
  final IndexedList<PageHeader> pages = new IndexedList<PageHeader>();
  final IndexedList<StoreCollection> collections = new IndexedList<StoreCollection>();
  private final File header;
  private final String passwordHash;

  FileStore(DatabaseMetadata metadata, String password) {
    this.header = new File(metadata.path);
    // Only the hash is kept. A null password hashes like an empty one, so the two open the same
    // store.
    this.passwordHash = hash(password);
  }

  private static String hash(String password) {
    try {
      byte[] h = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
      return StringUtils.encode(h);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads the header; a store whose header is not written yet has no pages. */
  public void load() {
    if (!header.exists())
      return;
    // A header that ends early throws EOFException, rethrown as UncheckedIOException.
    try (DataInputStream in = new DataInputStream(new FileInputStream(header))) {
      // The hash is checked before anything is read, so a wrong password loads nothing.
      if (!in.readUTF().equals(passwordHash))
        throw new EngineException("The password does not open " + header);
      // Entries are appended, so loading a store already loaded adds them a second time.
      for (int n = in.readInt(); n > 0; n--)
        pages.add(new PageHeader(in.readUTF(), in.readBoolean()));
      for (int n = in.readInt(); n > 0; n--) {
        StoreCollection c = new StoreCollection(in.readInt());
        for (int k = in.readInt(); k > 0; k--)
          c.pages.add(in.readInt());
        collections.add(c);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the header to the metadata's path. */
  public void save(DatabaseMetadata metadata) {
    // Layout, read back by load in this order: hash; page count, then name and content flag for
    // each page; collection count, then root page, page count and page numbers for each
    // collection. The file is overwritten.
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(metadata.path))) {
      out.writeUTF(passwordHash);
      out.writeInt(pages.count());
      for (PageHeader p : pages) {
        out.writeUTF(p.fileName);
        out.writeBoolean(p.hasContent);
      }
      out.writeInt(collections.count());
      for (StoreCollection c : collections) {
        out.writeInt(c.rootPage);
        out.writeInt(c.pages.count());
        for (int page : c.pages)
          out.writeInt(page);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Empties the in-memory lists only; the header is not written.
   */
  public void close() {
    pages.clear();
    collections.clear();
  }

  /**
   * Marks the collection's pages the page store holds as holding content. The collection's index, the
   * flag and the name callers pass are not needed by pages kept one file each.
   */
  static void prepareCollection(StoreCollection collection, int index, PageStore pageStore, boolean flag, String name) {
    for (int page : collection.pages)
      if (pageStore.containsPage(page))
        pageStore.setPageState(page, true);
  }

  /** Writes the collection's pages through the writer, the root page first; the sample id and metadata are not needed. */
  static void writeCollection(StoreCollection collection, int rootPage, String sampleId, DatabaseMetadata metadata,
      CollectionWriter writer) {
    // The root page is written even when it is not in the list, and the loop skips it so it is not
    // written twice.
    writer.write(rootPage);
    for (int page : collection.pages)
      if (page != rootPage)
        writer.write(page);
  }
}
