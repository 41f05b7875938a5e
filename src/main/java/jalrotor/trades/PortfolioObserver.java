package jalrotor.trades;

import java.time.DayOfWeek;

/**
 * An entry of the day selector that names a day of the week and whether it is chosen; the
 * day-of-week filter selects its days from a list of them.
 */
public interface PortfolioObserver {

    DayOfWeek getDayOfWeek();

    boolean isSelected();
}
