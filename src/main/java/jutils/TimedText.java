/*
 * Immutable text paired with an optional date and time zone.
 */
package jutils;

import java.util.Date;
import java.util.TimeZone;

public class TimedText {
    /**
     * Shared empty value with empty text, a null date and a null time zone.
     */
    public static final TimedText EMPTY = new TimedText("", null);
    private final String text;
    private final Date date;
    private final TimeZone timeZone;

    public String getText() {
        return text;
    }
    public Date getDate() {
        return date;
    }
    public TimeZone getTimeZone() {
        return timeZone;
    }
    public TimedText(String text, Date date) {
        this(text, date, null);
    }
    public TimedText(String text, Date date, TimeZone timeZone) {
        this.text = text;
        this.date = date;
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appends the inherited Object toString, then the date as time and the text as timeText;
        // the time zone is left out.
        StringUtils.appendField(StringUtils.appendField(StringUtils.appendField(builder,
                "super", super.toString()), "time", date), "timeText", text);
        return builder.toString();
    }

}
