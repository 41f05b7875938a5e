package feature.analystaction;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * The day whose analyst actions are listed, relative to today.
 */
public enum AnalystActionPeriod {
    YESTERDAY(-1),
    TODAY(0),
    TOMORROW(1);

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.BASIC_ISO_DATE;

    private final int dayOffset;

    AnalystActionPeriod(int dayOffset) {
        this.dayOffset = dayOffset;
    }

    /** The day of the period, taken from the clock on each call. */
    public LocalDate getDate() {
        return LocalDate.now().plusDays(dayOffset);
    }

    /** The day as yyyyMMdd, the form requests and dates use. */
    public String getFormattedDate() {
        return getDate().format(FORMAT);
    }

    /**
     * The period whose day is the given date (yyyyMMdd or yyyy-MM-dd).
     *
     * @return the period, or null when the date is none of the three days or not a date
     */
    public static AnalystActionPeriod findByDate(String date) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        LocalDate day;
        try {
            day = text.indexOf('-') >= 0 ? LocalDate.parse(text) : LocalDate.parse(text, FORMAT);
        } catch (DateTimeParseException e) {
            return null;
        }
        for (AnalystActionPeriod p : values()) {
            if (p.getDate().equals(day)) {
                return p;
            }
        }
        return null;
    }
}
