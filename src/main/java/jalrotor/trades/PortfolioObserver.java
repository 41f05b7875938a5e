package jalrotor.trades;

import java.time.DayOfWeek;

/**
 * An entry of the day selector that names a day of the week and whether it is chosen; the
 * day-of-week filter selects its days from a list of them.
 */
public interface PortfolioObserver {

    DayOfWeek getDayOfWeek();

    boolean isSelected();

    /** The day the entry names. */
    default DayOfWeek getDay() { return getDayOfWeek(); }

    /** Whether the entry's day is chosen. */
    default boolean isDaySelected() { return isSelected(); }
}
