package VelnoRen;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class HelpFormatter {

    public int maxWidth = 100;

    public int leftPadding = 1;

    public int gapWidth = 3;

    /**
     * Falls back to CRLF when the line.separator property cannot be read.
     */
    public String newline = SettingsUtil.getSystemProperty("line.separator", "\r\n");

    public String shortOptionPrefix = "-";

    public String longOptionPrefix = "--";

    private Comparator comparator = new OptionComparator();

    public HelpFormatter() {

    }

    public void printHelp(String cmdLineSyntax, Options options) {

        printOptions(maxWidth, cmdLineSyntax, options, "");
    }

    /**
     * The header comes first, then each option as a wrapped line, then the footer; output is
     * flushed to System.out.
     */
    private void printOptions(
        int width,
        String header, 
        Options options,
        String footer) {

        PrintWriter pw = new PrintWriter(System.out);

        printBody(pw, width, header, options, leftPadding, gapWidth, footer);
        pw.flush();
    }

    private void printBody(
        PrintWriter pw,
        int width,
        String header, 
        Options options,
        int leftPad,
        int descPad,
        String footer) {

        // write the header

        if (!SettingsUtil.isBlank(header)) {
            printIndented(pw, width, header);
        }

        // write the options

        renderOptions(pw, width, options, leftPad, descPad);
     
        // write the footer

        if (!SettingsUtil.isBlank(footer)) {
            printIndented(pw, width, footer);
        }
    }

    private void renderOptions(PrintWriter pw, int width, Options options, int leftPad, int descPad) {

        StringBuffer buffer = new StringBuffer();

        String lpad = createPadding(leftPad);
        String dpad = createPadding(descPad);

        // first create list containing only <lpad>-a,--aaa where 
        // -a is opt and --aaa is long opt; in parallel look for 
        // the longest opt string

        int max = 0;
        StringBuffer optBuf;
        List prefixList = new Vector();
        List optList = options.getOptions();

        // This sorts the list returned by getOptions in place, using a case-insensitive sort key.
        Collections.sort(optList, comparator);

        Iterator it = optList.iterator();

        while (it.hasNext()) {

            StringBuffer prefix = new StringBuffer(8);
            Option option = (Option)it.next();

            if (option.getOpt() == null) {
                // Options that have only a long form are indented by three spaces, so their "--"
                // lines up with the long form of "-a,--aaa".
                prefix.append(lpad).append("   " + longOptionPrefix).append(option.getLongOpt());
            } else {
            
                prefix.append(lpad).append(shortOptionPrefix).append(option.getOpt());

                if (option.hasLongOpt()) {
                    prefix.append(',').append(longOptionPrefix).append(option.getLongOpt());
                }
            }

            if (option.hasArg()) {
                if (option.hasArgName()) {
                    prefix.append(" <").append(option.getArgName()).append(">");
                } else {
                    // An option that takes an argument but has no name gets a single trailing
                    // space in place of "<name>".
                    prefix.append(' ');
                }
            }

            prefixList.add(prefix);
            max = (prefix.length() > max) ? prefix.length() : max;
        }

        int x = 0;
        it = optList.iterator();

        while (it.hasNext()) {

            Option option = (Option)it.next();
            // x walks prefixList in step with the second pass, which depends on both iterations
            // seeing the same sorted order.
            optBuf = new StringBuffer(prefixList.get(x++).toString());

            if (optBuf.length() < max) {
                optBuf.append(createPadding(max - optBuf.length()));
            }

            optBuf.append(dpad);

            // Continuation lines of a description start under its first column. For example, a
            // 10-character prefix with gap 3 gives column 13.
            int nextLineTabStop = max + descPad;

            if (option.getDescription() != null) {
                optBuf.append(option.getDescription());
            }

            renderWrapped(buffer, width, nextLineTabStop, optBuf.toString());
            buffer.append(newline);
        }

        pw.println(buffer.toString());
    }

    private void printIndented(PrintWriter pw, int width, String text) {
        printWrapped(pw, width, 0, text);
    }

    private void printWrapped(PrintWriter pw, int width, int nextLineTabStop, String text) {

        StringBuffer sb = new StringBuffer(text.length());

        renderWrapped(sb, width, nextLineTabStop, text);
        pw.println(sb.toString());
    }

    private StringBuffer renderWrapped(StringBuffer sb, int width, int nextLineTabStop, String text) {

        int pos = findWrapPos(text, width, 0);

        if (pos == -1) {

            sb.append(rtrim(text));
            return sb;
        }

        sb.append(rtrim(text.substring(0, pos))).append(newline);

        // If the tab stop reached the width, each continuation line would be nothing but padding
        // and wrapping would never move forward.
        if (nextLineTabStop >= width) {

            // stops infinite loop happening

            nextLineTabStop = 1;
        }

        // all following lines must be padded with nextLineTabStop space 
        // characters

        String padding = createPadding(nextLineTabStop);

        while (true) {

            text = padding + text.substring(pos).trim();
            pos = findWrapPos(text, width, 0);

            if (pos == -1) {

                sb.append(text);
                return sb;
            }

            // When the only break found is at the end of the padding, the line is cut hard at
            // width so the loop can still move forward.
            if ( (text.length() > width) && (pos == nextLineTabStop - 1) ) {
                pos = width;
            }

            sb.append(rtrim(text.substring(0, pos))).append(newline);
        }
    }
    
   /**
     * Finds the next text wrap position after <code>startPos</code> for the
     * text in <code>text</code> with the column width <code>width</code>.
     *
     * @param text the text being searched for the next wrap position
     * @param width width of the wrapped text
     * @param startPos the position from which to start the lookup; this
     * parameter is useful when printing from a text buffer.
     *
     * @return the position where the text should be wrapped, or -1 if the
     * remaining text can fit in a single line.
     */
    private int findWrapPos(String text, int width, int startPos) {

        int pos = -1;

        // the line ends before the max wrap pos or a new line char found

        if (((pos = text.indexOf('\n', startPos)) != -1 && pos <= width)
            || ((pos = text.indexOf('\t', startPos)) != -1 && pos <= width)) {
            
            return pos+1;
        }
        
        // The rest of the text fits, so no wrap is needed.
        if (startPos + width >= text.length()) {
            return -1;
        }

        // look for the last whitespace character before startPos+width

        for (pos = startPos + width; pos >= startPos; --pos) {

            char c;

            if ((c = text.charAt(pos)) == ' ' || c == '\n' || c == '\r') {
                break;
            }
        }

        // if we found it - just return

        if (pos > startPos) {
            return pos;
        }

        // if we didn't find one, look for the first whitespace after startPos+width

        for (pos = startPos + width; pos < text.length(); ++pos) {

            char c;

            if ((c = text.charAt(pos)) == ' ' || c == '\n' || c == '\r') {
                break;
            }
        }

        // When a word is longer than the width, the wrap moves to the next space after it; if none
        // follows, the rest is one line.
        return pos == text.length() ? -1 : pos;
    }

    private String createPadding(int len) {

        StringBuffer sb = new StringBuffer(len);

        for (int i = 0; i < len; ++i) {
            sb.append(' ');
        }

        return sb.toString();
    }

    /**
     * Only trailing whitespace is removed; leading indentation is kept.
     */
    private String rtrim(String s) {

        if (s == null || s.length() == 0) {
            return s;
        }

        int pos = s.length();

        while (pos > 0 && Character.isWhitespace(s.charAt(pos - 1))) {

            --pos;
        }

        return s.substring(0, pos);
    }

    class OptionComparator implements Comparator {

        private OptionComparator() {

        }

        @Override
        public int compare(Object o1, Object o2) {

            Option opt1 = (Option)o1;
            Option opt2 = (Option)o2;

            return opt1.getSortKey().compareToIgnoreCase(opt2.getSortKey());
        }
    }
}
