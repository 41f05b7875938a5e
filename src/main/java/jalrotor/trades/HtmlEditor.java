package jalrotor.trades;

import java.time.DayOfWeek;

/**
 * A trades view bound to the days of the trading week; it follows the change of the week.
 */
public interface HtmlEditor {

    /** The trading week changed: weekEnd is its last day, newWeek is true when a new week began. */
    void weekChanged(DayOfWeek weekEnd, boolean newWeek);

    static void applyWeekChange(HtmlEditor editor, DayOfWeek weekEnd, boolean newWeek) {
        if (editor != null) {
            editor.weekChanged(weekEnd, newWeek);
        }
    }
}
