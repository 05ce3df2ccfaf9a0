/*
 * Fills a new array of the requested length from one shared SecureRandom.
 */
package VelnoRen;

import java.security.SecureRandom;

class RandomUtils {
  private static final SecureRandom RANDOM = new SecureRandom();

  public static byte[] randomBytes(int count) {
    byte[] b = new byte[count];
    RANDOM.nextBytes(b);
    return b;
  }
}
