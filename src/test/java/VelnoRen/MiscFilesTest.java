package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiscFilesTest {
  static class Events implements StreamListener {
    final List<String> seen = new ArrayList<String>();
    public void onStreamOpen(String text) { seen.add("open " + text); }
    public void onStreamClose(String text) { seen.add("close " + text); }
    public void onElement(String text) { seen.add("element " + text); }
  }

  @Test
  void xmlStreamEventsFireAtTheClosingCharacter() {
    Events events = new Events();
    XmlStreamHandler handler = new XmlStreamHandler(events, null);
    handler.parse("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream=\"http://etherx.jabber.org/streams\" id='a>b'>");
    assertEquals(1, events.seen.size());
    handler.parse("<message to='x'><body>hi &amp; <!-- </message> --></bo");
    assertEquals(1, events.seen.size());
    handler.parse("dy></message><presence/>");
    handler.parse("</stream:stream>");
    assertEquals(List.of(
        "open <?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream=\"http://etherx.jabber.org/streams\" id='a>b'>",
        "element <message to='x'><body>hi &amp; <!-- </message> --></body></message>",
        "element <presence/>",
        "close </stream:stream>"), events.seen);

    handler.reset();
    EngineException e = assertThrows(EngineException.class, () -> handler.parse("<html>"));
    assertEquals(603, e.code);
    handler.reset();
    assertThrows(EngineException.class, () -> handler.parse("<s:stream xmlns:s='http://etherx.jabber.org/streams'><a></b>"));
  }

  @Test
  void numberedFilesReadAsOneStream(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("part00.txt"), "ab");
    Files.writeString(dir.resolve("part01.txt"), "");
    Files.writeString(dir.resolve("part02.txt"), "cd");
    FileSequenceInputStream in = new FileSequenceInputStream(dir.resolve("part??.txt").toString());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[3];
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    assertEquals("abcd", out.toString());
    assertEquals(3, in.getFileIndex());
    assertThrows(FileStreamException.class, () -> new FileSequenceInputStream(dir.resolve("none.txt").toString()));
  }
}
