package jclient;

import feature.desktop.WindowManager;

import trader.common.factory.TabsManager;

/**
 * A top-level tab of the trading desktop: the windows open in it and the tabs and page factories
 * it shows them with.
 */
public class TradingTab {
    private final String name;
    private final WindowManager windowManager = new WindowManager();
    private final TabsManager tabsManager;

    public TradingTab(String name) {
        this.name = name == null ? "" : name;
        this.tabsManager = new TabsManager(this);
    }

    public String getName() {
        return name;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public TabsManager getTabsManager() {
        return tabsManager;
    }

    /** The account the tab trades in: the session's account; the empty account before a session. */
    public jalrotor.def.AccountSpec getAccount() {
        return ClientContext.hasInstance() ? ClientContext.getInstance().getAccount() : jalrotor.def.AccountSpec.EMPTY;
    }

    @Override
    public String toString() {
        return "TradingTab " + name;
    }
}
