/*
 * Builds and parses an application packet: a first byte whose bit 2 (mask 0x04) carries the key
 * phase, then the key bytes, then protection. write sets the phase bit, writes the header,
 * computes keys and protects everything from the packet start with the write keys. read takes the
 * first byte and 8 key bytes, computes keys, removes header protection, and then picks the
 * previous, current or next read keys before it decrypts. Both record in length how many buffer
 * bytes the packet took.
 */
package VelnoRen;

/**
 * Packet carrying application data, protected with the application keys.
 */
class AppPacket extends Packet {
   
   /**
    * Starts as Defaults.INITIAL_BYTES and is replaced by setKeys or by the 8 bytes that read takes
    * from the buffer.
    */
   protected byte[] keys = Defaults.INITIAL_BYTES;
   
   public AppPacket() {
      // Only bit 0x40 is set here; write ORs the key phase into bit 2 on top of it.
      this.firstByte = 64;
   }
   
   @Override
   public int getType() {
      return 2;
   }

   public void setKeys(byte[] keys) {
      this.keys = keys;
   }
   
   @Override
   public void write(PacketBuffer buffer, KeyManager keyAuth) {
      int packetStart = buffer.position();
      // Shifts the phase into bit 2, so phase 1 gives 0x40 | 0x04 = 0x44.
      this.firstByte |= (keyAuth.keyPhase() << 2);
      buffer.writeByte(firstByte);
      buffer.writeBytes(keys);
      try {
         keyAuth.computeKeys();
      }
      catch (Exception e) { }
      
      // Protection starts at packetStart, so it covers the first byte and the key bytes just
      // written.
      protect(buffer, packetStart, keyAuth.writeKeys());
      this.length = buffer.position()-packetStart;
   }
   
   @Override
   public void read(PacketBuffer buffer, KeyManager keyAuth) {
      // The start offset is used both for header unprotection and for the final length.
      int mark = buffer.position();
      this.firstByte = buffer.readByte() & 0xff;
      this.keys = buffer.readBytes(8);
      try {
         keyAuth.computeKeys();
      } catch (Exception e) {
         // The cause is kept in the message, and the caller gets a PacketException.
         throw new PacketException("Failed to compute app keys: "+PacketException.describe(e));
      }
      
      PacketKeys packetKeys = keyAuth.readKeys();
      // The offset right after the 8 key bytes is passed on to decryptPayload.
      int pnumOffset = buffer.position();
      try {
         // Header protection must come off before the phase bit and packetNumber are compared
         // below.
         unprotectHeader(buffer, mark, packetKeys);
         // While previous keys live, packets numbered below the update point use them. For
         // example, with the update at 100, packet 97 decrypts with the previous keys until
         // previousKeysExpiry passes, and then those keys are dropped.
         if (keyAuth.hasPreviousKeys()) {
            // Older packets keep using the previous keys until those expire
            if (System.currentTimeMillis() >= keyAuth.previousKeysExpiry()) {
               keyAuth.discardPreviousKeys();
            }
            else {
               if (packetNumber < keyAuth.keyUpdatePacketNumber())
                  packetKeys = keyAuth.previousKeys();
            }
         }
         // A phase mismatch triggers an update only when no previous keys are held, so a new
         // update cannot start while older keys are still in use. For example, bit 1 against phase
         // 0 calls updateKeys, records the phase at this packet number and rereads the read keys.
         if (!keyAuth.hasPreviousKeys() && ((firstByte & 0x04)>>2) != keyAuth.keyPhase()){
            // The peer switched key phase: move to the next keys
            keyAuth.updateKeys();
            keyAuth.setKeyPhase(packetNumber, ((firstByte & 0x04)>>2));
            packetKeys = keyAuth.readKeys();
         }
         
         decryptPayload(buffer, mark, pnumOffset, packetKeys);
       } catch (Exception e) {
           // Any failure while unprotecting or decrypting is wrapped in a PacketException.
           throw new PacketException(e);
       }
       this.length = buffer.position()-mark;
   }
   
   
   @Override
   public String toString() {
       StringBuilder sb = new StringBuilder();
       sb.append("[APP        ] ");
       sb.append("PkNum("+packetNumber+") ");
       sb.append("KeyPhaseBit("+((firstByte & 0x04)>>2)+")");
       appendDetails(sb);
       return sb.toString();
   }
}
