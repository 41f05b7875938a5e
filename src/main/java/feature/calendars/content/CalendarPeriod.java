package feature.calendars.content;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

/**
 * The stretch of time a street calendar shows, counted from today.
 */
public enum CalendarPeriod {
    TODAY("Today", 0),
    TOMORROW("Tomorrow", 1),
    THIS_WEEK("This week", 0),
    NEXT_WEEK("Next week", 7),
    THIS_MONTH("This month", 0),
    NEXT_MONTH("Next month", 0);

    private final String title;
    private final int offsetDays;

    CalendarPeriod(String title, int offsetDays) {
        this.title = title;
        this.offsetDays = offsetDays;
    }

    public String getTitle() {
        return title;
    }

    /** The first day of the period, at midnight in the local zone. */
    public Date getDate() {
        return Date.from(getStartDay().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The first day of the period. */
    public LocalDate getStartDay() {
        LocalDate today = LocalDate.now();
        switch (this) {
            case THIS_WEEK:
            case NEXT_WEEK:
                return today.plusDays(offsetDays).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case THIS_MONTH:
                return today.withDayOfMonth(1);
            case NEXT_MONTH:
                return today.plusMonths(1).withDayOfMonth(1);
            default:
                return today.plusDays(offsetDays);
        }
    }
}
