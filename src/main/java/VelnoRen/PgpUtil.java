/*
 * Helpers for OpenPGP packets: fixed tables turn cipher and AEAD algorithm IDs into names, error
 * codes into text, and bytes into hex for packet descriptions. createAeadCipher checks the
 * algorithm pair and returns a Bouncy Castle OCB cipher over AES, wrapped in AeadCipher.
 */
package VelnoRen;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.OCBBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

class PgpUtil {
  /**
   * Indexed by symmetric algorithm ID; the null slots are IDs with no name here and print as
   * Unknown.
   */
  private static final String[] CIPHERS = {"Plaintext", "IDEA", "TripleDES", "CAST5", "Blowfish", null, null,
      "AES-128", "AES-192", "AES-256", "Twofish"};
  private static final String[] AEADS = {null, "EAX", "OCB", "GCM"};

  /** EAX, OCB and GCM all use a 16-byte tag. */
  public static int aeadTagLength(byte aeadAlg) throws CryptoException {
    // Only IDs 1 to 3 (EAX, OCB, GCM) are accepted; any other ID fails with code 108.
    if (aeadAlg < 1 || aeadAlg > 3)
      throw new CryptoException(108, "Do not support AEAD Algorithm ID " + aeadAlg);
    return 16;
  }

  public static String errorMessage(int code) {
    switch (code) {
      case 112: return "Packet content cannot be written directly.";
      case 113: return "Packet is incomplete: IV or authentication tag missing.";
      case 130: return "AEAD decryption failed.";
      default: return "OpenPGP error " + code + ".";
    }
  }

  public static String cipherName(byte alg) {
    // A byte above 127 is negative in Java, so an ID byte of 0x80 reads as -128, falls outside the
    // table and prints as Unknown (-128).
    return alg >= 0 && alg < CIPHERS.length && CIPHERS[alg] != null ? CIPHERS[alg] : "Unknown (" + alg + ")";
  }

  public static String aeadName(byte alg) {
    return alg > 0 && alg < AEADS.length ? AEADS[alg] : "Unknown (" + alg + ")";
  }

  public static void appendHex(byte[] data, int len, PacketInfo info) {
    for (int i = 0; i < len; i++)
      info.append(String.format("%02X", data[i] & 0xff));
  }

  public static void arrayCopy(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
    System.arraycopy(src, srcPos, dst, dstPos, len);
  }

  /**
   * An AES cipher (algorithms 7-9) in OCB mode (AEAD algorithm 2), the only pair the packets read;
   * decrypting for data chunks, encrypting when only the tag is wanted.
   */
  public static AeadCipher createAeadCipher(byte cipherAlg, byte aeadAlg, byte[] key, byte[] nonce, byte[] aad,
      int tagLen, boolean decrypt) throws CryptoException {
    if (cipherAlg < 7 || cipherAlg > 9 || aeadAlg != 2)
      throw new CryptoException(108, "Do not support " + cipherName(cipherAlg) + " with " + aeadName(aeadAlg) + ".");
    OCBBlockCipher ocb = new OCBBlockCipher(AESEngine.newInstance(), AESEngine.newInstance());
    // OCB is built from two AES engines; init takes true for encryption, and the tag length is
    // given in bits, so 16 bytes becomes 128.
    ocb.init(!decrypt, new AEADParameters(new KeyParameter(key), tagLen * 8, nonce, aad));
    return new AeadCipher(ocb);
  }
}
