package VelnoRen;

import java.util.Base64;

class ByteEncoder {
  public static String toText(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }
}
