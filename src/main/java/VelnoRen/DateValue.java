package VelnoRen;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/**
 * A date and time in a time zone; months count from 1. The add and shift methods change the value
 * in place.
 */
public class DateValue {
  // yyyy-MM-dd, optionally followed by a time ('T' or a space), fractions of a second and an offset
  private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd")
      .optionalStart().optionalStart().appendLiteral('T').optionalEnd().optionalStart().appendLiteral(' ').optionalEnd()
      .appendPattern("HH:mm").optionalStart().appendPattern(":ss").optionalEnd()
      .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
      .optionalStart().appendLiteral(' ').optionalEnd()
      .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
      .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
      .optionalEnd()
      .parseDefaulting(ChronoField.HOUR_OF_DAY, 0).parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
      .toFormatter();

  /**
   * ZonedDateTime is immutable, so each add, shift or normalize assigns a new value to this field.
   */
  private ZonedDateTime value;

  public DateValue() {
    this(ZonedDateTime.now());
  }

  public DateValue(int year, int month, int day, int hour, int minute, int second) {
    // The seconds are whole and the nanos 0, in the system zone at construction; an out-of-range
    // field such as month 13 throws DateTimeException.
    this(ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneId.systemDefault()));
  }

  private DateValue(ZonedDateTime value) {
    this.value = value;
  }

  public static DateValue now() {
    return new DateValue();
  }

  public static DateValue parse(String text) throws ReportException {
    return parse(text, false, true);
  }

  /** A value without an offset is read in the given time zone (the local one when none). */
  public static DateValue parse(String text, String timeZone) throws ReportException {
    return parse(text, StringUtils.isEmpty(timeZone) ? ZoneId.systemDefault() : zoneOf(timeZone), true);
  }

  /**
   * A value without an offset is read as UTC when utc is set, else in the local time zone; only a
   * lenient parse takes a date without a time.
   */
  public static DateValue parse(String text, boolean utc, boolean lenient) throws ReportException {
    return parse(text, utc ? ZoneOffset.UTC : ZoneId.systemDefault(), lenient);
  }

  private static DateValue parse(String text, ZoneId zone, boolean lenient) throws ReportException {
    try {
      // A strict parse rejects trimmed text of 10 characters or fewer, which is a bare yyyy-MM-dd
      // date.
      if (!lenient && text.trim().length() <= 10)
        throw QueryException.create("Invalid date value: {0}", text);
      // The hour and minute default to 0, so a bare date reads as midnight.
      TemporalAccessor t = PARSER.parse(text.trim());
      LocalDateTime local = LocalDateTime.from(t);
      // With an offset, the instant is kept and moved to the zone: 10:00+02:00 read as UTC becomes
      // 08:00Z.
      if (t.isSupported(ChronoField.OFFSET_SECONDS))
        return new DateValue(local.atOffset(ZoneOffset.from(t)).atZoneSameInstant(zone));
      // Without an offset, the wall time is taken in the zone; a time inside a DST gap is moved
      // later by atZone.
      return new DateValue(local.atZone(zone));
    } catch (RuntimeException e) {
      // Any runtime failure gives this same error, including a null text failing at trim.
      throw QueryException.create("Invalid date value: {0}", text);
    }
  }

  /** The same instant as seen in the given time zone; no time zone leaves the date as it is. */
  public static DateValue inTimeZone(DateValue date, String timeZone) {
    if (StringUtils.isEmpty(timeZone))
      return date;
    // Same instant, other wall clock, as a new object; the given date is left unchanged.
    return new DateValue(date.value.withZoneSameInstant(zoneOf(timeZone)));
  }

  private static ZoneId zoneOf(String timeZone) {
    // SHORT_IDS lets ids such as EST or PST resolve; an unknown id throws DateTimeException.
    return ZoneId.of(timeZone, ZoneId.SHORT_IDS);
  }

  public void addDays(int days) {
    // This keeps the local time across a DST change, so a day here is not always 24 hours.
    value = value.plusDays(days);
  }

  public void addMonths(int months) {
    // The result is clamped to a valid day: Jan 31 plus one month gives the last day of February.
    value = value.plusMonths(months);
  }

  /** Moves the value by whole seconds. */
  public void shift(int seconds) {
    // This moves along the timeline, so across a DST change the wall clock moves by more or less
    // than this.
    value = value.plusSeconds(seconds);
  }

  /** Drops the fractions of a second. */
  public DateValue normalize() {
    value = value.truncatedTo(ChronoUnit.SECONDS);
    return this;
  }

  public String format(String pattern) {
    return DateTimeFormatter.ofPattern(pattern).format(value);
  }

  /** Sunday is 0. */
  public int getDayOfWeek() {
    // ISO counts Monday 1 to Sunday 7; % 7 turns Sunday into 0 and keeps Monday 1 to Saturday 6.
    return value.getDayOfWeek().getValue() % 7;
  }

  public int getYear() {
    return value.getYear();
  }

  public int getMonth() {
    return value.getMonthValue();
  }

  public int getNanos() {
    return value.getNano();
  }
}
