package VelnoRen;

abstract class QuicFrame {
  protected int frameType;

  /** Reads the fields after the frame type. */
  public abstract void read(QuicBuffer buffer);

  public abstract void write(QuicBuffer buffer);
}
