package feature.optionchain;

import java.awt.Window;

import javax.swing.JFrame;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;
import trader.tab.Tab;

/**
 * Runs the hotkeys of an option chain with the chain's hotkey manager, in the window of the tab
 * the chain is shown in. The window is looked up when a key is run, as the tab may move.
 */
class ChainHotkeyHandler extends HotkeyHandler2 {

    private final OptionChainFacade chain;

    ChainHotkeyHandler(OptionChainFacade chain) {
        super(OrderKind.DEFAULT);
        this.chain = chain;
    }

    @Override
    public JFrame getFrame() {
        Tab tab = chain.tab();
        Window window = tab == null ? null : tab.getWindow();
        return window instanceof JFrame ? (JFrame) window : null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return chain.hotkeyMgr();
    }

    @Override
    public Context getContext() {
        return Context.OPTION_CHAIN;
    }
}
