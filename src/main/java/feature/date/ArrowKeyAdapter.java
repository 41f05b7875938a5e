/*
 * Steps the calendar panel's date with the arrow keys: right and left move one day, up and down
 * move a week.
 */
package feature.date;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyAdapter extends KeyAdapter {
    final CalendarPanel panel;

    ArrowKeyAdapter(CalendarPanel calendars) {
        this.panel = calendars;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (KeyEvent.VK_RIGHT == event.getKeyCode()) {
            this.navigate(1);
        } else if (event.getKeyCode() == 37) {
            this.navigate(-1);
        } else if (event.getKeyCode() == 38) {
            this.navigate(-7);
        } else if (event.getKeyCode() == 40) {
            this.navigate(7);
        }
    }

    /**
     * Calendar field 5 is Calendar.DATE, so adding i days rolls over into other months and years;
     * the panel is told of the new date before its selected button gets focus, and selection
     * listeners run last.
     */
    private void navigate(int i) {
        this.panel.getCalendar().add(5, i);
        this.panel.onDateChanged();
        this.panel.getSelectedButton().requestFocus();
        this.panel.onSelectionChanged();
    }
}
