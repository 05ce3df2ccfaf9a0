package VelnoRen;

/**
 * Call init, then update until last is set, then getDigest.
 */
public interface DigestAlgorithm {
  void init(String algorithm) throws CryptoException;

  /** With last, data is the final part and the digest is completed. */
  void update(byte[] data, int off, int len, boolean last) throws CryptoException;

  void reset() throws CryptoException;

  byte[] getDigest();

  DigestAlgorithm copy() throws ConnectorException;
}
