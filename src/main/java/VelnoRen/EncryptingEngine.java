/*
 * A CipherEngine fixed to encryption; the key, IV, mode, padding and block size are passed on
 * unchanged.
 */
package VelnoRen;

import javax.crypto.Cipher;

public class EncryptingEngine extends CipherEngine {
  public EncryptingEngine(byte[] key, byte[] iv, int mode, int padding, int blockSize) throws CryptoException {
    super(Cipher.ENCRYPT_MODE, key, iv, mode, padding, blockSize);
  }
}
