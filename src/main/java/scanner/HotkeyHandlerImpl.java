package scanner;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a scanner tab: they act on the tab's results page in the tab's window,
 * through the manager of the hotkey target.
 */
class HotkeyHandlerImpl extends HotkeyHandler2 {

    private final ScannerTab tab;
    private final HotkeyTarget target;

    HotkeyHandlerImpl(ScannerTab tab, OrderKind orderKind, HotkeyTarget target) {
        super(orderKind);
        this.tab = tab;
        this.target = target;
    }

    @Override
    public JFrame getFrame() {
        return tab.getParentFrame();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return target.getHotkeyMgr();
    }

    /** Quotes for the keys come from the selected results rows. */
    @Override
    public BlotterComponent getQuoteSource() {
        return tab.getPanel();
    }
}
