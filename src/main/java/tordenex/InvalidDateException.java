package tordenex;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * A date and time read from a basket file that parses but cannot be used as it is, such as a time
 * already past. The value is still used; the problem is only reported.
 */
public class InvalidDateException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final transient CalendarDate date;

    public InvalidDateException(CalendarDate date, String reason) {
        super(reason + ": " + (date == null ? "" : date.format()));
        this.date = date;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** Writes the problem to the log as a warning. */
    public void report() {
        StringUtils.logWarning("Basket date and time: " + getMessage());
    }
}
