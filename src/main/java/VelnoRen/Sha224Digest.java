/*
 * SHA-224 built on the SHA-256 engine, differing only in the 224-bit output length and the initial
 * state words.
 */
package VelnoRen;

public class Sha224Digest extends Sha256Digest {
  public Sha224Digest() {
    digestLength = 224;
    reset();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    Sha224Digest copy = new Sha224Digest();
    copyInto(copy);
    return copy;
  }

  @Override
  public void reset() {
    // The base reset runs first so that the eight words set below are the ones that remain.
    super.reset();
    // SHA-224 initial hash values
    state[0] = -1056596264;
    state[1] = 914150663;
    state[2] = 812702999;
    state[3] = -150054599;
    state[4] = -4191439;
    state[5] = 1750603025;
    state[6] = 1694076839;
    state[7] = -1090891868;
  }
}
