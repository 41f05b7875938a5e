package feature.blotter.tickets;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;

/** The hotkey selection of a tickets panel: the selected rows of its orders table. */
class AccountChangeListener extends DefaultHotkeySelection {

    AccountChangeListener(BlotterTicketsPanel panel, HotkeyHandler2 handler, Context context) {
        super(handler, context, panel.getOrdersPanel().getTable());
    }

    /** The group of rows the selection holds now. */
    static SelectionGroup getSelectionGroup(AccountChangeListener selection) {
        return selection.currentGroup();
    }
}
