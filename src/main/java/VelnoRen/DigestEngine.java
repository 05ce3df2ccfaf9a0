package VelnoRen;

import java.security.MessageDigest;

/** A JDK MessageDigest by name, from the named provider or, for null, the default ones. */
class DigestEngine implements Cloneable {
  private MessageDigest md;
  /**
   * This is empty until doFinal; init and reset empty it again.
   */
  private byte[] result = new byte[0];

  public DigestEngine(String javaDigestName, String provider) throws CryptoException {
    try {
      // A null provider searches all installed ones; any lookup failure becomes error 1005.
      md = provider == null ? MessageDigest.getInstance(javaDigestName) : MessageDigest.getInstance(javaDigestName, provider);
    } catch (Exception e) {
      throw new CryptoException(e, 1005, "Unsupported digest algorithm: " + javaDigestName);
    }
  }

  public void init() {
    md.reset();
    result = new byte[0];
  }

  /** The output arguments are unused: a digest gives its output at the end. */
  public void update(byte[] data, int off, int len, byte[] out, int outOff) {
    md.update(data, off, len);
  }

  public void doFinal(byte[] data, int off, int len) {
    md.update(data, off, len);
    // digest() also resets md, so the engine can be reused without init.
    result = md.digest();
  }

  public byte[] getResult() {
    return result;
  }

  public void reset() {
    init();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    DigestEngine copy = (DigestEngine) super.clone();
    // md is cloned, so the copy's state moves on separately; the result array is shared with the
    // original.
    copy.md = (MessageDigest) md.clone();
    return copy;
  }
}
