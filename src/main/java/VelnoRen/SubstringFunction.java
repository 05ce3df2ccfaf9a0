package VelnoRen;

/**
 * SUBSTRING(str, pos, length): returns up to length characters of str,
 * starting at the 1-based position pos.
 * A position below 1 starts at the beginning of the string, a position past
 * the end gives an empty string, and a null string gives null.
 * The length must be zero or more.
 */
public class SubstringFunction extends FunctionBase implements StringFunction {
    @Override
    public String evaluate(String[] args) throws ReportException {
        if (args == null || args.length != 3)
            throw ReportErrors.create(StringUtils.nameOf(this),
                                "You must set three parameters.", new Object[0]);

        if (args[0] == null)
            return null;
        String val = args[0];

        int pos = -1;
        try {
            // Example: pos "1" becomes index 0; a non-numeric pos stays -1 and is then treated as
            // the start.
            pos = Integer.parseInt(args[1]) - 1; // 1-based; compensate in parsing
        }
        catch (Exception e) { }
        if (pos < 0)
            pos = 0;
        // Checked before the length is parsed, so a past-the-end pos returns "" even if the length
        // is invalid.
        if (pos >= val.length())
            return "";
        int len = -1;
        try {
            // A non-numeric length stays -1 and is rejected below as negative.
            len = Integer.parseInt(args[2]);
        }
        catch (Exception e) { }

        if (len < 0)
            throw ReportErrors.create(StringUtils.nameOf(this),
                                "You must specify a positive number for the length.", new Object[0]);
        // Example: "hello", pos 2, length 10 gives "ello", with the end clamped to the string
        // length.
        return val.substring(pos, Math.min(val.length(), pos + len));
    }
}
