/*
 * Handles the physical delivery hotkey by opening the physical delivery view for the contract in
 * the current selection. When the selection holds no contract, Integer.MAX_VALUE is passed as the
 * id instead.
 */
package feature.physicaldelivery;

import java.awt.Component;

import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.Selection;

import trader.common.hotkey.HotkeyHandler2;

class PhysicalDeliveryHotkeyListener extends HotkeyAction {

    PhysicalDeliveryHotkeyListener(ShowPhysicalDeliveryAction showPhysicalDeliveryAction,
        Component component) {
        this.action = showPhysicalDeliveryAction;
        this.component = component;
    }


    @Override
    public void execute(HotkeyHandler2 handler2, Selection selection) throws ActionException {
        int contractId = Integer.MAX_VALUE;
        Contract2 contract = selection.getContract();
        if (!Contract2.isEmpty(contract)) {
            contractId = contract.getConid();
        }
        // show is called statically, so the stored action field plays no part in this call.
        ShowPhysicalDeliveryAction.show(component, contractId);
    }

    final ShowPhysicalDeliveryAction action;
    final Component component;

}
