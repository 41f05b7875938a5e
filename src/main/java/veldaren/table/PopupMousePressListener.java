/*
 * One-shot listener: on the first mouse press it sets the owner to percentage mode if no popup
 * exists yet, then removes itself from the owner's component.
 */
package veldaren.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMousePressListener extends MouseAdapter {
    final CalculatorPercentQuantityTogglePopup owner;

    PopupMousePressListener(CalculatorPercentQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (owner.getPopup() == null) {
            CalculatorPercentQuantityTogglePopup.setMode(owner, ModeQuantityPopup.ToggleMode.PCT);
        }
        owner.getComponent()
             .removeMouseListener(this);
    }
}
