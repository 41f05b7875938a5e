/*
 * Tagged action that hands each ActionEvent, together with the popup it was built for, to
 * CalculatorPercentQuantityTogglePopup.handleAction, with no logic of its own.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class EventForwardAction extends ActionBase {

    final CalculatorPercentQuantityTogglePopup popup;

    EventForwardAction(CalculatorPercentQuantityTogglePopup popup, Tag tag) {
        super(tag);
        this.popup = popup;
    }

    @Override
    public void handle(ActionEvent e) {
        CalculatorPercentQuantityTogglePopup.handleAction(popup, e);
    }

}
