/*
 * Base for stream filters in which every hook does nothing, so a subclass overrides the stages it
 * needs. filterStream runs filterInput into an in-memory buffer and feeds that buffer to
 * filterOutput. The state vector produced by the input stage is passed on as the input states of
 * the output stage.
 */
package VelnoRen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

class StreamFilter {

    private FilterConfig config = null;

    public StreamFilter(FilterConfig config) {

        this.config = config;
    }
            
    protected void initialize() {
        // do nothing
    }

    protected void cleanup() throws CodecException {
        // do nothing
    }

    public void beginStream(
        InputStream is, 
        OutputStream os, 
        Vector istates, 
        Vector ostates)
        throws CodecException {
        // do nothing
    }

    public void decodeStream(
        InputStream is, 
        OutputStream os,
        Vector istates,
        Vector ostates)
        throws CodecException {

        // do nothing
    }

    public void encodeStream(
        InputStream is, 
        OutputStream os,
        Vector istates,
        Vector ostates)
        throws CodecException {
        // do nothing
    }

    public void filterInput(
        InputStream is, 
        OutputStream os,
        Vector istates,
        Vector ostates) {

        // do nothing
    }

    public void filterOutput(
        InputStream is, 
        OutputStream os, 
        Vector istates,
        Vector ostates) {

        // do nothing
    }

    public void filterStream(
        InputStream is, 
        OutputStream os, 
        Vector istates,
        Vector ostates) {

        // run the input filter into a buffer, then the output filter on that buffer

        ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
        // Created fresh on each call: it receives filterInput's output states and becomes
        // filterOutput's input states, so no state is shared between calls through it.
        Vector local = new Vector();

        filterInput(is, ostrm, istates, local);
        // The whole input stage is held in memory before the output stage sees any byte.
        ByteArrayInputStream istrm = new ByteArrayInputStream(ostrm.toByteArray());
        filterOutput(istrm, os, local, ostates);
    }
}
