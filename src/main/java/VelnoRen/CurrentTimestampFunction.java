/*
 * String function taking no arguments that returns the current time in the JVM's default time
 * zone.
 */
package VelnoRen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CurrentTimestampFunction extends FunctionBase implements StringFunction {
  @Override
  public String evaluate(String[] args) throws ReportException {
    if (args.length != 0)
      throw ErrorFactory.create(SettingsUtil.nameOf(this), "No parameters are accepted.", new Object[0]);

    Date date = Calendar.getInstance().getTime();
    // Z appends the numeric zone offset, such as +0000.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    return format.format(date);
  }
}
