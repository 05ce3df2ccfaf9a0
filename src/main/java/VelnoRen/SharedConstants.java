package VelnoRen;

/** Constants shared by the library; the other holders of EMPTY_BYTES extend this class. */
public class SharedConstants {
  /**
   * Having no elements, this shared array cannot be changed through any of its holders.
   */
  public static final byte[] EMPTY_BYTES = new byte[0];
}
