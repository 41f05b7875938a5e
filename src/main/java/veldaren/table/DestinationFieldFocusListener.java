/*
 * Whenever the component it is registered on gains focus, selects all text in the owner's
 * destination field, so that typing replaces the old value.
 */
package veldaren.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DestinationFieldFocusListener extends FocusAdapter {
    final CalculatorPercentQuantityTogglePopup owner;

    DestinationFieldFocusListener(CalculatorPercentQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        CalculatorPercentQuantityTogglePopup.getDestinationField(owner).selectAll();
    }
}
