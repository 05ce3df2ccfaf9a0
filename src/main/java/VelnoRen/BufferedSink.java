/*
 * SinkBase constructed with the argument 6 and a 2048-byte buffer size.
 */
package VelnoRen;

public class BufferedSink extends SinkBase {

    public BufferedSink(Object source, Object snk) {
        super(source, snk, 6);
        setBufferSize(2048);
    }


}
