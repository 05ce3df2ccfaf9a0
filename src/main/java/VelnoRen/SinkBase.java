/*
 * Holds a source, sink, mode and byte buffer; setBufferSize swaps in a new zeroed buffer, dropping
 * the old contents.
 */
package VelnoRen;

public class SinkBase {
  protected Object source;
  protected Object sink;
  protected int mode;
  protected byte[] buffer = new byte[0];

  public SinkBase(Object source, Object sink, int mode) {
    this.source = source;
    this.sink = sink;
    this.mode = mode;
  }

  public void setBufferSize(int size) {
    this.buffer = new byte[size];
  }
}
