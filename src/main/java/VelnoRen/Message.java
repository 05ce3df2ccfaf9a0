package VelnoRen;

/** An encoded message; its header body names the schema the message follows. */
class Message {
  public Header header = new Header();
  private byte[] data = ObjectWrapper.EMPTY_BYTES;

  public void parse(byte[] bytes) {
    // The array is kept, not copied, and encode gives back that same array.
    this.data = bytes;
  }

  public byte[] encode() {
    return data;
  }

  static class Header {
    public Body body = new Body();
  }

  static class Body {
    public Object schema;
  }
}
