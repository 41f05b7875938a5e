/*
 * Any click on the listened component asks the calendar button to refresh through its static
 * requestRefresh hook; the event itself is not examined.
 */
package feature.date;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {
    final CalendarButton picker;
    final DateField2 panel;

    MouseClickAdapter(CalendarButton calendarButton, DateField2 dateField2) {
        this.picker = calendarButton;
        this.panel = dateField2;
    }

    @Override 
    public void mouseClicked(MouseEvent event) {
        CalendarButton.requestRefresh(this.picker);
    }
}
