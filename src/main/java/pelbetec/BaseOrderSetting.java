package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Opens the order defaults of the selected contract's security type in the settings dialog, over
 * the given parent or, without one, over the window of the hotkey handler.
 */
class BaseOrderSetting implements SelectedRow {

    private final Component parent;

    BaseOrderSetting(Component parent) {
        this.parent = parent;
    }

    @Override
    public void accept(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        Contract2 contract = selections == null || selections.length == 0 || selections[0] == null
                ? null : selections[0].getContract();
        if (Contract2.isEmpty(contract)) {
            throw ActionException.contractRequired();
        }
        Window owner = parent instanceof Window ? (Window) parent
                : parent != null ? SwingUtilities.getWindowAncestor(parent)
                : handler != null ? handler.getWindow() : null;
        String secType = contract.getSecType() == null ? null : contract.getSecType().getKey();
        ClientContext.getInstance().getSettingsDialog().open(owner, ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG, secType);
    }
}
