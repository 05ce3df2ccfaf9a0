/*
 * Pairs a Message, given directly or parsed from raw bytes, with a SchemaRegistry initialized from
 * the message header's schema.
 */
package VelnoRen;

class MessageHolder {

    public Message message = null;

    public SchemaRegistry state = null;

    public MessageHolder(Message message) {
        this.message = message;
        state = new SchemaRegistry();
        SchemaUtil.initialize(state, this.message.header.body.schema);
    }

    public MessageHolder(byte[] bytes) {
        message = new Message();
        state = new SchemaRegistry();
        // Parsing must come first, because the schema is read from the parsed header.
        message.parse(bytes);
        SchemaUtil.initialize(state, message.header.body.schema);
    }

    public byte[] toBytes() {
        return (message == null)?ObjectWrapper.EMPTY_BYTES:message.encode();
    }
}
