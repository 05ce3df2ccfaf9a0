package VelnoRen;

import java.io.File;

class FileMatcher {
  // An entry matches when it is not excluded, passes the filter and, with ignoreFile, is a folder.
  public static boolean matches(File file, EntryFilter filter, int depth, boolean ignoreFile) {
    // depth is not used; a null filter accepts every entry not already ruled out.
    if (isExcluded(file) || (ignoreFile && file.isFile()))
      return false;
    return filter == null || filter.accept(file);
  }

  // Hidden entries are left out of listings.
  public static boolean isExcluded(File file) {
    return file.isHidden();
  }
}
