package VelnoRen;

/** Where a FileStore keeps its header: the path of the header file. */
class DatabaseMetadata {
  final String path;

  /**
   * The path is kept as given; nothing here checks that the file or its folder exists.
   */
  DatabaseMetadata(String path) {
    this.path = path;
  }
}
