/*
 * A checked exception that carries only a message text.
 */
package VelnoRen;

public class TransferException extends Exception {
  public TransferException(String message) {
    super(message);
  }
}
