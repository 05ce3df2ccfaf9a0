/*
 * Decides, file by file, whether each file is accepted.
 */
package VelnoRen;

import java.io.File;

public interface EntryFilter {
  boolean accept(File file);
}
