package VelnoRen;

import java.util.Arrays;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.AEADBlockCipher;

/** One AEAD operation (one chunk, or the final tag) over a keyed block cipher mode. */
class AeadCipher {
  private final AEADBlockCipher cipher;

  AeadCipher(AEADBlockCipher cipher) {
    this.cipher = cipher;
  }

  /** Encrypts or decrypts len bytes; with last, the operation ends and the tag is added or checked. */
  public byte[] processChunk(byte[] in, int off, int len, boolean last) throws InvalidCipherTextException {
    // Sized for what this call can output, tag included; the copy trims it to the bytes actually
    // written.
    byte[] out = new byte[cipher.getOutputSize(len)];
    int n = cipher.processBytes(in, off, len, out, 0);
    if (last)
      n += cipher.doFinal(out, n);
    return Arrays.copyOf(out, n);
  }

  /** On an encrypting cipher, the tag over the given data and the associated data. */
  public byte[] computeTag(byte[] in, int off, int len, boolean last) throws InvalidCipherTextException {
    processChunk(in, off, len, last);
    // getMac gives the tag of the last doFinal, so it covers this data only when last is true.
    return cipher.getMac();
  }
}
