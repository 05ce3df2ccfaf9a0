/*
 * Encodes a set of Element entries under tag 49. Each entry is written into a separate buffer,
 * which is then copied into the caller's writer.
 */
package VelnoRen;

class SetOfAttributeValues extends SetBase {

    public SetOfAttributeValues() {

        tag = 49;
    }
    
    @Override
    public void encode(TlvWriter writer) throws CodecException {

 		TlvWriter body = new TlvWriter();
        
        for (int ii = 0; ii < elements.size(); ii++) {

            Object element = elements.get(ii);

            // A non-Element entry aborts with code 222 before anything reaches the caller's
            // writer.
            if (!(element instanceof Element)) {
                throw new CodecException(222, "Type validation error in SetOfAttributeValues.");
            }

       		((Element)element).encode(body);
        }
       
        body.writeTag(tag);
        writer.write(body.toByteArray());
    }

    @Override
    protected Element createElement() {
        
        return new Element();
    }
}
