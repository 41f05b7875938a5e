/*
 * A deferred task that requests keyboard focus for the component the stored mouse event came from.
 */
package feature.date;

import java.awt.event.MouseEvent;

class FocusRequestRunnable implements Runnable {
    final MouseEvent event;
    final DateField2 panel;

    FocusRequestRunnable(DateField2 dateField2, MouseEvent mouseEvent) {
        this.panel = dateField2;
        this.event = mouseEvent;
    }

    @Override 
    public void run() {
        // The component is read from the event only when the task runs.
        this.event.getComponent().requestFocus();
    }
}
