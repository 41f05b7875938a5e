/*
 * Passes row hotkeys on to SpreadBuilderComponent.handleHotkey for the owning component; only the
 * hotkey event is used, never the row.
 */
package feature.spreadbuilder.ui;

import jclient.OrderRow;

import pelbetec.HotkeyEvent;

import veldaren.table.sparse.RowHotkeyListener;

class HotkeyHandler implements RowHotkeyListener {
    final SpreadBuilderComponent owner;

    HotkeyHandler(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void handleHotkey(OrderRow orderrow, HotkeyEvent hotkeyevent) {
        SpreadBuilderComponent.handleHotkey(owner, hotkeyevent);
    }
}
