/*
 * Calls the owner's delete handler when Delete is pressed, but ignores every key, Delete included,
 * while the combo box's popup is hidden.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PopupDeleteKeyListener extends KeyAdapter {
    final QuoteComboBox owner;

    PopupDeleteKeyListener(QuoteComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (!owner.isPopupVisible()) return;
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            owner.onDeletePressed();
        }
    }
}
