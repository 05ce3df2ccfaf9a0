/*
 * Reads and writes a block made of an optional length-prefixed header, a varint total length, and
 * that many bytes of varint-length-prefixed values, each optionally followed by an encoded
 * Attribute. withAttributes decides whether the header and the per-value attributes are present.
 * values and attributes are parallel lists matched by index.
 */
package VelnoRen;

import java.util.Vector;

class EncodedBlock {

    public boolean withAttributes = true;
    public byte[] header = ObjectWrapper.EMPTY_BYTES;
    public Vector values = new Vector();
    public Vector attributes = new Vector();

    public EncodedBlock(boolean withAttributes) {

        this.withAttributes = withAttributes;
    }

    /**
     * pos is an in/out cursor: reading starts at pos[0], and pos[0] is moved past the block, even
     * when the total length is 0.
     */
    public void decode(byte[] buffer, int[] pos) {

        ByteStream istrm = new ByteStream(buffer, pos[0], buffer.length-pos[0]);

        if (withAttributes) {

            int length = istrm.readLength();
            header = istrm.readBytes(length); 
        }

        int totalLength = istrm.readVarint(); 

        // bail if no more to read.

        if (totalLength == 0) {
            pos[0] = istrm.position();
            return;
        }

        byte[] valuesBlock = istrm.readBytes(totalLength);

        pos[0] = istrm.position(); 

        istrm = new ByteStream(valuesBlock);

        while (istrm.remaining() > 0) {

            int valueLength = istrm.readVarint();

            // Zero-length entries are dropped and read no attribute.
            if (valueLength > 0) {

                values.add(istrm.readBytes(valueLength));
                
                if (withAttributes) {

                    // An attribute is read only if bytes remain, so a last value without one still
                    // decodes.
                    if (istrm.remaining() > 0) { 

                        Attribute attr = new Attribute();
                        attr.decode(istrm);
                        attributes.add(attr);
                    }
                }
            }
        }
    }

    public byte[] encode() {

        ByteStream ostrm = new ByteStream();

        if (withAttributes) {

            ostrm.writeLength(header.length);

            if (header.length > 0) {
                ostrm.write(header);
            }
        }

        ByteStream valuesOut = new ByteStream();

        for (int ii = 0; ii < values.size(); ii++) {

            byte[] value = (byte[])values.get(ii);
            valuesOut.writeVarint(value.length);
            valuesOut.write(value);

            if (withAttributes) {

                // A missing attribute is written as a default Attribute so that every value keeps
                // its slot.
                Attribute attr = (ii < attributes.size())?(Attribute)attributes.get(ii):new Attribute();         
                valuesOut.write(attr.encode());
            }
        }
            
        // The total is the byte size of the whole values section, attributes included, which is
        // the length decode reads.
        ostrm.writeVarint(valuesOut.size());

        if (valuesOut.size() > 0) {
            ostrm.write(valuesOut.toByteArray());
        }

        return ostrm.toByteArray();
    }
}
