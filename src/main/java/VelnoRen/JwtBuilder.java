package VelnoRen;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

/**
 * Builds a JWT signed RS256 with the private key of a certificate in a PFX or JKS store, given as a
 * file or as its Base64 text; the claims are when it was issued and when it expires, an hour later.
 */
public class JwtBuilder {
  private PrivateKey key;

  /** 2 is RS256, the one algorithm a certificate's RSA key signs with here. */
  public void setAlgorithm(int algorithm) {
    // Any code but 2 throws. The header always says RS256.
    if (algorithm != 2)
      throw new IllegalArgumentException("Unsupported JWT algorithm: " + algorithm);
  }

  /**
   * storeType is a StringUtils.parseStoreType code. The subject picks the store's certificate whose
   * subject contains it; "*" picks the first.
   */
  public void setCertificate(int storeType, String store, String password, String subject) throws ReportException {
    // Indexed by storeType - 2: codes 2 and 3 are PKCS12, 4 and 5 JKS.
    String[] types = {"PKCS12", "PKCS12", "JKS", "JKS"};
    // Codes outside 2..5 would fall outside the types table.
    if (storeType < 2 || storeType > 5)
      throw new ReportException("Unsupported certificate store type for a JWT: " + storeType);
    // A null password opens the store with an empty one.
    char[] pass = password == null ? new char[0] : password.toCharArray();
    // An even code names a file. An odd code holds the store as Base64 text, and the MIME decoder
    // also accepts line breaks in it.
    try (InputStream in = storeType % 2 == 0 ? new FileInputStream(store)
        : new ByteArrayInputStream(Base64.getMimeDecoder().decode(store))) {
      KeyStore ks = KeyStore.getInstance(types[storeType - 2]);
      ks.load(in, pass);
      for (String alias : Collections.list(ks.aliases())) {
        X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
        // Only entries that hold a private key count. The subject is matched as a substring of the
        // certificate's RFC 2253 name, and the first match in alias order wins.
        if (ks.isKeyEntry(alias) && ("*".equals(subject) || cert.getSubjectX500Principal().getName().contains(subject))) {
          // The key is unlocked with the store's password.
          key = (PrivateKey) ks.getKey(alias, pass);
          return;
        }
      }
      // Reached only when no entry matched.
      throw new ReportException("No certificate with subject " + subject + " in the store.");
    } catch (IOException | GeneralSecurityException e) {
      throw new ReportException(StringUtils.getMessage(e), e);
    }
  }

  /** The options ask for the platform's own security API, which the Java key store already is. */
  public void setCertificateWithOptions(int storeType, String store, String password, String subject, String options)
      throws ReportException {
    setCertificate(storeType, store, password, subject);
  }

  /** The JWT's text, as bytes. */
  public byte[] build() throws ReportException {
    // Seconds since the epoch; exp is an hour on, e.g. iat 1000 gives exp 4600.
    long now = System.currentTimeMillis() / 1000;
    String content = part("{\"alg\":\"RS256\",\"typ\":\"JWT\"}") + "."
        + part("{\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}");
    try {
      Signature s = Signature.getInstance("SHA256withRSA");
      // setCertificate must have found a key before build runs.
      s.initSign(key);
      s.update(content.getBytes(StandardCharsets.US_ASCII));
      // The signature covers "header.payload" and is added Base64url-encoded without padding, as
      // are both parts.
      return (content + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(s.sign()))
          .getBytes(StandardCharsets.US_ASCII);
    } catch (GeneralSecurityException e) {
      throw new ReportException(StringUtils.getMessage(e), e);
    }
  }

  private static String part(String json) {
    // Each part is its JSON as UTF-8, Base64url-encoded without "=" padding.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
  }
}
