package VelnoRen;

import java.io.File;

/** One page of a FileStore: the file its bytes are kept in, and whether it holds content. */
class PageHeader {
  String fileName;
  boolean hasContent;

  PageHeader(String fileName, boolean hasContent) {
    this.fileName = fileName;
    this.hasContent = hasContent;
  }

  public boolean isNotEmpty() {
    // Checks the file's size on disk, not hasContent. A missing file has length 0.
    return new File(fileName).length() > 0;
  }
}
