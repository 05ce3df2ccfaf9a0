package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.OCBBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.jupiter.api.Test;

class CryptoFilesTest {
  private static final HexFormat HEX = HexFormat.of();

  @Test
  void sha224MatchesKnownVectorAndJdkAcrossBlocksAndClones() throws Exception {
    Sha224Digest d = new Sha224Digest();
    d.update("abc".getBytes(), 0, 3);
    assertEquals("23097d223405d8228642a477bda255b32aadbce4bda0b3f7e36c9da7", HEX.formatHex(d.digest()));

    byte[] data = new byte[1000];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 7);
    d.update(data, 0, 300);
    Sha224Digest copy = (Sha224Digest) d.clone();
    d.update(data, 300, 700);
    copy.update(data, 300, 700);
    byte[] expected = MessageDigest.getInstance("SHA-224").digest(data);
    assertArrayEquals(expected, d.digest());
    assertArrayEquals(expected, copy.digest());
  }

  @Test
  void aesEnginesRoundTripAndKeySizesAreChecked() throws Exception {
    AesEngineFactory f = new AesEngineFactory();
    f.generateKey();
    f.generateIv();
    assertEquals(32, f.key.length);
    byte[] plain = "seventeen bytes!!".getBytes();
    CipherEngine enc = f.createEncryptEngine(f.key, f.iv);
    ByteArrayOutputStream ct = new ByteArrayOutputStream();
    ct.writeBytes(enc.update(plain, 0, plain.length));
    ct.writeBytes(enc.doFinal());
    assertEquals(32, ct.size());
    CipherEngine dec = f.createDecryptEngine(f.key, f.iv);
    byte[] c = ct.toByteArray();
    ByteArrayOutputStream back = new ByteArrayOutputStream();
    back.writeBytes(dec.update(c, 0, c.length));
    back.writeBytes(dec.doFinal());
    assertArrayEquals(plain, back.toByteArray());
    assertThrows(CryptoException.class, () -> f.setKey(new byte[33]));
  }

  /** Builds a v1 OCB packet body chunk by chunk as the OpenPGP rules say, independently of the packet. */
  private static byte[] aeadBody(byte[] key, byte[] iv, byte[] plain, int chunkSize) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {1, 9, 2, 6});
    out.write(iv);
    long index = 0;
    for (int off = 0;; off += chunkSize, index++) {
      boolean fin = off >= plain.length;
      byte[] ad = new byte[fin ? 21 : 13];
      ad[0] = (byte) 0xd4;
      ad[1] = 1;
      ad[2] = 9;
      ad[3] = 2;
      ad[4] = 6;
      ByteUtil.putLong(index, ad, 5, 8);
      if (fin)
        ByteUtil.putLong(plain.length, ad, 13, 8);
      byte[] nonce = iv.clone();
      for (int k = 0; k < 8; k++)
        nonce[14 - k] ^= (byte) (index >>> (8 * k));
      OCBBlockCipher ocb = new OCBBlockCipher(AESEngine.newInstance(), AESEngine.newInstance());
      ocb.init(true, new AEADParameters(new KeyParameter(key), 128, nonce, ad));
      int len = fin ? 0 : Math.min(chunkSize, plain.length - off);
      byte[] c = new byte[ocb.getOutputSize(len)];
      int n = ocb.processBytes(fin ? c : plain, fin ? 0 : off, len, c, 0);
      ocb.doFinal(c, n);
      out.write(c);
      if (fin)
        return out.toByteArray();
    }
  }

  private static byte[] decrypt(byte[] key, byte[] body) throws Exception {
    AeadEncryptedDataPacket p = new AeadEncryptedDataPacket();
    p.setInput(new ByteArrayInputStream(body), body.length, true);
    p.setSessionKey(key, 32);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1000];
    for (int n; (n = p.read(buf, 0, buf.length)) > 0;)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  @Test
  void aeadPacketDecryptsChunksAndChecksTheFinalTag() throws Exception {
    byte[] key = RandomUtils.randomBytes(32);
    byte[] iv = RandomUtils.randomBytes(15);
    byte[] plain = new byte[5000];
    Arrays.fill(plain, (byte) 'x');
    byte[] body = aeadBody(key, iv, plain, 4096);
    assertArrayEquals(plain, decrypt(key, body));

    body[body.length - 1] ^= 1;
    CryptoException e = assertThrows(CryptoException.class, () -> decrypt(key, body));
    assertEquals(130, e.code);
  }

  @Test
  void lzwDecompressesCompressOutputAcrossCodeWidths() throws Exception {
    // made by an LZW encoder in the compress format (block mode, 16 bits) and checked with gzip -d:
    // 3074 bytes of text, codes growing from 9 to 11 bits
    byte[] z = Base64.getDecoder().decode("H52QesrQCRMjBwiBYXDMABGGDRw0YQyKQUjDBkOHEG3QAEGmDJuBGycOrFHj4EAcHD0OjBHDZJgbIESGkYGy4cOXCxFa7PgxTMkzYdq0CTMDJsIYKGXeyAlnTho2b9zcaAlUKMGFPEHCVAojJsIbMi7evGEwaxgbOQfmMBhwpEE6aChaLNP0adQZVIMOxVFWJcGudJ1CdWMDJlyKCw8PnGFRZoySCGW0bEvwbdyRC21CxFFSZg6YlGkspHzDouKXG08nRTgj9eWEEr8erDsYR9jTjF1yBkH59msaP/W+XD0QrViIMozSjhpjp98agIsvlCkZxOkaLQPbdRPD6MAbgJe7yRE9DHCXMgxWHRqj6/rKKXvi2Gi25ekbwa3OYCo4qnvhNYz2FUqUNXecTyghBJ1LC8pkQ3bfxXeShD5Z9F4MG5FmkWZXHQgWCO/ZQJx5G2IUEYU3JLiSQdoNRkOGOnXlmGsKWqZTduK1B6JwMQio1kYtRvXgjlbZUOJNMlhUYE0mfjZbf27Y5tVJLIpnJG+RTYZQDiiZJSKWJ7VkVooUzlBeDvT5JUNJp53HIX/b2RAelDLAOBJock0504jpWffammDOZNprZB04JGVSyjSfnjT01dOQ75EUKEsMsqhWZ1uG9V517y30Hn5+IqQQkUORqZqd8G16YA5hOQhTpCWZldyBM4RlVlEUOknZfi4ZyCGagdag4lkbhYhSiDBxWIOFwt2QbJPqCSeDpsLJqedUB9Jg32trXdvSm2L6NUNJv46oUajffdvkVgoqOSCFOCQoXg2GvXauWXw9uR22ZtFLqk/TKdhVmzKKGutzIUWmHJSP/ZuDlivJy3C9kY244GkydCVreTZABlJaM5UUWsFqhdVboOChW2G2bOk0l5WYrpRmTz3qyWuQbuQ3VGv/1gDkvHkViZJqLa+EI5SvApjwYhtxiENLMvGqFEz46jtYw6dB/FJ5PEdKIYb/8sqhDFiJWyWUhZVJcXHFCsfzyTg3baKtfnWsMl4q1ywqjcVZSqzVUcVLYZ+96eyT1sxaBbWoc24n6ad67qbTz0g7J5/EjqtMdth8h9G4i+5+19Wu6t40g6MgGT46ReZ+LuTMi5UOEaU4Uxqp7D519SbmtWnsl47vLbolniXnffZ2rPbsUg6eVvvsTThQ/bvuJhr+9KQg++s09dD7/mhYOA/82oiLesbma7XaXHZPzA9uo3TLqxw94OMxOVaXfkVrFQ3gizcqzoW6kMrWRpSlJQR/8hkUaxbmuPf5JDaiKxMEz8I9iODqNA7kWWQspxY9IYV+FfmXs+gHtt440AbgW8y/xCcqAmKHfu2LlI/MQ6CjiAwhq1NL6HKnJ0D9inLbSR+iXNIoRs1Fh/R7GcMyYyLh+S9oOzua4244kDoFS243cdJXvFc8BzEoaVaREs5Q6KH/WKU615lhbnCWPpy98FZDIxSECGI9alkFdX+7Dxd9QryIuLBtVknZrRZXRZN9hZDm2SMNGDiYD8mKiH7LwcF6QgPeRUU0hoJTI2dooPpIcTB4AQ==");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    LzwDecompressor.decompress(new ByteArrayInputStream(z), out, null, z.length);
    byte[] plain = out.toByteArray();
    assertEquals(3074, plain.length);
    assertTrue(new String(plain).startsWith("zeta19 eta83 alpha9 beta46"));
    assertEquals("92e566632cadb0cff984c93fee6a817782dccff3e8fd9f7072446cb32740898e",
        HEX.formatHex(MessageDigest.getInstance("SHA-256").digest(plain)));

    z[1] = 0;
    StatusException e = assertThrows(StatusException.class,
        () -> LzwDecompressor.decompress(new ByteArrayInputStream(z), out, null, 0));
    assertEquals(102, e.code);
  }

  @Test
  void pkcsContentEncodesDerAndDecodesItsCertificateBag() {
    PkcsContentHandler h = new PkcsContentHandler();
    h.contentType.value = "1.2.840.113549.1.9.22.1";
    OctetString cert = new OctetString();
    cert.value = new byte[] {1, 2, 3};
    h.innerContent.inner = cert;
    Asn1Writer w = new Asn1Writer();
    h.encode(w);
    byte[] der = w.toByteArray();
    assertEquals("3013060a2a864886f70d01091601a0050403010203", HEX.formatHex(der));

    PkcsContentHandler back = new PkcsContentHandler();
    assertEquals(der.length, back.decode(der, 0));
    assertTrue(back.decoded);
    assertEquals("1.2.840.113549.1.9.22.1", back.contentType.value);
    assertArrayEquals(new byte[] {1, 2, 3}, ((OctetString) back.innerContent.inner).value);
  }

  @Test
  void appPacketRoundTripsThroughProtectionAndAKeyUpdate() throws Exception {
    byte[] a = RandomUtils.randomBytes(32), b = RandomUtils.randomBytes(32);
    KeyManager client = new KeyManager(a, b), server = new KeyManager(b, a);
    QuicBuffer frames = new QuicBuffer();
    new CryptoFrame(70000, new byte[] {5, 6, 7}).write(frames);

    AppPacket sent = new AppPacket();
    sent.packetNumber = 9;
    sent.payload = frames.toByteArray();
    PacketBuffer wire = new PacketBuffer();
    sent.write(wire, client);
    AppPacket got = new AppPacket();
    got.read(new PacketBuffer(wire.toByteArray()), server);
    assertEquals(9, got.packetNumber);
    QuicBuffer in = new QuicBuffer(got.payload);
    assertEquals(6, in.readVarInt());
    CryptoFrame f = new CryptoFrame();
    f.read(in);
    assertEquals(70000, f.offset);
    assertArrayEquals(new byte[] {5, 6, 7}, f.data);

    // the client moves to the next keys and phase 1; the server follows on seeing the bit
    client.updateKeys();
    client.setKeyPhase(10, 1);
    AppPacket next = new AppPacket();
    next.packetNumber = 10;
    next.payload = frames.toByteArray();
    PacketBuffer wire2 = new PacketBuffer();
    next.write(wire2, client);
    AppPacket got2 = new AppPacket();
    got2.read(new PacketBuffer(wire2.toByteArray()), server);
    assertEquals(1, server.keyPhase());
    assertArrayEquals(frames.toByteArray(), got2.payload);
    assertThrows(PacketException.class, () -> new AppPacket().read(new PacketBuffer(wire.toByteArray()), client));
  }
}
