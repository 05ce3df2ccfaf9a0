/*
 * Builds date ranges for query filters. parsePreset turns named presets and LAST_N_DAYS strings
 * into ranges counted from the current date, or from a constant date when fixedDate is set.
 * addCondition either feeds a preset range into a list of dates or sets one bound of a range from
 * a comparison operator. The week helpers count back using getDayOfWeek, where Sunday is 0, and
 * daysAgo underlies the day-count presets.
 */
package VelnoRen;

import java.util.ArrayList;

public class DateRange {

    /**
     * Both bounds stay null after the no-argument constructor until addCondition fills one side.
     */
    private DateValue start;
    private DateValue end;

    public DateRange() {
    }

    public DateRange(DateValue start, DateValue end) {
        this.start = start;
        this.end = end;

    }

    public DateValue getStart() {
        return start;
    }

    public DateValue getEnd() {
        return end;
    }

    public static DateRange parsePreset(String preset, boolean fixedDate) throws ReportException {

        // Example: "LAST_7_DAYS" strips down to "7", daysAgo(7) gives [today-7, today], and moving
        // the end back one day gives [today-7, today-1].
        if (SettingsUtil.startsWith(preset, "LAST_", true) && SettingsUtil.normalize(preset).endsWith("_DAYS")) {
            String daysStr = SettingsUtil.replace(SettingsUtil.normalize(preset), "LAST_", "");
            daysStr = SettingsUtil.replace(daysStr, "_DAYS", "");

            // Anything between the prefix and the suffix that is not numeric is rejected with the
            // same message addCondition uses.
            if (!SettingsUtil.isNumeric(daysStr)) {
                throw QueryException.create("The value used for DURING operator is not supported, try using this format 'LAST_X_DAYS' or use >,<.<=,>= operators.");
            }
            int days = Integer.parseInt(daysStr);

            DateRange range = DateRange.daysAgo(days, fixedDate);
            // the N days before today, today left out
            range.end.addDays(-1);
            return range;
        } else {
            switch (SettingsUtil.normalize(preset)) {
                case "TODAY":
                    return DateRange.daysAgo(0, fixedDate);
                // Reuses the day-count path, so yesterday becomes the range [today-1, today-1].
                case "YESTERDAY":
                    return DateRange.parsePreset("LAST_1_DAYS", fixedDate);
                case "THIS_MONTH":
                    return DateRange.thisMonth();
                case "LAST_MONTH":
                    return DateRange.lastMonth();
                case "THIS_WEEK_MON_TODAY":
                    return DateRange.thisWeekMonToday();
                case "THIS_WEEK_SUN_TODAY":
                    return DateRange.thisWeekSunToday();
                case "LAST_WEEK_SUN_SAT":
                    return DateRange.lastWeekSunSat();
                case "LAST_WEEK_MON_SUN":
                    return DateRange.lastWeekMonSun();
                case "LAST_BUSINESS_WEEK":
                    return DateRange.lastBusinessWeek();
            }
        }

        // An unrecognised preset gives null, which addCondition turns into a QueryException.
        return null;
    }

    /**
     * Presets are pushed into dates as a whole range and an empty range is returned;
     * comparison operators instead fill one side of the given range.
     */
    public static DateRange addCondition(
            DateRange range,
            ArrayList<DateValue> dates,
            Operator operator, String value,
            boolean fixedDate, boolean isPreset)
            throws ReportException {

        if (isPreset) {
            DateRange preset = parsePreset(value, fixedDate);
            if (preset == null)
                throw QueryException.create("The value used for DURING operator is not supported, try using this format 'LAST_X_DAYS' or use >,<.<=,>= operators.");
            QueryUtils.addRange(dates, preset.getEnd(), preset.getStart());
            return new DateRange();
        } else {
            // Single quotes are stripped so that a quoted literal reaches DateValue.parse bare.
            value = SettingsUtil.replace(value, "'", "");
            if (operator == Operator.BIGGER || operator == Operator.BIGGER_EQUAL) {
                range.start = boundOf(value, operator);
            } else if (operator == Operator.SMALLER_EQUAL || operator == Operator.SMALLER) {
                range.end = boundOf(value, operator);
            } else {
                throw QueryException.create("Unrecognized operator in WHERE clause: {0}", operator);
            }
            return range;
        }
    }


