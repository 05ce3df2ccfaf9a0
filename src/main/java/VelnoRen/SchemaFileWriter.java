package VelnoRen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** Writes a schema's text to a file. */
public class SchemaFileWriter {
  /** The level is taken as callers pass it; the text is written as given, replacing the file unless append is set. */
  public static void write(ReportContext context, String schema, String path, int level, boolean append) throws ReportException {
    try {
      // CREATE makes a missing file. With TRUNCATE_EXISTING a shorter text leaves none of the old
      // content behind, and with APPEND the text goes after it.
      Files.write(Paths.get(path), StringUtils.toBytes(schema), StandardOpenOption.CREATE,
          append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    } catch (IOException e) {
      throw new ReportException("The file " + path + " could not be written: " + StringUtils.getMessage(e), e);
    }
  }
}
