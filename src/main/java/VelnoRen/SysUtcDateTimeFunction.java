/*
 * Gives the current UTC date and time as text to the millisecond, on a 24-hour clock; passing any
 * argument raises an error from ErrorFactory.
 */
package VelnoRen;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** SYSUTCDATETIME(): the current UTC date and time. */
public class SysUtcDateTimeFunction implements StringFunction {
  @Override
  public String evaluate(String[] args) throws ReportException {
    if (args.length != 0)
      throw ErrorFactory.create("SYSUTCDATETIME", "No parameters are accepted.");
    return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
  }
}
