/*
 * Makes the date field's popup visible, and forwards the stored click to the picker only if the
 * popup was missing or hidden.
 */
package feature.date;

import java.awt.event.MouseEvent;

class VisibilityToggleRunnable implements Runnable {
    final MouseEvent event;
    final DateField2 panel;

    VisibilityToggleRunnable(DateField2 dateField2, MouseEvent mouseEvent) {
        this.panel = dateField2;
        this.event = mouseEvent;
    }

    @Override 
    public void run() {
        // show must be read before setVisible(true); afterwards an existing popup would always
        // read visible and no click would be forwarded.
        boolean show = DateField2.popupOf(this.panel) == null || !DateField2.popupOf(this.panel).isVisible();
        if (DateField2.popupOf(this.panel) != null) {
            DateField2.popupOf(this.panel).setVisible(true);
        }
        if (show) {
            DateField2.forwardPickerClick(this.panel, this.event);
        }
    }
}
