package VelnoRen;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An AES cipher (the only block cipher with a factory) in one direction. mode: 0 ECB, 1 CBC;
 * padding: 0 none, 1 PKCS#5.
 */
public abstract class CipherEngine {
  private static final String[] MODES = {"ECB", "CBC"};
  private static final String[] PADDINGS = {"NoPadding", "PKCS5Padding"};
  protected final Cipher cipher;

  protected CipherEngine(int direction, byte[] key, byte[] iv, int mode, int padding, int blockSize)
      throws CryptoException {
    try {
      // A mode or padding outside 0..1 fails here and is rethrown as CryptoException 1005.
      cipher = Cipher.getInstance("AES/" + MODES[mode] + "/" + PADDINGS[padding]);
      SecretKeySpec k = new SecretKeySpec(key, "AES");
      // ECB takes no IV; CBC uses the first blockSize/8 bytes, e.g. 16 for 128 bits.
      if (mode == 0)
        cipher.init(direction, k);
      else
        cipher.init(direction, k, new IvParameterSpec(iv, 0, blockSize / 8));
    } catch (Exception e) {
      throw new CryptoException(e, 1005, e.getMessage());
    }
  }
}
