/*
 * Holds a protocol version, a 32-byte session id, cipher suite bytes, extension type numbers,
 * compression methods and an extension list. parse reads these fields in that order from a shared
 * cursor, and encode writes them back in the same order. getSupportedVersions builds a version
 * list from one extension when it is present, or from the version field otherwise.
 */
package VelnoRen;

class TlsSessionParameters {
   public int version = 0;
   public byte[] sessionId = SharedConstants.EMPTY_BYTES;
   public byte[] cipherSuites = SharedConstants.EMPTY_BYTES;
   public int[] extensionTypes = new int[0];
   public byte[] compressionMethods = new byte[0];
   public ExtensionList extensions = new ExtensionList();
   public byte[] random = SharedConstants.EMPTY_BYTES;
   
   /**
    * cursor is a one-element in/out position. Reading starts at cursor[0], which is advanced by
    * the reader's final position so the caller can continue after this block.
    */
   public void parse(byte[] params, int[] cursor) {
      TlsBuffer reader = new TlsBuffer(params, cursor[0], params.length - cursor[0]);
      
      version = reader.readUInt16();
      // The session id is read as exactly 32 bytes with no length prefix; encode also writes it
      // without a prefix.
      sessionId = reader.readBytes(32);
      cipherSuites = reader.readBytes(reader.readByte() & 0xff);
      
      // The two-byte prefix counts bytes, so a value of 6 gives three two-byte extension types.
      extensionTypes = new int[reader.readUInt16() / 2];
      for (int i=0; i < extensionTypes.length; i++) {
         extensionTypes[i] = reader.readUInt16();
      }

      compressionMethods = new byte[reader.readByte() & 0xff];
      for (int i=0; i < compressionMethods.length; i++) {
         compressionMethods[i] = reader.readByte();
      }
      
      // The extension list is optional and is read only when at least two bytes remain.
      if (reader.remaining() >= 2) {
         extensions.read(reader);
      }
      
      cursor[0] += reader.getPosition();
   }
   
   public byte[] encode() {
      TlsBuffer writer = new TlsBuffer();
      
      writer.writeUInt16(version);
      writer.writeBytes(sessionId);
      
      // A null or empty cipher suite array is written as a single zero length byte.
      if (cipherSuites != null && cipherSuites.length > 0) {
         writer.writeUInt8(cipherSuites.length);
         writer.writeBytes(cipherSuites);
      }
      else {
         writer.writeUInt8(0);
      }
      
      writer.writeUInt16(extensionTypes.length * 2);
      for (int i = 0; i < extensionTypes.length; i++) {
         writer.writeUInt16(extensionTypes[i]);
      }
      
      writer.writeUInt8(compressionMethods.length);
      for (int i = 0; i < compressionMethods.length; i++) {
         writer.writeByte(compressionMethods[i]);
      }

      writer.writeBytes(extensions.encode());
      
      return writer.toByteArray();
   }
   
   public int[] getSupportedVersions() {
      Extension versionsExt = extensions.find(43);
      if (versionsExt != null) {
         return versionsExt.getValues();
      }
      // Without that extension, any version from 0x0303 upward gets the four-entry list, and an
      // unrecognized lower version gets an empty array.
      if (version >= 0x0303) { // TLS 1.2
         return new int[] { 0x0303, 0x0302, 0x0301, 0x0300 };
      }
      else if (version == 0x0302) { // TLS 1.1
         return new int[] { 0x0302, 0x0301, 0x0300 };
      }
      else if (version == 0x0301) { // TLS 1.0
         return new int[] { 0x0301, 0x0300 };
      }
      else if (version == 0x0300) { // SSL 3.0
         return new int[] { 0x0300 };
      }
      else {
         return new int[] {};
      }
   }
}
