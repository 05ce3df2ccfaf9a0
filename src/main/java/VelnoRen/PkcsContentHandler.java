/*
 * Encodes and decodes a two-part ASN.1 structure: an object identifier for the content type, then
 * an explicitly tagged inner value. Encoding writes both parts into a scratch writer, wraps them
 * in this object's tag and copies the bytes out. Decoding accepts one identifier only and reads
 * its inner value as an OctetString.
 */
package VelnoRen;

class PkcsContentHandler extends Asn1Object
{
    Asn1ObjectIdentifier contentType;

    ExplicitTagged innerContent;

    public PkcsContentHandler()
    {
        this.contentType = new Asn1ObjectIdentifier();
        this.innerContent = new ExplicitTagged(160);
        tag = 48;
    }

    @Override
    public void encode(Asn1Writer encoder)
        throws StatusException
    {
        Asn1Writer c = new Asn1Writer();

        contentType.encode(c);
        innerContent.encode(c);

        c.wrapWithTag(tag);
        encoder.write(c.toByteArray());
    }

    @Override
    protected int decodeContent(byte content[], int offset)
    {
        int pos = offset;

        // A failed identifier decode returns the position reached instead of throwing.
        pos = contentType.decode(content, offset);
        if(!contentType.decoded)
            return pos;

        if(contentType.value.equals("1.2.840.113549.1.9.22.1"))
        {
            pos = innerContent.decodeInto(content, pos, new OctetString());
            if(!innerContent.decoded)
                return pos;
        }
        else
        {
            // Any other identifier throws status 224.
            throw new StatusException(224, "Unrecognized Content-Type object identifier " + contentType.value);
        }

        return finishDecoding(content, pos);
    }
}
