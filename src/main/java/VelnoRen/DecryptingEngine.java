/*
 * A CipherEngine fixed to decryption; the key, IV, mode, padding and block size are passed on
 * unchanged.
 */
package VelnoRen;

import javax.crypto.Cipher;

public class DecryptingEngine extends CipherEngine {
  public DecryptingEngine(byte[] key, byte[] iv, int mode, int padding, int blockSize) throws CryptoException {
    super(Cipher.DECRYPT_MODE, key, iv, mode, padding, blockSize);
  }
}
