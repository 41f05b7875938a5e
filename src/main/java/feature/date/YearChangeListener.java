package feature.date;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The year spinner of a calendar panel: moves the date to the chosen year, keeping month and
 * day (29 February becomes the 28th in a common year).
 */
class YearChangeListener implements ChangeListener {
    final CalendarPanel panel;

    YearChangeListener(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int year = ((Number) CalendarPanel.getYearModel(panel).getValue()).intValue();
        if (panel.getDate().get(Calendar.YEAR) == year) {
            // the panel's own update of the spinner
            return;
        }
        int day = panel.getDate().get(Calendar.DAY_OF_MONTH);
        panel.getDate().set(Calendar.DAY_OF_MONTH, 1);
        panel.getDate().set(Calendar.YEAR, year);
        panel.getDate().set(Calendar.DAY_OF_MONTH, Math.min(day, panel.getDate().getActualMaximum(Calendar.DAY_OF_MONTH)));
        panel.onDateChanged();
    }
}
