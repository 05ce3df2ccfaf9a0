/*
 * An unchecked argument error that carries only a message.
 */
package VelnoRen;

class ParameterException extends IllegalArgumentException {
  public ParameterException(String message) {
    super(message);
  }
}
