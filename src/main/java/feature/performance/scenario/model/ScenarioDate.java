package feature.performance.scenario.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.ib.jolt.ref.time.Expiry;

/** The day (and, for an intraday run, the time) a scenario result is computed for. */
public final class ScenarioDate {
    /** print style: date only, e.g. "Mar 15, 2024". */
    public static final int DATE = 0;
    /** print style: date and time, e.g. "Mar 15, 2024 14:30". */
    public static final int DATE_TIME = 1;

    private final Expiry expiry;

    public ScenarioDate(Expiry expiry) {
        this.expiry = expiry;
    }

    public Expiry getExpiry() {
        return expiry;
    }

    /** The day as yyyyMMdd, the form contract expiries are compared in. */
    public String toYYYYMMDD() {
        return expiry.toYYYYMMDD();
    }

    /**
     * The date as the user reads it; with DATE_TIME (or a date that has a time) the time follows
     * after the separator.
     */
    public String print(int style, String separator) {
        Date time = expiry.getTime();
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        day.setTimeZone(expiry.getTimeZone());
        String text = day.format(time);
        if (style == DATE_TIME || expiry.hasTime()) {
            SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.US);
            hours.setTimeZone(expiry.getTimeZone());
            text += (separator == null ? " " : separator) + hours.format(time);
        }
        return text;
    }

    @Override
    public String toString() {
        return print(DATE, " ");
    }
}
