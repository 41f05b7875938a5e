/*
 * Key handling on the owner's route field: Enter moves keyboard focus from that field to the next
 * component in traversal order, and Escape goes to the owner's processEvent.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondFieldKeyListener extends KeyAdapter {
    final CalculatorPercentQuantityTogglePopup owner;

    SecondFieldKeyListener(CalculatorPercentQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            CalculatorPercentQuantityTogglePopup.getRouteField(owner).transferFocus();
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.processEvent(e);
        }
    }
}
