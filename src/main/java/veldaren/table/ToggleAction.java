/*
 * Action that applies the popup's first item as the selection through
 * CalculatorPercentQuantityTogglePopup.applySelection; unlike the reset action, it leaves the
 * item's model unchanged.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

class ToggleAction extends trader.action.WindowAction {

    final CalculatorPercentQuantityTogglePopup popup;

    ToggleAction(CalculatorPercentQuantityTogglePopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    protected void perform(ActionEvent e) {
        CalculatorPercentQuantityTogglePopup.applySelection(popup, CalculatorPercentQuantityTogglePopup.firstItemOf(popup));
    }

}
