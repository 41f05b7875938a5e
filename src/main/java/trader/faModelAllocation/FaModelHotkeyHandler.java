/*
 * Hotkey handler for an FA model allocation window, working in the FA_MODEL_ALLOCATION context.
 * Its hotkey manager comes from the trader configuration. Actions reach it through
 * FaModelActionBase's consumer. Its on-callbacks forward to the allocation tab, and the view
 * serves as the handler's frame.
 */
package trader.faModelAllocation;

import javax.swing.JFrame;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;

public class FaModelHotkeyHandler extends HotkeyHandler2 {

    @Override
    public void release() {
        // do nothing
    }

    public FaModelHotkeyHandler(AllocationTab window) {
        // The handler's source is taken from the tab's investment type when the handler is built.
        super(window.getInvestmentType()
                .source());
        this.window = window;
    }

    private final AllocationTab window;

    @Override
    public HotkeyMgr getHotkeyMgr() {
        // The hotkey manager comes from the owner's trader configuration, not from this window.
        return owner().getSettings().getTrader()
                .getConfig()
                .getHotkeyMgr();
    }

    @Override
    public Columns getColumns() {
        // The window exposes no columns for hotkeys to act on.
        return null;
    }

    @Override
    public Context getParentContext() {
        return Context.UNKNOWN;
    }

    @Override
    public Context getContext() {
        return Context.FA_MODEL_ALLOCATION;
    }

    @Override
    public JFrame getFrame() {
        return window.getView();
    }

    /**
     * Each callback calls one AllocationTab method, matched as written. For example,
     * onExportToFile runs resetAll and onCancelAllocation runs toggleFlag.
     */
    public void onTransmitAllInvestmentOrders() {
        window.reloadAllocation();
    }

    public void onCreateOrders() {
        window.onCreateAllocationOrders();
    }

    public void onImportFromFile() {
        window.refresh();
    }

    public void onResetAllTargetsAndOrders() {
        // Resets to the tab's current investment type with no allocation info.
        window.reset(window.getInvestmentType(), null, true);
    }

    public void onExportToFile() {
        window.resetAll();
    }

    public void onSaveAllocation() {
        window.reloadIfNeeded();
    }

    public void onCancelAllocation() {
        window.toggleFlag();
    }

}
