/*
 * Formats a date or date-time string with a caller-given pattern; a null value yields null.
 */
package VelnoRen;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** FORMAT(datetime, pattern): a date and time written with a pattern such as 'yyyy-MM-dd'. */
public class FormatFunction implements StringFunction {
  @Override
  public String evaluate(String[] args) throws ReportException {
    if (args.length != 2)
      throw ErrorFactory.create("FORMAT", "You must set two parameters.");
    if (args[0] == null)
      return null;
    try {
      // Replacing 'T' with a space lets ISO-style text match the space-separated pattern below.
      String value = args[0].trim().replace('T', ' ');
      // Exactly ten characters is taken as a date alone and parsed at midnight; anything else
      // needs seconds, with optional milliseconds.
      LocalDateTime time = value.length() == 10 ? java.time.LocalDate.parse(value).atStartOfDay()
          : LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSS]"));
      return time.format(DateTimeFormatter.ofPattern(args[1]));
    } catch (RuntimeException e) {
      // A failed parse and a bad pattern both end in this one error.
      throw ErrorFactory.create("FORMAT", "''{0}'' cannot be formatted as ''{1}''.", args[0], args[1]);
    }
  }
}
