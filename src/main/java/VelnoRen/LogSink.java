package VelnoRen;

/** Takes log lines of a level and a category, and says how much it logs and whether it hides secrets. */
interface LogSink {
  int getLogLevel();

  boolean isMaskSecrets();

  /**
   * The category is free text.
   */
  void log(int level, String message, String category);
}
