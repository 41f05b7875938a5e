/*
 * Key handling for the owner: Enter is passed, together with its event, to the owner's static
 * Enter handler, and Escape is passed to the owner's processEvent.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyListener extends KeyAdapter {
    final CalculatorPercentQuantityTogglePopup owner;

    ListKeyListener(CalculatorPercentQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            CalculatorPercentQuantityTogglePopup.handleEnterKey(owner, e);
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.processEvent(e);
        }
    }
}
