/*
 * Checks three utilities on their own: FileHandle listing a folder, FileSequenceInputStream
 * rejecting a pattern whose first file is absent, and GradientOptimizer iterating past its last
 * column.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSequenceTest {

  @Test
  void listingWithModeOneLeavesOutHiddenEntries(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve(".hidden"), "x");
    Files.writeString(dir.resolve("shown.csv"), "x");
    FileHandle folder = new FileHandle(dir.toString(), true);
    folder.setPath(dir.toString());
    // Open with mode 1 returns 0, and the dot-prefixed file is left out of entries.
    assertEquals(0, folder.open(0, 1, null, 0));
    assertArrayEquals(new String[] { "shown.csv" }, folder.entries);
  }

  @Test
  void sequenceWithoutItsFirstFileIsAnError(@TempDir Path dir) {
    // The temporary folder is empty, so the constructor throws.
    assertThrows(FileStreamException.class, () -> new FileSequenceInputStream(dir.resolve("data??.csv").toString()));
  }

  @Test
  void optimizerStopsAfterTheLastColumn() throws Exception {
    GradientOptimizer optimizer = new GradientOptimizer(2, 2);
    optimizer.setParameters(new double[][] { { 0.1, 0.2 }, { 0.3, 0.4 } });
    assertArrayEquals(new double[] { 0.2, 0.4 }, optimizer.iterate(0.0, null));
    // A second call returns the same values as the first.
    assertArrayEquals(new double[] { 0.2, 0.4 }, optimizer.iterate(0.0, null));
  }
}
