package VelnoRen;

/**
 * INITIAL_BYTES is one shared array, so writing into it changes it for every user.
 */
class Defaults {
  /** The connection id a packet starts with: 8 zero bytes, the width AppPacket reads. */
  public static final byte[] INITIAL_BYTES = new byte[8];
}