    /**
     * Turns strict comparisons into inclusive bounds: "> D" becomes a start of D plus one day, "<
     * D" becomes an end of D minus one day, and >= and <= keep D.
     */
    public static DateValue boundOf(String value, Operator operator) throws ReportException {
        DateValue result = DateValue.parse(value);
        if (operator == Operator.SMALLER) {
            result.addDays(-1);
        } else if (operator == Operator.BIGGER) {
            result.addDays(1);
        }

        return result;
    }

    private static DateRange lastBusinessWeek() {
        DateValue monday = new DateValue();
        // Goes back to this week's Monday (Sunday, day 0, is 6 days after it), then a further 7
        // days to reach last week's Monday.
        monday.addDays(-(monday.getDayOfWeek() + 6) % 7 - 7);

        DateValue friday = new DateValue();
        // Worked case for a Wednesday (day 3): (3+6)%7 is 2, so Monday is -2-7 = -9 days back and
        // Friday is -9+4 = -5 days back.
        friday.addDays(-(friday.getDayOfWeek() + 6) % 7 - 7 + 4);

        return new DateRange(monday, friday);
    }

    private static DateRange lastWeekMonSun() {
        DateValue monday = new DateValue();
        monday.addDays(-(monday.getDayOfWeek() + 6) % 7 - 7);

        DateValue sunday = new DateValue();
        // Last week's Sunday is the day before this week's Monday; on a Wednesday that is -2-1 =
        // -3 days.
        sunday.addDays(-(sunday.getDayOfWeek() + 6) % 7 - 1);

        return new DateRange(monday, sunday);
    }

    private static DateRange lastWeekSunSat() {
        DateValue sunday = new DateValue();
        // Weeks starting on Sunday count straight back from the day of the week: on a Wednesday
        // (3), Sunday is -10 days and Saturday is -10+6 = -4 days.
        sunday.addDays(-sunday.getDayOfWeek() - 7);

        DateValue saturday = new DateValue();
        saturday.addDays(-saturday.getDayOfWeek() - 7 + 6);

        return new DateRange(sunday, saturday);
    }

    private static DateRange thisWeekSunToday() {
        DateValue now = new DateValue();
        DateValue sunday = new DateValue();
        // The offset comes from a separate now object, so on a Sunday (0) both ends fall on today.
        sunday.addDays(-now.getDayOfWeek());

        return new DateRange(sunday, now);
    }

    private static DateRange thisWeekMonToday() {
        DateValue now = new DateValue();
        DateValue monday = new DateValue();
        // Sunday is day 0: it is 6 days after Monday
        monday.addDays(-(now.getDayOfWeek() + 6) % 7);

        return new DateRange(monday, now);
    }

    public static DateRange thisMonth() {
        DateValue now = new DateValue();

        // The start is midnight on the 1st of the current month, and the end is today.
        DateValue start = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);
        return new DateRange(start, now);
    }

    /**
     * The start is the 1st of the month before now. The end is the 1st of the current month
     * stepped back one day, which is the last day of the previous month for a month of any length.
     */
    public static DateRange lastMonth() {
        DateValue now = new DateValue();
        now.addMonths(-1);

        DateValue start = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);

        DateValue end = new DateValue();
        end = new DateValue(end.getYear(), end.getMonth(), 1, 0, 0, 0);
        end.addDays(-1);
        return new DateRange(start, end);
    }

    /**
     * Returns [today - days, today] in the time zone (the local one when null).
     */
    public static DateRange lastDays(int days, String timeZone) {
        DateRange range = daysAgo(days, false);
        return new DateRange(DateValue.inTimeZone(range.getStart(), timeZone), DateValue.inTimeZone(range.getEnd(), timeZone));
    }

    /**
     * With fixedDate, both ends start from the same constant date, so results repeat across runs.
     * Days 0 gives a range whose start and end are the same moment, and a negative count puts the
     * start after the end.
     */
    public static DateRange daysAgo(int days, boolean fixedDate) {
        DateValue now;
        DateValue then;
        if (!fixedDate) {
            now = new DateValue();
            then = new DateValue();
        } else {
            now = new DateValue(2024, 2,13, 0, 0, 0);
            then = new DateValue(2024, 2,13, 0, 0, 0);
        }


        if (days == 0) {
            return new DateRange(then, now);
        }

        then.addDays(-days);
        return new DateRange(then, now);
    }
}
