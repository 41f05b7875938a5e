/*
 * Keyboard twin of the popup's click handling: Enter and Tab both call handleMouseClick with a
 * null event, so that method has to accept null. Escape is passed to processEvent.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class PopupEnterKeyListener extends KeyAdapter {
    final ValueEditorPopup owner;

    PopupEnterKeyListener(ValueEditorPopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.handleMouseClick((MouseEvent) null);
        } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
            owner.handleMouseClick((MouseEvent) null);
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.processEvent(e);
        }
    }
}
