package VelnoRen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

/**
 * Appends a connection's log lines to its Logfile: those whose level is at most Verbosity.
 */
public class ConnectionLogger {
  private final String file;
  private final int verbosity;

  ConnectionLogger(String file, int verbosity) {
    this.file = file;
    this.verbosity = verbosity;
  }

  /**
   * message takes {0}-style arguments.
   */
  public void log(int level, LogLevel category, String message, Object... args) {
    write(level, category, StringUtils.format(message, args));
  }

  public void log(int level, LogLevel category, Throwable e) {
    write(level, category, e.toString());
  }

  private void write(int level, LogLevel category, String text) {
    if (level > verbosity)
      return;
    try {
      Files.writeString(Path.of(file), LocalDateTime.now() + " [" + category + "] " + text + System.lineSeparator(),
          StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
