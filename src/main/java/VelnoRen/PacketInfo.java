/*
 * Builds text through chained append calls; clear empties it so one instance can be reused for
 * each toString.
 */
package VelnoRen;

/** The text a packet's toString() builds. */
class PacketInfo {
  private final StringBuilder text = new StringBuilder();

  public PacketInfo append(Object value) {
    text.append(value);
    return this;
  }

  public void clear() {
    text.setLength(0);
  }

  public String asString() {
    return text.toString();
  }
}
