package VelnoRen;

import java.util.Vector;

/** Splits header text into "Name: value" entries, joining folded lines. */
class HeaderParser {
  public static void parse(Vector out, String text) {
    for (String line : text.split("\r?\n")) {
      // Blank lines are skipped, so they never end an entry.
      if (line.length() == 0)
        continue;
      // A line starting with a space or tab joins the previous entry with one space. With no
      // previous entry, it stands as an entry of its own.
      if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && !out.isEmpty())
        out.set(out.size() - 1, out.lastElement() + " " + line.trim());
      else
        out.add(line);
    }
  }
}
