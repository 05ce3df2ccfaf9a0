/*
 * Passes every read through to a wrapped InputStream and reports the bytes actually delivered to a
 * StreamTracker under a label. An optional message is logged once at construction, and close
 * decides whether the wrapped stream is closed too.
 */
package VelnoRen;

import java.io.IOException;
import java.io.InputStream;

class TrackingInputStream extends InputStream {
   
   private String                label = "";
   private StreamTracker listener = null;
   private InputStream           stream = null;
   private boolean               closeStream = true;
   /**
    * A reused one-byte buffer, so single-byte reads allocate nothing.
    */
   private byte[]                oneByte = new byte[1];
   
   public TrackingInputStream(InputStream input, StreamTracker trackListener, String name) {
      // By default there is no start message and the wrapped stream is closed on close.
      this(input, trackListener, name, null, true);
   }
   
   public TrackingInputStream(InputStream        input,
                              StreamTracker      trackListener,
                              String             name,
                              String             message,
                              boolean            closeInput)
   {
      this.stream = input;
      this.listener = trackListener;
      if (name == null)
         name = "";
      this.label = name;
      this.closeStream = closeInput;
      // The message is logged only when a listener exists and the message is non-empty.
      if (listener != null && message != null && message.length() > 0) {
         listener.logMessage(label, message);
      }
   }
   
   
   @Override
   public int available() throws IOException
   {
      return stream.available();
   }
   
   
   @Override
   public int read() throws IOException
   {
      int i = stream.read();
      // End of stream (-1) is returned to the caller but never reported to the listener.
      if ((i != -1) && (listener != null)) {
         oneByte[0] = (byte)((i & 0xff) | 0x00);
         listener.logBytes(label, oneByte, 0, 1);
      }
      return i;
   }

   
   @Override
   public int read(byte[] b, int off, int len) throws IOException
   {
      int n = stream.read(b, off, len);
      // Only positive counts are reported; 0 and -1 pass through silently.
      if ((n > 0) && (listener != null)) {
         listener.logBytes(label, b, off, n);
      }
      return n;
   }
   
   
   @Override
   public void close() throws IOException
   {
      // A wrapped TrackingInputStream is always closed so that close reaches down a chain of them,
      // and an IOException from it is ignored.
      if (closeStream || (stream instanceof TrackingInputStream)) {
         try {
            stream.close();
         }
         catch (IOException ioe) { }
      }
   }

   
}
