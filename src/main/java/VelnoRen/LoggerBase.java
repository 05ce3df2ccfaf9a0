package VelnoRen;

/** A ConnectionLogger whose categories are free text, that can hide secrets in what it writes. */
class LoggerBase extends ConnectionLogger implements LogSink {
  private boolean maskSecrets;

  /** The owner is the object that logs; nothing reads it. */
  LoggerBase(String file, Object owner) {
    // The owner is not kept.
    super(file, 1);
  }

  public boolean isMaskSecrets() {
    return maskSecrets;
  }

  public void setMaskSecrets(boolean maskSecrets) {
    this.maskSecrets = maskSecrets;
  }

  /** The text with its secrets hidden; the base knows none. */
  protected String mask(String v) {
    return v;
  }

  public void log(int level, String message, String category) {
    // Every message goes through mask, whether maskSecrets is set or not. A subclass that hides
    // secrets overrides mask.
    write(level, category, mask(message));
  }
}
