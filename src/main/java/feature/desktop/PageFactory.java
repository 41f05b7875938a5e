package feature.desktop;

import belvalio.WindowConfiguration;

import jclient.TradingTab;

import trader.common.WindowOptions;

/**
 * Builds the windows of one kind in a trading tab. Window configurations name the factory that
 * builds them by its id.
 */
public abstract class PageFactory {
    /** The id window configurations name the factory by. */
    protected final String factoryId = getClass().getSimpleName();

    private volatile TradingTab tradingTab;

    public String getFactoryId() {
        return factoryId;
    }

    public TradingTab getTradingTab() {
        return tradingTab;
    }

    public void setTradingTab(TradingTab tradingTab) {
        this.tradingTab = tradingTab;
    }

    /** Builds the window of the configuration in the tab. */
    public abstract void createWindow(TradingTab tradingTab, WindowConfiguration windowConfiguration, WindowOptions options);

    /** Sets a new window up: the tab's window manager keeps it. */
    protected void initWindow(DesktopWindow window) {
        TradingTab tab = window.getTradingTab() != null ? window.getTradingTab() : tradingTab;
        if (tab != null) {
            tab.getWindowManager().add(window);
        }
    }
}
