package feature.bot.nlp;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * The dates a request names, as the user gave them: the first and the last. A date is read when
 * asked for; one that cannot be read is reported as not understood.
 */
public class CalendarRange {
    private final String firstText;
    private final String lastText;

    /** @param firstText the first date, or null; @param lastText the last date, or null for the first */
    public CalendarRange(String firstText, String lastText) {
        this.firstText = firstText;
        this.lastText = lastText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getLastText() {
        return lastText;
    }

    /** The first date; null when none was named. */
    public CalendarDate getFirstDate() throws NlpException {
        return read(firstText);
    }

    /** The last date, or the first when only that was named; null when none was. */
    public CalendarDate getLastDate() throws NlpException {
        return read(StringUtils.isBlank(lastText) ? firstText : lastText);
    }

    private static CalendarDate read(String text) throws NlpException {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        CalendarDate date;
        try {
            date = CalendarDate.parse(text);
        } catch (RuntimeException e) {
            date = null;
        }
        if (date == null) {
            throw new NlpException("I did not understand the date \"" + text + "\"");
        }
        return date;
    }

    @Override
    public String toString() {
        return firstText + (lastText != null ? " - " + lastText : "");
    }
}
