/*
 * Builds menu items for the feature windows, each from a label and a window type constant handed
 * to MenuActionItems.windowItem. Items built without a session use ClientContext.getInstance(). An
 * item whose lookup yields WindowAction.NONE, because there is no session or nothing is
 * registered, starts disabled, and windowItem sets that state only when the item is built. On a
 * click the action is looked up again: without a handler it runs only when enabled, while a given
 * handler receives whatever action the lookup returns, NONE included. The separate flag becomes
 * the settings key "separate" for the lookup, otherwise null.
 */
package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.action.ActionHandler;

/**
 * Items of the feature windows, each opening its window through the session's action registry.
 * A separate flag opens the window on its own instead of in the tab.
 */
public final class FeatureMenuActions {
    /**
     * Window types, used unchanged as registry keys and as each item's component name; the label
     * shown need not match, e.g. AB_TEST is shown as "Try the New Layout".
     */
    public static final String SETTINGS = "Settings";
    public static final String STATUS = "Status";
    public static final String MESSAGES = "Messages";
    public static final String CROSS = "Cross";
    public static final String WINDOW_LIST = "Window_List";
    public static final String WINDOW_INFO = "Window_Info";
    public static final String LAB_OVERVIEW = "Lab_Overview";
    public static final String LAB_LAUNCHER = "Lab_Launcher";
    public static final String VOLATILITY_LAB = "Volatility_Lab";
    public static final String VOLATILITY = "Volatility";
    public static final String VOLATILITY_CHART = "Volatility_Chart";
    public static final String OPTION_HEDGER = "Option_Hedger";
    public static final String VOLATILITY_SCANNER = "Volatility_Scanner";
    public static final String VOLATILITY_ACTION = "Volatility_Action";
    public static final String VOLATILITY_SETTINGS = "Volatility_Settings";
    public static final String RESEARCH_TOOL = "Research_Tool";
    public static final String RESEARCH_EXTRA = "Research_Extra";
    public static final String ORDER_CENTRAL_EXTRA = "Order_Central_Extra";
    public static final String ACCOUNT_EXTRA = "Account_Extra";
    public static final String AB_TEST = "AB_Test";
    public static final String ACCOUNT_ACTION = "Account_Action";
    public static final String ACCOUNT_OVERVIEW = "Account_Overview";
    public static final String ACCOUNT_REPORT = "Account_Report";
    public static final String ACCOUNT_SUMMARY = "Account_Summary";
    public static final String ACCOUNT_STATEMENT = "Account_Statement";
    public static final String ACCOUNT_ALERTS = "Account_Alerts";
    public static final String ACCOUNT_TRANSFER = "Account_Transfer";
    public static final String ACCOUNT_HISTORY = "Account_History";

    private FeatureMenuActions() {
    }

    public static JMenuItem settingsItem() {
        return MenuActionItems.windowItem("Settings", SETTINGS);
    }

    public static JMenuItem statusItem() {
        return MenuActionItems.windowItem("Status", STATUS);
    }

    public static JMenuItem messagesItem() {
        return MenuActionItems.windowItem("Messages", MESSAGES);
    }

    /**
     * The label "Cross Orders" differs from the CROSS key; only the key matters for the lookup.
     */
    public static JMenuItem crossItem() {
        return MenuActionItems.windowItem("Cross Orders", CROSS);
    }

    public static JMenuItem windowListItem() {
        return MenuActionItems.windowItem("Window List", WINDOW_LIST);
    }

    public static JMenuItem windowInfoItem() {
        return MenuActionItems.windowItem("Window Info", WINDOW_INFO);
    }

    public static JMenuItem labOverviewItem() {
        return MenuActionItems.windowItem("Lab Overview", LAB_OVERVIEW);
    }

    public static JMenuItem labLauncherItem() {
        return MenuActionItems.windowItem("Lab Launcher", LAB_LAUNCHER);
    }

    public static JMenuItem volatilityLabItem() {
        return MenuActionItems.windowItem("Volatility Lab", VOLATILITY_LAB);
    }

