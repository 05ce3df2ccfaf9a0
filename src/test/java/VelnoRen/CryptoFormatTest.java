/*
 * Tests edge cases of the ASN.1 content reader, the block decoder, the TLS session parameters
 * round trip, and how BufferedEncryptingStream passes on write failures.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import org.junit.jupiter.api.Test;

class CryptoFormatTest {

  @Test
  void contentOfAnotherTypeIsRejected() {
    // Encodes an object identifier followed by an explicit-tagged empty octet string, wrapped
    // under one tag. Decoding that content must fail with status code 224.
    Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
    oid.value = "1.2.840.113549.1.7.1";
    ExplicitTagged inner = new ExplicitTagged(160);
    inner.inner = new OctetString();
    Asn1Writer w = new Asn1Writer();
    oid.encode(w);
    inner.encode(w);
    w.wrapWithTag(48);
    StatusException e = assertThrows(StatusException.class, () -> new PkcsContentHandler().decode(w.toByteArray(), 0));
    assertEquals(224, e.code);
  }

  @Test
  void emptyBlockMovesPastItsLength() {
    byte[] two = {0, 2, 1, 'A'};
    int[] pos = {0};
    // The first decode reads an empty block and leaves pos at 1. The second decode starts there
    // and yields the single byte 'A'.
    new EncodedBlock(false).decode(two, pos);
    assertEquals(1, pos[0]);
    EncodedBlock next = new EncodedBlock(false);
    next.decode(two, pos);
    assertArrayEquals(new byte[] {'A'}, (byte[]) next.values.get(0));
  }

  @Test
  void longCipherSuiteListReadsBack() {
    TlsSessionParameters p = new TlsSessionParameters();
    p.sessionId = new byte[32];
    p.cipherSuites = new byte[200];
    // A nonzero last byte shows that the whole 200-byte list survives encode and parse, not just
    // its start.
    p.cipherSuites[199] = 7;
    TlsSessionParameters q = new TlsSessionParameters();
    q.parse(p.encode(), new int[1]);
    assertArrayEquals(p.cipherSuites, q.cipherSuites);
  }

  /** Takes flush and close, but fails every write. */
  private static BufferedEncryptingStream overFailingStream() throws IOException {
    // Three bytes against a 32-byte buffer stay buffered, so write succeeds. The failure only
    // surfaces on flush or close, as an UncheckedIOException.
    BufferedEncryptingStream s = new BufferedEncryptingStream(new OutputStream() {
      @Override
      public void write(int b) throws IOException {
        throw new IOException("disk full");
      }
    }, 32);
    s.write(new byte[] {1, 2, 3});
    return s;
  }

  @Test
  void failedBlockWriteReachesTheCaller() throws IOException {
    assertThrows(UncheckedIOException.class, overFailingStream()::flush);
  }

  @Test
  void failedLastWriteOnCloseReachesTheCaller() throws IOException {
    assertThrows(UncheckedIOException.class, overFailingStream()::close);
  }
}
