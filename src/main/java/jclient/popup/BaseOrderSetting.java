package jclient.popup;

import javax.swing.SwingUtilities;

import jclient.TableOwner;

import trader.common.data.table.LayoutTableBase;
import trader.common.hotkey.HotkeyHandler2;

/**
 * The order popup handler of a table that has an owner: the popups belong to the window the table
 * is shown in, and the owner is kept for the menus that need it.
 */
public class BaseOrderSetting extends PopupHandler {

    private final TableOwner root;

    public BaseOrderSetting(HotkeyHandler2 hotkey, LayoutTableBase dataTable, TableOwner root) {
        super(hotkey, dataTable, () -> SwingUtilities.getWindowAncestor(dataTable));
        this.root = root;
    }

    /** The owner of the table the popups are opened on. */
    public TableOwner getRoot() {
        return root;
    }
}
