package veldaren.dayofweek;

/**
 * Listener of a day-of-week filter registered by pages that show filtered history.
 */
public interface DayOfWeekListener extends ChangeListener {
}
