/*
 * Key handling on the owner's destination field: Enter moves keyboard focus from that field to the
 * next component in traversal order, and Escape goes to the owner's processEvent.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscapeKeyListener extends KeyAdapter {
    final CalculatorPercentQuantityTogglePopup owner;

    EnterEscapeKeyListener(CalculatorPercentQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            CalculatorPercentQuantityTogglePopup.getDestinationField(owner).transferFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.processEvent(e);
        }
    }
}
