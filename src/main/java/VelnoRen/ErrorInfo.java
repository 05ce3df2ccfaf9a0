/*
 * An immutable error record built step by step through Builder, whose setters chain by returning
 * the same builder.
 */
package VelnoRen;

/** What an error says, the part of the work it comes from, and its code. */
public class ErrorInfo {
  public final String message;
  public final ErrorCategory category;
  public final int code;

  /**
   * Private, so instances come only from Builder.build.
   */
  private ErrorInfo(String message, ErrorCategory category, int code) {
    this.message = message;
    this.category = category;
    this.code = code;
  }

  public static class Builder {
    private String message;
    private ErrorCategory category;
    /**
     * Unset fields stay null and code stays 0; build checks nothing.
     */
    private int code;

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setCategory(ErrorCategory category) {
      this.category = category;
      return this;
    }

    public Builder setCode(int code) {
      this.code = code;
      return this;
    }

    public ErrorInfo build() {
      return new ErrorInfo(message, category, code);
    }
  }
}
