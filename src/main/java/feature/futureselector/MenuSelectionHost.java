/*
 * Acts as both selector host and order submitter: getOrderSubmitter returns this object, so
 * futures chosen in the selector come back to onPairsReceived. No source component or owner window
 * is reported, and both getters return null.
 */
package feature.futureselector;

import java.awt.Component;
import java.awt.Window;

import jclient.ClientContext;
import jclient.LookupMode;
import jclient.WatchlistSource;
import jclient.selectmenu.ContractSelectMenu;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

/**
 * The host of a selector opened from its tab's contract menu alone: the first future chosen
 * becomes the menu's selected item.
 */
class MenuSelectionHost implements FutureSelectorHost, OrderSubmitter {
    private final ContractSelectMenu menu;

    MenuSelectionHost(ContractSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public OrderSubmitter getOrderSubmitter() {
        return this;
    }

    @Override
    public Component getSourceComponent() {
        return null;
    }

    @Override
    public Window getOwnerWindow() {
        return null;
    }

    @Override
    public void onPairsReceived(WatchlistSource source, OrderBatch result, LookupMode mode) {
        // A null menu, a null result or an empty batch leaves the menu as it is. Otherwise only
        // the first entry, looked up in the contract cache, is used, and the rest are ignored.
        if (menu == null || result == null || result.isEmpty()) {
            return;
        }
        menu.setSelectedItem(ClientContext.getInstance().getContractCache().getContract(result.get(0)));
    }
}
