/*
 * An action listener that asks the calendar button to refresh through
 * CalendarButton.requestRefresh, the same call MouseClickAdapter makes on a click; the event is
 * not read.
 */
package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    final DateField2 panel;
    final CalendarButton picker;

    ToggleActionListener(CalendarButton calendarButton, DateField2 dateField2) {
        this.picker = calendarButton;
        this.panel = dateField2;
    }

    @Override 
    public void actionPerformed(ActionEvent event) {
        CalendarButton.requestRefresh(this.picker);
    }
}
