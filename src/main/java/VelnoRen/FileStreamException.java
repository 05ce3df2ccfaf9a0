/*
 * A StatusException that carries a numeric code along with its message.
 */
package VelnoRen;

class FileStreamException extends StatusException {
  public FileStreamException(int code, String message) {
    super(code, message);
  }
}
