/*
 * Writes packet bytes to a stream and turns an IOException into a CryptoException with code 110
 * and the same message.
 */
package VelnoRen;

import java.io.IOException;
import java.io.OutputStream;

/** Where a packet writes its body. */
public class PacketOutput {
  private final OutputStream out;

  public PacketOutput(OutputStream out) {
    this.out = out;
  }

  public void write(byte[] data, int len) throws CryptoException {
    try {
      out.write(data, 0, len);
    } catch (IOException e) {
      throw new CryptoException(e, 110, e.getMessage());
    }
  }
}