    public static JMenuItem volatilityItem() {
        return MenuActionItems.windowItem("Volatility", VOLATILITY);
    }

    public static JMenuItem volatilityChartItem() {
        return MenuActionItems.windowItem("Volatility Chart", VOLATILITY_CHART);
    }

    public static JMenuItem optionHedgerItem() {
        return MenuActionItems.windowItem("Option Hedger", OPTION_HEDGER);
    }

    /**
     * Binds the item to the given session, instead of the current one, for both the build-time
     * check and each click; null falls back to the current session.
     */
    public static JMenuItem volatilityScannerItem(ClientContext session) {
        return MenuActionItems.windowItem(session, "Volatility Scanner", VOLATILITY_SCANNER, false, null);
    }

    /**
     * With a null session the current one is used; the handler is called on every click, even with
     * a disabled or NONE action, so any check of the action is left to it.
     */
    public static JMenuItem volatilityActionItem(ActionHandler handler, boolean separate) {
        return MenuActionItems.windowItem(null, "Volatility Action", VOLATILITY_ACTION, separate, handler);
    }

    public static JMenuItem volatilitySettingsItem() {
        return MenuActionItems.windowItem("Volatility Settings", VOLATILITY_SETTINGS);
    }

    public static JMenuItem researchToolItem() {
        return MenuActionItems.windowItem("Research Tool", RESEARCH_TOOL);
    }

    public static JMenuItem researchExtraItem() {
        return MenuActionItems.windowItem("Research Extra", RESEARCH_EXTRA);
    }

    public static JMenuItem orderCentralExtraItem() {
        return MenuActionItems.windowItem("Order Central Extra", ORDER_CENTRAL_EXTRA);
    }

    /**
     * When separate is true the registry is asked with the "separate" key, so it may return a
     * different action, or NONE, than for the tab window.
     */
    public static JMenuItem accountExtraItem(boolean separate) {
        return MenuActionItems.windowItem("Account Extra", ACCOUNT_EXTRA, separate);
    }

    public static JMenuItem abTestItem() {
        return MenuActionItems.windowItem("Try the New Layout", AB_TEST);
    }

    /**
     * Session, handler and separate are all passed through; the handler replaces the default
     * run-if-enabled step.
     */
    public static JMenuItem accountActionItem(ClientContext session, ActionHandler handler, boolean separate) {
        return MenuActionItems.windowItem(session, "Account Action", ACCOUNT_ACTION, separate, handler);
    }

    public static JMenuItem accountOverviewItem() {
        return MenuActionItems.windowItem("Account Overview", ACCOUNT_OVERVIEW);
    }

    /**
     * Pinned to the session, never separate, and run only when the action is enabled, as no
     * handler is given.
     */
    public static JMenuItem accountReportItem(ClientContext session) {
        return MenuActionItems.windowItem(session, "Account Report", ACCOUNT_REPORT, false, null);
    }

    public static JMenuItem accountSummaryItem() {
        return MenuActionItems.windowItem("Account Summary", ACCOUNT_SUMMARY);
    }

    /**
     * Like accountReportItem, but separate picks the "separate" lookup key.
     */
    public static JMenuItem accountStatementItem(ClientContext session, boolean separate) {
        return MenuActionItems.windowItem(session, "Account Statement", ACCOUNT_STATEMENT, separate, null);
    }

    public static JMenuItem accountAlertsItem() {
        return MenuActionItems.windowItem("Account Alerts", ACCOUNT_ALERTS);
    }

    public static JMenuItem accountTransferItem(boolean separate) {
        return MenuActionItems.windowItem("Account Transfer", ACCOUNT_TRANSFER, separate);
    }

    /**
     * Separate only changes the lookup key; with it false this equals a plain windowItem call.
     */
    public static JMenuItem accountHistoryItem(boolean separate) {
        return MenuActionItems.windowItem("Account History", ACCOUNT_HISTORY, separate);
    }
}
