package feature.date;

import java.util.Calendar;

import javax.swing.JButton;

import jutils.CalendarDate;

/**
 * One day cell of a calendar panel. Its tooltip names the full date the cell stands for.
 */
class DayButton extends JButton {
    final CalendarPanel panel;

    DayButton(CalendarPanel panel) {
        this.panel = panel;
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    @Override
    public String getToolTipText() {
        String text = super.getToolTipText();
        if (text != null) {
            return text;
        }
        Object value = getClientProperty(CalendarPanel.DATE_PROPERTY);
        if (!(value instanceof CalendarDate) || !isEnabled()) {
            return null;
        }
        CalendarDate date = (CalendarDate) value;
        return CalendarPanel.MONTH_NAMES[date.get(Calendar.MONTH)] + " " + date.get(Calendar.DAY_OF_MONTH) + ", " + date.get(Calendar.YEAR);
    }
}
