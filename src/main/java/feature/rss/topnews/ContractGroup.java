package feature.rss.topnews;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Hotkey handler of a top news window. The window holds no contracts, so it neither accepts nor
 * ignores keys and has no quote source; frame and context are the window's.
 */
public class ContractGroup extends HotkeyHandler2 {
    private final TopNewsTab owner;

    public ContractGroup(TopNewsTab owner) {
        super(OrderKind.DEFAULT);
        this.owner = owner;
    }

    /** The frame of the window the news are shown in; null while it is not shown. */
    @Override
    public JFrame getFrame() {
        java.awt.Window w = jutils.StringUtils.getWindow(owner.getWintab().getComponent());
        return w instanceof JFrame ? (JFrame) w : null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return owner.getHotkeyMgr();
    }

    @Override
    public boolean acceptsKeys(HotkeySelection2[] selections) {
        return false;
    }

    @Override
    public boolean ignoresKeys(HotkeySelection2[] selections) {
        return false;
    }

    @Override
    public BlotterComponent getQuoteSource() {
        return null;
    }

    @Override
    public Context getContext() {
        return owner.getContext();
    }

    @Override
    public Context getSecondaryContext() {
        return owner.getContext();
    }

    @Override
    public void reset() {
    }
}
