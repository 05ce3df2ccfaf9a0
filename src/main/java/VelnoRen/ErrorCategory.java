package VelnoRen;

/** What part of the work an error comes from. */
public enum ErrorCategory {
  /**
   * The names are the only data; ErrorInfo carries one beside its code.
   */
  SQL,
  OAUTH
}
