/*
 * Lets the arrow keys leave a date text field at its edges. Right arrow with the caret at position
 * 2, or left arrow with it at 0, passes the field's day value to the navigator, going forward or
 * backward.
 */
package feature.date;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CaretArrowKeyAdapter extends KeyAdapter {
    final DateTextField textField;
    final DateSelectionHandler navigator;

    CaretArrowKeyAdapter(DateSelectionHandler navigator, DateTextField calendars) {
        this.navigator = navigator;
        this.textField = calendars;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Codes 39 and 37 are KeyEvent.VK_RIGHT and VK_LEFT.
        int keyCode = event.getKeyCode();
        int day = this.textField.getDay();
        if (keyCode == 39 && this.textField.getCaretPosition() == 2) {
            this.navigator.navigateTo(day, true);
        } else if (keyCode == 37 && this.textField.getCaretPosition() == 0) {
            this.navigator.navigateTo(day, false);
        } else if (keyCode == 513) {
            // Key code 513 always navigates forward, wherever the caret is.
            this.navigator.navigateTo(day, true);
        }

    }
}
