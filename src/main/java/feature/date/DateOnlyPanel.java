/*
 * Extends DateTimePanel so text may be entered as a bare yyyyMMdd date as well as a full date and
 * time. parseValue records in timeIncluded whether the text had a colon, and formatDate and
 * hasBuffer then pick either the date-only format or the inherited one. refreshFromDate resets the
 * flag to the full form. parseResult reparses the current text into a CalendarDate with its date
 * and time strings, and the time string carries a zone when the display pattern has one.
 */
package feature.date;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import feature.selector.SelectorKind;
import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

public class DateOnlyPanel extends DateTimePanel {

    /**
     * True when the last parsed text had a colon, or after refreshFromDate; it chooses between the
     * yyyyMMdd format and the inherited one.
     */
    private boolean timeIncluded;

    private static final DateFormat DATE_ONLY_FORMAT = new TimeFormat("yyyyMMdd");
    private final boolean zoneEnabled;

    public DateOnlyPanel() {
        this(null, null, DateTimePanel.DATE_TIME_PATTERN, "HH:mm:ss");
    }

    /**
     * dateTimeDisplayPattern must be non-null, since indexOf is called on it; the last argument
     * reaches DateTimePanel as the time panel's pattern.
     */
    public DateOnlyPanel(Calendar calendar, SelectorKind allowTypes, String dateTimeDisplayPattern, String dateTimeParsePattern) {
        super(calendar, allowTypes, dateTimeDisplayPattern, dateTimeParsePattern);

        // Ends as 1 when the pattern has a lower- or upper-case zone letter and 0 otherwise, and
        // bit 0 then sets zoneEnabled; e.g. "yyyyMMdd HH:mm:ss zzz" gives 1.
        int iZoneIdx = dateTimeDisplayPattern.indexOf('z');
        
            if ((iZoneIdx == -1)) {
                iZoneIdx = dateTimeDisplayPattern.indexOf('Z');
               
                    if ((iZoneIdx == -1))
                        iZoneIdx = 0;
                    else
                        iZoneIdx = 1;
            } else {
                iZoneIdx = 1;
            }

        zoneEnabled = (iZoneIdx & 1) != 0;
    }

    @Override
    protected Object parseValue(String text) {
        try {
            // Set before parsing so that formatDate matches the form the user typed; text without
            // a colon that fails yyyyMMdd falls through to the inherited parse with the flag still
            // false.
            timeIncluded = text.contains(":");

            if (!timeIncluded)
                return DATE_ONLY_FORMAT.parse(text);
        } catch (ParseException e) {
        }

        return super.parseValue(text);
    }

    @Override
    public void refreshFromDate() {
        // Refreshing from the stored date always shows the full date-time form.
        timeIncluded = true;

        super.refreshFromDate();
    }

    @Override
    protected StringBuffer formatDate(Date time, BaseDateFormatter format) {
        if (!timeIncluded)
            return DATE_ONLY_FORMAT.format(time, new StringBuffer(), new FieldPosition(0));

        return super.formatDate(time, format);
    }

    @Override
    protected boolean hasBuffer(StringBuffer haveBuffer) {
        return timeIncluded;
    }

    /**
     * Each of these getters reparses the current text through parseResult.
     */
    public CalendarDate getValue() throws ParseException {
        return parseResult().getDate();
    }

    public final String parseDateString() throws ParseException {
        return parseResult().getDateString();
    }

    public final String getTimeString() throws ParseException {
        return parseResult().getTimeString();
    }

    /**
     * Non-empty text that CalendarDate.isValid rejects fails at once, while empty text goes on to
     * parsing. A strict parse yields a time string, zoned when zoneEnabled, but the lenient
     * fallback leaves it null; a null date from both parses throws.
     */
    private expirationKey parseResult() throws ParseException {
        String s = getText();

        if (!StringUtils.isEmpty(s) && !CalendarDate.isValid(s))
            throw new ParseException("Cannot parse: " + s, 0);

        CalendarDate date = CalendarDate.parse(s, true);

            String zoneOrOffset = null;
            if (date == null) {
                date = CalendarDate.parseLenient(s);
            } else {
                if (zoneEnabled)
                    zoneOrOffset = date.toZonedTimeString();
                else
                    zoneOrOffset = date.toTimeString();
            }

            if (date == null)
                throw new ParseException("Cannot parse: " + s, 0);

            return new expirationKey(date, date.toDateString(), zoneOrOffset);
    }
}
