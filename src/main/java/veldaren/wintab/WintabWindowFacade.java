package veldaren.wintab;

import javax.swing.TransferHandler;

import belvalio.AbstractContent;

import jclient.ApplicationMode;

import pelbetec.selection.HotkeySelection;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The facade of a window that is no facade of its own: every part is read from the window, the
 * optional parts fall back on the facade defaults.
 */
final class WintabWindowFacade implements PercentLookupImpl {

    private final WintabWindow window;

    private WintabWindowFacade(WintabWindow window) {
        this.window = window;
    }

    /** The window itself when it is a facade, else a facade reading from it. */
    static PercentLookupImpl of(WintabWindow window) {
        if (window == null) {
            throw new IllegalArgumentException("A view needs the window hosting it");
        }
        return window instanceof PercentLookupImpl ? (PercentLookupImpl) window : new WintabWindowFacade(window);
    }

    /** The window the facade reads from. */
    WintabWindow getWindow() {
        return window;
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return window.getOrMakeContent();
    }

    @Override
    public TraderConfig getTraderConfig() {
        return window.getTraderConfig();
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return window.getApplicationMode();
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return window.getSelectionProvider();
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return window.getHotkeyHandler();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return window.getTransferHandler();
    }

    @Override
    public TabletRegistry getTabletRegistry() {
        return window.getTabletRegistry();
    }

    @Override
    public String getConfigTag() {
        return window.getConfigTag();
    }

    @Override
    public String getTitle() {
        return window.getTitle();
    }
}
