/*
 * Turns bytes into standard Base64 text, with padding, using the JDK encoder.
 */
package VelnoRen;

import java.util.Base64;

class ByteEncoder {
  public static String toBase64(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }
}
