/*
 * Builds menu items for tool windows by passing a display label and a key constant to
 * MenuActionItems.windowItem, which makes the item. Most factories use its two-argument form. The
 * account, home layout and lab items also pass the caller's separate flag. The research and model
 * editor items use the five-argument form with the client context of a hotkey manager.
 */
package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import pelbetec.HotkeyMgr;

/**
 * Items of the tool windows, each opening its window through the session's action registry.
 * A separate flag opens the window on its own instead of in the tab.
 */
public final class ToolMenuActions {
    /**
     * Keys are passed apart from the labels, so a label can change without touching its key; most
     * labels are the key with spaces, but several differ.
     */
    public static final String LAYOUT = "Layout";
    public static final String ACCOUNT = "Account";
    public static final String CONNECTION = "Connection";
    public static final String GENERAL_SETTINGS = "General_Settings";
    /**
     * Its label is "More Settings", not a spelling of the key.
     */
    public static final String EXTRA_SETTINGS = "Extra_Settings";
    /**
     * Both widgets-provider keys are labelled "Shared Values" in the menu.
     */
    public static final String WIDGETS_PROVIDER_SETTINGS = "Widgets_Provider_Settings";
    public static final String WIDGETS_PROVIDER_MANAGER = "Widgets_Provider_Manager";
    public static final String HOME = "Home";
    public static final String HOME_LAYOUT = "Home_Layout";
    public static final String HOME_NEWS = "Home_News";
    public static final String HOME_WATCHLIST = "Home_Watchlist";
    /**
     * Labelled "Labs" although the key is singular.
     */
    public static final String LAB = "Lab";
    public static final String BENCHMARKER = "Benchmarker";
    public static final String PORTFOLIO_PERFORMANCE = "Portfolio_Performance";
    public static final String TRADE_PANEL = "Trade_Panel";
    public static final String RESEARCH = "Research";
    public static final String ORDER_CENTRAL = "Order_Central";
    public static final String ORDER_HISTORY = "Order_History";
    public static final String ACCOUNT_DETAILS = "Account_Details";
    public static final String EDIT_MODEL = "Edit_Model";
    public static final String ARBITRAGE_METER = "Arbitrage_Meter";
    /**
     * Labelled "Colors".
     */
    public static final String COLOR = "Color";

    /**
     * Only static factories; the class is never instantiated.
     */
    private ToolMenuActions() {
    }

    public static JMenuItem layoutItem() {
        // The label literal is the same text as the key here, yet both are still passed, as in
        // every other factory.
        return MenuActionItems.windowItem("Layout", LAYOUT);
    }

    /**
     * separate is passed through as the third argument; only this item, homeLayoutItem and labItem
     * take it.
     */
    public static JMenuItem accountItem(boolean separate) {
        return MenuActionItems.windowItem("Account", ACCOUNT, separate);
    }

    public static JMenuItem connectionItem() {
        return MenuActionItems.windowItem("Connection", CONNECTION);
    }

    public static JMenuItem generalSettingsItem() {
        return MenuActionItems.windowItem("General Settings", GENERAL_SETTINGS);
    }

    public static JMenuItem extraSettingsItem() {
        return MenuActionItems.windowItem("More Settings", EXTRA_SETTINGS);
    }

    public static JMenuItem widgetsProviderSettingsItem() {
        return MenuActionItems.windowItem("Shared Values Settings", WIDGETS_PROVIDER_SETTINGS);
    }

    public static JMenuItem widgetsProviderManagerItem() {
        return MenuActionItems.windowItem("Shared Values Manager", WIDGETS_PROVIDER_MANAGER);
    }

    public static JMenuItem homeItem() {
        return MenuActionItems.windowItem("Home", HOME);
    }

    public static JMenuItem homeLayoutItem(boolean separate) {
        return MenuActionItems.windowItem("Home Layout", HOME_LAYOUT, separate);
    }

    public static JMenuItem homeNewsItem() {
        return MenuActionItems.windowItem("Home News", HOME_NEWS);
    }

    public static JMenuItem homeWatchlistItem() {
        return MenuActionItems.windowItem("Home Watchlist", HOME_WATCHLIST);
    }

    public static JMenuItem labItem(boolean separate) {
        return MenuActionItems.windowItem("Labs", LAB, separate);
    }

    public static JMenuItem benchmarkerItem() {
        return MenuActionItems.windowItem("Benchmarker", BENCHMARKER);
    }

    public static JMenuItem portfolioPerformanceItem() {
        return MenuActionItems.windowItem("Portfolio Performance", PORTFOLIO_PERFORMANCE);
    }

    public static JMenuItem tradePanelItem() {
        return MenuActionItems.windowItem("Trade Panel", TRADE_PANEL);
    }

    /** The research item, in the session of the hotkey manager. */
    public static JMenuItem researchItem(HotkeyMgr mgr) {
        // A null manager hands a null context to windowItem instead of failing here; the last two
        // arguments are always false and null.
        return MenuActionItems.windowItem(mgr == null ? null : mgr.getClientContext(), "Research", RESEARCH, false, null);
    }

    public static JMenuItem orderCentralItem() {
        return MenuActionItems.windowItem("Order Central", ORDER_CENTRAL);
    }

    public static JMenuItem orderHistoryItem() {
        return MenuActionItems.windowItem("Order History", ORDER_HISTORY);
    }

    public static JMenuItem accountDetailsItem() {
        return MenuActionItems.windowItem("Account Details", ACCOUNT_DETAILS);
    }

    /** The model editor item, in the session of the hotkey manager. */
    public static JMenuItem editModelItem(HotkeyMgr mgr) {
        // Same null handling and fixed trailing arguments as researchItem.
        return MenuActionItems.windowItem(mgr == null ? null : mgr.getClientContext(), "Edit Model", EDIT_MODEL, false, null);
    }

    public static JMenuItem arbitrageMeterItem() {
        return MenuActionItems.windowItem("Arbitrage Meter", ARBITRAGE_METER);
    }

    public static JMenuItem colorItem() {
        return MenuActionItems.windowItem("Colors", COLOR);
    }
}
