/*
 * Opens the picker's popup by feeding its context a synthetic click, but only when no popup exists
 * or it is hidden.
 */
package feature.date;

import java.awt.event.MouseEvent;

class ClickDispatchRunnable implements Runnable {
    final CalendarButton picker;

    ClickDispatchRunnable(CalendarButton calendarButton) {
        this.picker = calendarButton;
    }

    @Override 
    public void run() {
        if (this.picker.context.getPopup() == null || !this.picker.context.getPopup().isVisible()) {
            // 500 is MouseEvent.MOUSE_CLICKED, at (0,0) with a click count of 1.
            this.picker.context.showPopup(new MouseEvent(this.picker, 500, System.currentTimeMillis(), 0, 0, 0, 1, false));
        }
    }
}
