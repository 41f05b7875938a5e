package feature.youtubevideos;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Hotkey handler for a video tab. It neither accepts nor ignores keys, has no quote source and
 * uses the provider's context as both primary and secondary context.
 */
public class YouTubeHotkeyHandler extends HotkeyHandler2 {
    private final YouTubeTabProvider owner;

    public YouTubeHotkeyHandler(YouTubeTabProvider owner) {
        super(OrderKind.DEFAULT);
        this.owner = owner;
    }

    @Override
    public JFrame getFrame() {
        return this.owner.getTabHost().getFrame();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return this.owner.getHotkeyMgr();
    }

    @Override
    public Columns getColumns() {
        // Columns come from the owning provider's blotter.
        return this.owner.getBlotter().getColumns();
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
        return this.owner.getContext();
    }

    @Override
    public Context getSecondaryContext() {
        return this.owner.getContext();
    }

    @Override
    public void reset() {
    }
}
