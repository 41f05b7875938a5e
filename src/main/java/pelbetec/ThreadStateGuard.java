package pelbetec;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Hands the rows selected for a cross ticket action to the window's hotkey handler, which opens
 * the cross ticket for their orders.
 */
class ThreadStateGuard implements SelectedRow {

    private final HotkeyAction action;

    ThreadStateGuard(HotkeyAction action) {
        this.action = action;
    }

    HotkeyAction getAction() {
        return action;
    }

    @Override
    public void accept(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        if (selections == null || selections.length == 0) {
            throw ActionException.contractRequired();
        }
        if (handler != null) {
            handler.createCrossOrder(selections);
        }
    }
}
