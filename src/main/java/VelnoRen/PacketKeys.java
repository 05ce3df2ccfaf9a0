/*
 * Derives the packet key, IV and header protection key from one traffic secret with
 * HKDF-Expand-Label, then uses them to seal and open payloads with AES-GCM and to make header
 * masks with AES-ECB. next derives the following key phase from the current secret and keeps the
 * header protection key, so masks stay the same across key updates. Each seal or open builds a new
 * cipher with its own per-packet nonce.
 */
package VelnoRen;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The AES-128-GCM packet protection keys derived from one traffic secret (RFC 9001, 5). */
class PacketKeys {
  private final byte[] secret;
  private final byte[] key;
  private final byte[] iv;
  /**
   * Not final because next() overwrites it on the new instance with this key's value.
   */
  private byte[] hp;

  public PacketKeys(byte[] secret) throws GeneralSecurityException {
    this.secret = secret;
    key = expandLabel(secret, "quic key", 16);
    iv = expandLabel(secret, "quic iv", 12);
    hp = expandLabel(secret, "quic hp", 16);
  }

  /** The keys of the next key phase; the header protection key stays. */
  PacketKeys next() throws GeneralSecurityException {
    PacketKeys next = new PacketKeys(expandLabel(secret, "quic ku", secret.length));
    next.hp = hp;
    return next;
  }

  /** TLS 1.3 HKDF-Expand-Label with SHA-256 and an empty context. */
  static byte[] expandLabel(byte[] secret, String label, int len) throws GeneralSecurityException {
    byte[] l = ("tls13 " + label).getBytes(StandardCharsets.US_ASCII);
    ByteArrayOutputStream info = new ByteArrayOutputStream();
    // The info is the HkdfLabel: a 2-byte big-endian output length, a 1-byte length of the
    // prefixed label, the label, then a zero-length context.
    info.write(len >>> 8);
    info.write(len);
    info.write(l.length);
    info.write(l, 0, l.length);
    info.write(0);
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(secret, "HmacSHA256"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] t = new byte[0];
    // Chains HKDF-Expand blocks T(i) = HMAC(secret, T(i-1) | info | i) until len bytes exist; with
    // SHA-256 a 16-byte key needs only one 32-byte block.
    for (int i = 1; out.size() < len; i++) {
      mac.update(t);
      mac.update(info.toByteArray());
      t = mac.doFinal(new byte[] {(byte) i});
      out.write(t, 0, t.length);
    }
    return ByteUtil.copy(out.toByteArray(), 0, len);
  }

  private Cipher aead(int mode, long packetNumber, byte[] aad) throws GeneralSecurityException {
    byte[] nonce = iv.clone();
    // The nonce is the IV with the packet number XORed big-endian into its last 8 bytes; packet
    // number 1 flips only the lowest bit of byte 11.
    for (int i = 0; i < 8; i++)
      nonce[11 - i] ^= (byte) (packetNumber >>> (8 * i));
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
    c.updateAAD(aad);
    return c;
  }

  byte[] seal(long packetNumber, byte[] header, byte[] payload) {
    try {
      return aead(Cipher.ENCRYPT_MODE, packetNumber, header).doFinal(payload);
    } catch (GeneralSecurityException e) {
      throw new PacketException(e);
    }
  }

  byte[] open(long packetNumber, byte[] header, byte[] data, int off, int len) throws GeneralSecurityException {
    return aead(Cipher.DECRYPT_MODE, packetNumber, header).doFinal(data, off, len);
  }

  /** The 5-byte header protection mask from the 16-byte sample at data[off]. */
  byte[] headerMask(byte[] data, int off) {
    try {
      Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
      c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hp, "AES"));
      // Encrypts exactly one block, so data needs 16 bytes from off.
      return c.doFinal(data, off, 16);
    } catch (GeneralSecurityException e) {
      throw new PacketException(e);
    }
  }
}
