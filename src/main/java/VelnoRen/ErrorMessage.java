package VelnoRen;

/** The text an error is given. */
public class ErrorMessage {
  /**
   * Package-visible so that ErrorUtils can read it; there is no getter.
   */
  final String text;

  public ErrorMessage(String text) {
    this.text = text;
  }
}
