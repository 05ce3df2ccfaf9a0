/*
 * Holds fixed byte tables of identifier values, grouped under descriptive names, plus byte
 * sequences for named curve object identifiers. Every field is public, static and final, so
 * callers read the tables without an instance; the array contents themselves stay writable.
 */
package VelnoRen;

class AlgorithmIds {
   public final static byte[] SIGNATURE_ALGORITHMS = { 8, 9, 10, 11, 2, 1, 3, 12, 14 };
   public final static byte[] HASH_ALGORITHMS = { 8, 9, 10, 11, 2, 1, 3 };
   public final static byte[] CURVE_IDS = { 8, 9, 10, 2, 11 };
   public final static byte[] KEY_EXCHANGE_IDS = { 1, 16, 17, 19, 22, 27, 28 };
   public final static byte[] SIGNATURE_TYPES = { 1, 17, 19 };
   public final static byte[] CIPHER_TYPES = { 9, 8, 7, 4, 10, 1, 2, 3 };
   public final static byte[] CIPHER_MODES = { 9, 8, 7 };
   public final static byte[] MAC_MODES = { 2, 9, 8, 7 };
   /**
    * Points to the same array as SharedConstants.EMPTY_BYTES rather than creating a new empty
    * array.
    */
   public final static byte[] EMPTY_BYTES = SharedConstants.EMPTY_BYTES;
   public final static byte[] COMPRESSION_IDS = { 1, 2, 3, 0 };
   /**
    * Read as consecutive two-byte pairs; the table holds six pairs.
    */
   public final static byte[] CIPHER_AEAD_PAIRS = new byte[] {
      9,  2,
      9,  3,
      8,  2,
      8,  3,
      7,  2,
      7,  3,
   };
   /**
    * The identifier byte sequences below have different lengths, so code that compares against
    * them must compare whole arrays.
    */
   public final static byte[] NIST_P256_OID = new byte[] {
      42, -122, 72, -50, 61, 3, 1, 7
   };
   public final static byte[] NIST_P384_OID = new byte[] {
      43, (byte) 0x81, 4, 0, 34
   };
   public final static byte[] NIST_P521_OID = new byte[] {
      43, (byte) 0x81, 4, 0, 35
   };
   public final static byte[] SECP256K1_OID = new byte[] {
      43, (byte) 0x81, 4, 0, 10
   };
   public final static byte[] ED25519_OID = new byte[] {
      43, 6, 1, 4, 1, (byte) 0xDA, 71, 15, 1
   };
   public final static byte[] CURVE25519_OID = new byte[] {
      43, 6, 1, 4, 1, (byte) 0x97, 85, 1, 5, 1
   };
   public final static byte[] BRAINPOOL_P256R1_OID = new byte[] {
      43, 36, 3, 3, 2, 8, 1, 1, 7
   };
   public final static byte[] BRAINPOOL_P384R1_OID = new byte[] {
      43, 36, 3, 3, 2, 8, 1, 1, 11
   };
   public final static byte[] BRAINPOOL_P512R1_OID = new byte[] {
      43, 36, 3, 3, 2, 8, 1, 1, 13
   };
}
