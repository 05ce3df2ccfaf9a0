package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

  static class Sink implements LogSink {
    final List<String> lines = new ArrayList<String>();
    public int getLogLevel() { return 3; }
    public boolean isMaskSecrets() { return true; }
    public void log(int level, String message, String category) { lines.add(level + " " + category + " " + message); }
  }

  @Test
  void redactingLoggerHidesSecretValuesAndKeepsTheirQuotes() {
    Sink sink = new Sink();
    RedactingLogger logger = new RedactingLogger(sink);
    logger.log(2, "{\"accessToken\": \"abc\", \"user\":\"u\"} <refreshToken>r1</refreshToken>", "Auth");
    assertEquals(List.of("2 SSOAuth {\"accessToken\": \"******\", \"user\":\"u\"} <refreshToken>******</refreshToken>"),
        sink.lines);
    logger.setSecret("pw");
    assertEquals("a ****** b", logger.mask("a pw b"));
  }

  @Test
  void privilegeRowsAreOneRowPerUserAndDatabase() throws Exception {
    PrivilegeMap grants = new PrivilegeMap() {
      public Iterable<String> users() { return List.of("ann", "bob"); }
      public boolean isGranted(String user, Privilege p) { return user.equals("ann") || p == Privilege.Select_priv; }
    };
    PrivilegeStore store = new PrivilegeStore() {
      public String[] databaseNames() { return new String[] {"db1"}; }
      public PrivilegeMap privileges(String db) { return grants; }
    };
    ColumnDefinition[] cols = new ColumnDefinition[3];
    String[] names = {"User", "Select_priv", "Drop_priv"};
    for (int i = 0; i < 3; i++)
      cols[i] = new ColumnDefinition(i, null, null, "db", names[i], null, 12, 1, 0, 0, false, true, false, false, true, false, false, null, null, null);
    List<Object[]> rows = new PrivilegeRows(store, cols).execute().getRows();
    assertArrayEquals(new Object[] {"ann", "Y", "Y"}, rows.get(0));
    assertArrayEquals(new Object[] {"bob", "Y", "N"}, rows.get(1));
  }

  @Test
  void xmlRowsAreWrittenInsideTheRootsAndRepeatElement() throws Exception {
    ReportContext context = new ReportContext();
    context.put("connection", new ConnectionDetails("", Map.of(),
        Map.<String, Object>of("RootElementName", "data/rows", "RowElementName", "v", "RepeatElementName", "item")));
    XmlRowHandler rows = new XmlRowHandler(context);
    rows.initialize(context);
    rows.handleName("row");
    rows.handleValue("not a node");
    rows.values.addAll(List.of(1, "a<b"));
    rows.writeRow();
    rows.finish();
    assertEquals("<data><rows><row><item><v>1</v><v>a&lt;b</v></item></row></rows></data>", rows.result);
  }

  @Test
  void folderFilterFindsThePathOfTheMatchingPattern() throws Exception {
    FolderPathFilter read = new FolderPathFilter(null, 0, new Literal(ValueType.NUMBER, "1"));
    assertArrayEquals(new boolean[] {true, false}, read.parseFilter("/Docs/*|/data/*/*.csv", "/x"));
    assertEquals("/data", read.findPath("/data/2024/a.csv"));
    assertNull(read.findPath("/data/a.csv"));
    assertTrue(read.matchesItem("docs/readme", 0));
    assertFalse(read.matchesItem("docs/a/readme", 0));
    assertEquals(List.of("/docs/readme"), List.of(read.getResult(0)));

    FolderPathFilter any = new FolderPathFilter(null, 0, new Literal(ValueType.STRING, "x"));
    any.parseFilter("/docs/*", "/docs/*[1]");
    assertEquals("/new/folder", any.findPath("/new/folder"));
    assertNull(any.findPath("/new/*"));
  }

  @Test
  void pageFilesAreWrittenByCollectionAndResetOnlyWhenEmpty(@TempDir Path dir) throws Exception {
    DatabaseMetadata meta = new DatabaseMetadata(dir.resolve("store.hdr").toString());
    FileStore store = new FileStore(meta, "pw");
    for (int i = 0; i < 3; i++)
      store.pages.add(new PageHeader(dir.resolve("p" + i).toString(), false));
    for (int root = 0; root < 3; root += 2) {
      StoreCollection c = new StoreCollection(root);
      c.pages.add(root);
      if (root == 0)
        c.pages.add(1);
      store.collections.add(c);
    }
    store.save(meta);

    PagedFileAccess access = new PagedFileAccess();
    access.open(meta, "pw");
    PageStore pages = new PageStore();
    pages.writePage(1, "xyz".getBytes(), 1, 2);
    pages.writePage(2, new byte[0], 0, 0);
    access.writePages(pages, "", meta);
    access.writeHeader(meta);
    assertEquals("yz", Files.readString(dir.resolve("p1")));
    assertFalse(Files.exists(dir.resolve("p0")));
    assertTrue(access.getPageHeader(1).hasContent);

    EngineException e = assertThrows(EngineException.class, () -> access.resetPageFile(pages, 1));
    assertTrue(e.getMessage().endsWith("p1"));
    pages.writePage(0, "abc".getBytes(), 0, 3);
    access.resetPageFile(pages, 0);
    assertEquals(0, pages.getPage(0).length);
    access.close();
    assertThrows(EngineException.class, () -> new PagedFileAccess().open(meta, "other"));
  }
}
