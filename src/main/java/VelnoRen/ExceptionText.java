package VelnoRen;

/** The text of an error, as shown to the user. */
public class ExceptionText {
  /**
   * Same text as StringUtils.getMessage, so the displayed form changes in one place.
   */
  public static String describe(Throwable e) {
    return StringUtils.getMessage(e);
  }
}
