/*
 * Action that resets the model of the popup's second item and then applies that item as the
 * selection; the reset comes first, so the selection sees the reset model.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

class ResetAction extends trader.action.WindowAction {

    final CalculatorPercentQuantityTogglePopup popup;

    ResetAction(CalculatorPercentQuantityTogglePopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    protected void perform(ActionEvent e) {
        CalculatorPercentQuantityTogglePopup.secondItemOf(popup).getModel().reset();
        CalculatorPercentQuantityTogglePopup.applySelection(popup, CalculatorPercentQuantityTogglePopup.secondItemOf(popup));
    }

}
