/*
 * Hotkey callback that, when the client setting openComplexPositionInWindow is on, shows the
 * selected contract's complex position through the handler with both flags true, and otherwise has
 * the handler build the complex position directly.
 */
package pelbetec;

import pelbetec.selection.ContractSelection;

import trader.common.hotkey.HotkeyHandler2;

class ComplexPositionListener implements HandlerCallback {
    final BuildComplexPositionAction action;

    ComplexPositionListener(BuildComplexPositionAction action) {
        this.action = action;
    }

    @Override
    public void onInvoke(HotkeyHandler2 handler, ContractSelection contractInformation) throws ActionException {
        if (HotkeyAction.client().settings().openComplexPositionInWindow()) {
            handler.showComplexPosition(contractInformation, true, true);
        } else {
            handler.buildComplexPosition(contractInformation);
        }
    }
}
