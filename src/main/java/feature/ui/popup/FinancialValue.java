/*
 * Key listener that hides its popup when Escape is pressed; every other key passes through
 * untouched.
 */
package feature.ui.popup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape closes the popup at once.
 */
class FinancialValue extends KeyAdapter {

    private final NewUIPopup popup;

    FinancialValue(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Consuming the event keeps later listeners from also handling this Escape.
            e.consume();
            popup.hidePopup(false);
        }
    }
}
