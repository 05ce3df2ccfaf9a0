/*
 * Accumulates received bytes in one growing buffer and header entries in one Vector. getData
 * returns a fresh array holding all bytes so far, while getHeaders returns the live Vector.
 */
package VelnoRen;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/** The data and headers received in a transfer, accumulated. */
class TransferStore {
  private final ByteArrayOutputStream data = new ByteArrayOutputStream();
  private final Vector headers = new Vector();

  public void addData(byte[] bytes) {
    data.write(bytes, 0, bytes.length);
  }

  public void addHeaders(Vector list) {
    headers.addAll(list);
  }

  public Vector getHeaders() {
    return headers;
  }

  public byte[] getData() {
    return data.toByteArray();
  }
}
