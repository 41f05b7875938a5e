/*
 * A node of the settings tree: it extends the Swing tree node with a settings panel, a path
 * identifier, a tooltip, help lookup, observers, change listeners and a filter. Child nodes are
 * added through addChild or insertChild, which grow the node's preferred size and send a
 * ConfigChangeEvent; notifyEvent passes each event to local listeners and then up the parentNode
 * chain. Apply, refresh, change checks, activation and cancel each recurse over the children, and
 * applied nodes save under their identifier in the ConfigStore. The static legacyMode flag is
 * shared by every node and switches most methods between a modern and a legacy path, so it must be
 * set before nodes are built.
 */
package feature.configure.plugins.generic;

import feature.configure.ConfigFilter;
import feature.configure.ConfigItem2;
import feature.configure.ConfigMetadata;
import feature.configure.ConfigObserver;
import feature.configure.ConfigProvider;
import feature.configure.ConfigStore;
import feature.configure.ConfigurationException;
import feature.configure.ConfigurationNode;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.GraphicNodePanel;
import feature.configure.plugins.custom.ConfigurationPlugin;
import feature.search.recorder.SearchRecorder;
import feature.selector.SelectorCategory;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import jutils.ListenerSupport;
import jutils.StringUtils;

import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.ConfigurationListener;

/**
 * 配置树节点
 */
public class ConfigTreeNode extends DefaultMutableTreeNode implements ConfigItem2, ConfigurationNode, ConfigProvider, feature.configure.ConfigElement {
    /**
     * Joins the names along the parent path into the identifier, and joins the labels in
     * getFilterLabels.
     */
    public static final String TAB_SEPARATOR = String.valueOf('\t');

    /**
     * Set only by setActive and read by isActive; it is kept apart from the panel's own active
     * state.
     */
    private boolean shown;

    /**
     * Translated descriptions read once, when the class loads, in the language active at that
     * moment; a later language change does not update them.
     */
    protected static final String PAGES_DESC=Language.getString("Pages_Desc");
    //Configuration Blotter Windows
    protected static final String BLOTTER_WINDOW_SETTINGS_DESC=Language.getString("Configure_Blotter_Window_Settings");
    protected static final String TRADING_WINDOW_DESC=Language.getString("Trading_Window_Desc");
    protected static final String NEWS_MAIN_DESC=Language.getString("News_Main_Desc");
    protected static final String LAYOUT_DESC=Language.getString("Layout_Desc");
    protected static final String BLOTTER_OTHER_LAYOUT_DESC=Language.getString("Blotter_Other_Layout_Desc");
    protected static final String ORDER_DESC=Language.getString("Order_Desc");
    protected static final String MESSAGES_DESC=Language.getString("Messages_Desc");
    protected static final String BOOK_TRADER_DESC=Language.getString("Book_Trader_Desc");
    protected static final String OPTION_TRADER_DESC=Language.getString("Option_Trader_Desc");
    protected static final String MARKET_DEPTH_DESC=Language.getString("Market_Depth_Desc");
    protected static final String MARKET_DEPTH_TRADER_DESC=Language.getString("Market_Depth_Trader_Desc");
    protected static final String BASKET_TRADER_DESC=Language.getString("Basket_Trader_Desc");
    protected static final String BLOTTER_DESC=Language.getString("Blotter_Desc");

    //MosaicBlotter
    protected static final String BLOTTER_TICKETS_DESC=Language.getString("Blotter_Tickets_Desc");
    protected static final String BLOTTER_INCOMING_TICKETS_DESC=Language.getString("Blotter_Incoming_Tickets_Desc");
    protected static final String BLOTTER_TRADES_DESC=Language.getString("Blotter_Trades_Desc");
    protected static final String BLOTTER_CREATE_TICKET_DESC=Language.getString("Blotter_Create_Ticket_Desc");

    protected static final String SLB_DESC=Language.getString("SLB_Desc");
    protected static final String FX_PRICE_DESC=Language.getString("FX_Price_Desc");
    protected static final String SCANNER_DESC=Language.getString("Scanner_Desc");
    protected static final String CHART_DESC=Language.getString("Chart_Desc");
    protected static final String ALERTS_DESC=Language.getString("Alerts_Desc");
    protected static final String REBALANCE_DESC=Language.getString("Rebalance_Desc");
    protected static final String REALLOCATE_DESC=Language.getString("Reallocate_Desc");
    protected static final String TIME_SALES_DESC=Language.getString("Time_Sales_Desc");

    protected static final String CHART_TRADER_DESC=Language.getString("Chart_Trader_Desc");
    protected static final String SPREAD_DESC=Language.getString("Spread_Desc");
    protected static final String FX_DESC=Language.getString("Fx_Desc");
    protected static final String OATS_REPORTS_DESC=Language.getString("Oats_Reports_Desc");

    protected static final String CONFIGURE_INTEGRATED_STOCK_DESC=Language.getString("Configure_Integrated_Stock_Desc");
    protected static final String ALGO_TRADER_DESC=Language.getString("Algo_Trader_Desc");
    /**
     * Reads the same key as MARKET_DEPTH_DESC, so both hold the same text.
     */
    protected static final String MARKET_DEPTH_SHORT_DESC=Language.getString("Market_Depth_Desc");
    protected static final String YIELD_OPTIMIZER_DESC=Language.getString("Yield_Optimizer_Desc");
    protected static final String ACTIVITY_MONITOR_DESC=Language.getString("Activity_monitor_desc");
    protected static final String OPTION_CHAIN_DESC=Language.getString("Option_Chain_Desc");
    protected static final String OPTION_SELECTOR_DESC=Language.getString("Option_Selector_Desc");

    protected static final String CONFIGURE_FX_MATRIX = Language.getString("Configure_FX_Matrix");

    protected static final String BUTTON_GROUPS_DESC = Language.getString("Button_Groups_Desc");

    public static final String GLOBAL_CONFIG = "Global_Config";

    /**
     * 交易工具
     */
    public static final String TRADING_TOOLS = "Trading_Tools";

    /**
     * 信息工具
     */
    public static final String INFORMATION_TOOLS = "Information_Tools";

    /**
     * 全局设置
     */
    public static final String CONFIGURATION="Configuration";
    /**
     * Holds the same value as DISPLAY_SETTINGS; either constant finds the same entries.
     */
    public static final String DISPLAY="Display";
    public static final String TRADING_WINDOW_TAG = Tags.TRADING_WINDOW.getKey();
    public static final String NEWS_CONFIGURATION = "News_Configuration";
    public static final String API_NEWS_CONFIGURATION = "API_News_Configuration";
    public static final String RESEARCH_CONFIGURATION = "Research_Configuration";
    public static final String SCANNER = "Scanner";
    public static final String GENERAL_SETTINGS = "GeneralSettings";
    public static final String VOL_SETTINGS = "VOLSettings";
    public static final String DISPLAY_SETTINGS="Display";
    public static final String DISPLAY_TAG=Tags.DISPLAY.getKey();
    public static final String ALT_CONFIG_TAG=Tags.ALT_CONFIG.getKey();
    public static final String PRECAUTIONS="Precautions";
    public static final String TICKER_ROW="Ticker_Row";
    public static final String STYLE="Style";
    public static final String MESSAGES="Messages";
    public static final String HOTKEYS="Hotkeys";
    public static final String TOOLBAR="Toolbar";
    public static final String NEWS_SUPPLIERS="News_Suppliers";
    public static final String DEFAULT_GIVE_UPS="DefaultGive-ups";
    public static final String  CLEARING_PROFILES="Clearing_Profiles";
    //订单路由
    public static final String ORDER_ROUTING="Order_Routing";
    public static final String IB_ALGO="IBALGO";
    public static final String ROUTING_OPTIONS="Routing_options";
    public static final String SMART_ROUTING="SmartRouting";
    public static final String SOUND_MANAGER="SoundManager";
    public static final String BOOK_TRADER_SOUND_MANAGER="BookTraderSoundManager";
    public static final String QUICK_STOCK_ENTRY_EXCHANGES="QuickStockEntryExchanges";
    public static final String API="API";
    public static final String AUTO_EXPORT="AutoExport";
    public static final String PLUGINS="Plugins";
    public static final String LOCK_AND_EXIT="Lock_and_Exit";

    //Trading Windows
    private static final String PAGES="Pages";
    public static final String MIFIR="MiFIR";
    public static final String CONFIG_PAGES="ConfigPages";
    public static final String CONFIG_BLOTTER_WINDOWS="ConfigBlotterWindows";
    public static final String CONFIG_BLOTTER_TICKETS_WINDOWS="ConfigBlotterTicketsWindows";
    public static final String CONFIG_BLOTTER_INCOMING_TICKETS_WINDOWS="ConfigBlotterIncomingTicketsWindows";
    public static final String CONFIG_BLOTTER_CREATE_TICKET_WINDOWS="ConfigBlotterCreateTicketWindows";
    public static final String CONFIG_BLOTTER_TRADES_WINDOWS="ConfigBlotterTradesWindows";
    public static final String OTHER_LAYOUTS="OtherLayouts";
    public static final String BLOTTER_OTHER_LAYOUTS="BlotterOtherLayouts";
    public static final String BLOTTER_TICKETS_OTHER_LAYOUTS="BlotterTicketsOtherLayouts";
    public static final String BLOTTER_INCOMING_TICKETS_OTHER_LAYOUTS="BlotterIncomingTicketsOtherLayouts";
    public static final String BLOTTER_CREATE_TICKET_OTHER_LAYOUTS="BlotterCreateTicketOtherLayouts";
    public static final String BLOTTER_TRADES_OTHER_LAYOUTS="BlotterTradesOtherLayouts";
    public static final String WATCHLIST_LAYOUTS="WatchlistLayouts";
    public static final String OTHER_SCANNER_LAYOUTS="OtherScannerLayouts";
    public static final String CONFIG_ORDER="ConfigOrder";
    public static final String CLEARING_ACCOUNTS="ClearingAccounts";
    public static final String REPORTING="Reporting";
    public static final String DEFAULT_ORDER_SETTINGS_TAG= Tags.DEFAULT_ORDER_SETTINGS.getKey();
    public static final String ORDER_TAG_XK=Tags.ORDER_XK.getKey();

    public static final String  FX_PRICE="FX_Price";
    public static final String BOOK_TRADER="BookTrader";

    public static final String PORTFOLIO_WINDOW="Portfolio_Window";
    public static final String OPTION_TRADER = "Option_Trader";
    public static final String ROLLOVER_OPTIONS_TAG=Tags.ROLLOVER_OPTIONS.getKey();
    public static final String WRITE_OPTIONS_TAG = Tags.WRITE_OPTIONS.getKey();

    public static final String MARKET_DEPTH_TRADER = "Market_Depth_Trader";
    public static final String MARKET_DEPTH = "Market_Depth";
    public static final String BASKET_TRADER_NODE="BasketTraderNode";
    public static final String BLOTTER = "Blotter";
     // MosaicBlotter
    public static final String MOSAIC_BLOTTER_TAG_ONE=Tags.MOSAIC_BLOTTER_ONE.getKey();
    public static final String MOSAIC_BLOTTER_TAG_TWO=Tags.MOSAIC_BLOTTER_TWO.getKey();
    public static final String MOSAIC_BLOTTER_TAG_THREE=Tags.MOSAIC_BLOTTER_THREE.getKey();
    public static final String MOSAIC_BLOTTER_TAG_FOUR=Tags.MOSAIC_BLOTTER_FOUR.getKey();
    public static final String BLOTTER_SECONDARY_TAG=Tags.BLOTTER_SECONDARY.getKey();
    public static final String BLOTTER_TERTIARY_TAG=Tags.BLOTTER_TERTIARY.getKey();
    public static final String VOLATILITY_TRADER_NODE="VolatilityTraderNode";
    public static final String SCANNER_LAYOUT="ScannerLayout";
    public static final String TRADE_SUMMARY_LAYOUT="TradeSummaryLayout";
    public static final String BASKET_TRADER_LAYOUT="BasketTraderLayout";
    public static final String CHARTS="Charts";
    public static final String TIME_SALES="Time-Sales";
    public static final String CHART_TRADER="Chart_Trader";
    public static final String ALERTS="Alerts";
    public static final String REBALANCE="Rebalance";
    public static final String REALLOCATE="Reallocate";
    public static final String MISC_TAG_BH=Tags.MISC_BH.getKey();
    public static final String MISC_TAG_BI=Tags.MISC_BI.getKey();
    public static final String ADVISOR_SET_UP="Advisor_Set_Up";
    public static final String ACCOUNT_WINDOW="AccountWindow";
    public static final String PORTFOLIO_COLUMNS="Portfolio_Columns";
    public static final String FX_PORTFOLIO_COLUMNS="FX_Portfolio_Columns";
    public static final String MARKET_VALUE_COLUMNS="Market_Value_Columns";
    public static final String MM_BALANCE_COLUMNS="MM_Balance_Columns";
    public static final String MARKET_VALUE="Market_Value";
    public static final String SUMMARY_COLUMNS="Summary_Columns";
    public static final String MARKET_VALUE_SUMMARY_COLUMNS="Market_Value_Summary_Columns";
    public static final String DEFAULT_ACCOUNT="Default_Account";
    public static final String CUSTOMER_PANEL="Customer_Panel";
    public static final String SPREAD_TRADER="Spread_Trader";

    public static final String FX_TRADER_TAG=Tags.FX_TRADER.getKey();
    /**
     * Alias of FX_TRADER_TAG, so it finds the FX trader help page in HELP_PAGE_URLS.
     */
    public static final String FX_TRADER=FX_TRADER_TAG;
    public static final String SCALE_TRADER=Tags.SCALE_TRADER.getKey();
    public static final String SPREAD_BUILDER_TOOL=Tags.SPREAD_BUILDER.getKey();
    /** Help tag of windows without a settings page of their own. */
    public static final String DEFAULT=Tags.DEFAULT.getKey();
    public static final String FX_CELL_COLORS="FX_Cell_Colors";
    public static final String BLOTTER_NAME = "Blotter";
    public static final String FUNDAMENTALS="Fundamentals";
    public static final String FUNDAMENTALS_EXPLORER ="Fundamentals_Explorer";
    public static final String STK = "stk";
    public static final String ISW_TAG = Tags.ISW.getKey();
    public static final String GREEK_PORTFOLIO_TAG = Tags.GREEK_PORTFOLIO.getKey();
    public static final String ALGO_TRADER = "Algo_Trader";
    public static final String ESIGNAL = "Esignal";
    public static final String STOCK_LOAN_BORROW = "Stock_Loan_Borrow";

    /**
     * These hold the same keys as ROLLOVER_OPTIONS_TAG and WRITE_OPTIONS_TAG, so they resolve to
     * the same help pages.
     */
    public static final String ROLLOVER_OPTIONS_ALT_TAG = Tags.ROLLOVER_OPTIONS.getKey();
    public static final String WRITE_OPTIONS_ALT_TAG = Tags.WRITE_OPTIONS.getKey();
    public static final String COMPARABLE_BONDS_LAYOUT = "Comparable_Bonds_Layout";
    public static final String WATCHLIST = "Watchlist";
    public static final String WINDOWS = "Windows";
    public static final String FEATURE_SEARCH_TAG = SelectorCategory.FEATURE_SEARCH.getId();

    public static final String QUOTE_DETAILS = "Quote_Details";
    public static final String BAR_DETAILS = "Bar_Details";
    public static final String MISC_TAG_BO =Tags.MISC_BO.getKey();
    public static final String DISPLAY_TAG_ALT=Tags.DISPLAY.getKey();
    public static final String MISC_TAG_BQ=Tags.MISC_BQ.getKey();
    public static final String MISC_TAG_BR=Tags.MISC_BR.getKey();
    public static final String MISC_TAG_BS=Tags.MISC_BS.getKey();
    public static final String MISC_TAG_BT=Tags.MISC_BT.getKey();
    public static final String MISC_TAG_BU=Tags.MISC_BU.getKey();
    public static final String MISC_TAG_BV=Tags.MISC_BV.getKey();
    public static final String MISC_TAG_BW=Tags.MISC_BW.getKey();

    public static final String ORDER_ENTRY_TAG=Tags.ORDER_ENTRY.getKey();
    public static final String CROSS_ENTRY_HELP_TAG=Tags.CROSS_ENTRY.getKey();
    public static final String DAILY_LINEUP_HELP_TAG=Tags.DAILY_LINEUP.getKey();
    public static final String UNIFIED_CALENDAR_HELP_TAG=Tags.UNIFIED_CALENDAR.getKey();

    /**
     * Reads the same tag as MISC_TAG_BO, so the two constants are equal.
     */
    public static final String MISC_TAG_BY=Tags.MISC_BO.getKey();

    public static final String ACTIVITY_MONITOR_TAG=Tags.ACTIVITY_MONITOR.getKey();
    public static final String ACTIVITY_MONITOR_LAYOUTS="Activity_Monitor_Layouts";
    public static final String ACTIVITY_MONITOR_DEFAULT_LAYOUT="Activity_Monitor_Default_Layout";
    public static final String MISC_TAG_B2=Tags.MISC_B2.getKey();
    public static final String MISC_TAG_B3=Tags.MISC_B3.getKey();
    public static final String MISC_TAG_B4=Tags.MISC_B4.getKey();
    public static final String MISC_TAG_B5=Tags.MISC_B5.getKey();

    public static final String MISC_TAG_B6=Tags.MISC_B6.getKey();
    public static final String MISC_TAG_B7=Tags.MISC_B7.getKey();
    public static final String MISC_TAG_B8=Tags.MISC_B8.getKey();
    public static final String MISC_TAG_B9=Tags.MISC_B9.getKey();
    public static final String MISC_TAG_B_ =Tags.MISC_B_.getKey();
    public static final String MISC_TAG_CA=Tags.OPTION_CHAIN.getKey();
    public static final String MISC_TAG_CB=Tags.MISC_CB.getKey();
    public static final String MISC_TAG_CC=Tags.MISC_CC.getKey();
    public static final String MISC_TAG_CD=Tags.MISC_CD.getKey();
    public static final String MISC_TAG_CE=Tags.MISC_CE.getKey();
    public static final String FX_MATRIX_CONFIG_TAG=Tags.FX_MATRIX_CONFIG.getKey();
    public static final String MISC_TAG_CG=Tags.MISC_CG.getKey();
    public static final String MISC_TAG_CH=Tags.MISC_CH.getKey();
    public static final String MISC_TAG_CI=Tags.MISC_CI.getKey();
    public static final String MISC_TAG_CJ=Tags.MISC_CJ.getKey();
    public static final String AWO_HELP_TAG=Tags.AWO_HELP.getKey();
    public static final String ACB_HELP_TAG=Tags.ACB_HELP.getKey();
    public static final String AYC_HELP_TAG=Tags.AYC_HELP.getKey();
    public static final String FN_HELP_TAG=Tags.FN_HELP.getKey();
    public static final String AVT_HELP_TAG=Tags.AVT_HELP.getKey();
    public static final String A_B_HELP_TAG=Tags.A_B_HELP.getKey();
    public static final String BKR_HELP_TAG=Tags.BKR_HELP.getKey();
    public static final String BMC_HELP_TAG=Tags.BMC_HELP.getKey();
    public static final String BZF_HELP_TAG=Tags.BZF_HELP.getKey();
    public static final String CFA_HELP_TAG=Tags.CFA_HELP.getKey();
    /**
     * Maps a node's tagName to the id of its help page; getHelpKey reads it in modern mode.
     * Constants with equal values share one entry.
     */
    private static final Hashtable<String,String> HELP_PAGE_URLS=new Hashtable<>();
    /**
     * Added to a panel's minimum width and height in attachPanel. For example, a 600 by 400
     * minimum gives a 610 by 410 node size.
     */
    private static final int PADDING = 10;
    /**
     * Starting node size. Children and attached panels only raise it, through Math.max or the
     * padded panel size.
     */
    private static final int DEFAULT_WIDTH = 684;
    private static final int DEFAULT_HEIGHT = 575;
    /**
     * Panel built lazily by getPanel or set by attachPanel in modern mode. It is null until one of
     * those runs, and again after disposePanel.
     */
    private ConfigContainerPanel graphicPanel;
    /**
     * Parent used for the identifier, title, tooltip, filter, owner and event bubbling. It is
     * separate from the Swing parent set by add and insert; it is only set by the modern
     * constructor or by setParentNode.
     */
    protected ConfigTreeNode parentNode;
    private String name;
    private String title;
    /**
     * Parent identifier, a tab, then this node's name. It is the key for equals, hashCode and the
     * saved settings.
     */
    private String identifier;
    /**
     * Preferred size reported by getNodeSize. insertChild and addChildNode raise it to the largest
     * child size.
     */
    private int preferredHeight;
    private int preferredWidth;
    /**
     * Holds the ChangeListeners that notifyEvent calls. fireChanged empties it.
     */
    private final ListenerSupport changeSupport = new ListenerSupport();
    private String tooltip;
    /**
     * A set, so an observer added twice is stored once. In modern mode observers are held by the
     * topmost Swing ancestor, and nodes below delegate to it.
     */
    private final HashSet<ConfigObserver> observers = new HashSet<>();
    /**
     * Filter-match flag kept by the inFilter setter and getter. matchesFilter does not read it; it
     * asks the filter directly.
     */
    private boolean matchingFilter;
    /**
     * Own filter; in modern mode getFilter fills it from the parent on first use.
     */
    private ConfigFilter filter;
    private final ApplicationMode applicationMode;
    private boolean selected;
    /**
     * Own tree-visibility flag. In modern mode only the topmost parentNode's value is returned by
     * isShowInTree.
     */
    private boolean showInTree;
    /** The name key the node was built with, before it is translated; null when none was given. */
    protected String tagKey;
    /**
     * Shared by all nodes and read on almost every call, so switching it changes how existing
     * nodes behave too.
     */
    private static boolean legacyMode;

    static {
        // Starts in modern mode; the constructor and setLegacyMode can change it later.
        setLegacyMode(false);  //设置为真，则使用旧模式
    }
    static {
        // Filled once when the class loads. Hashtable rejects null keys, so every tag constant
        // used here must have a key.
        HELP_PAGE_URLS.put(CONFIGURATION, "GLOBALCONFIG_GLOBALCONFIG_HTM");
        HELP_PAGE_URLS.put(GENERAL_SETTINGS, "GLOBALCONFIG_CONFIGGENERAL_HTM");
        HELP_PAGE_URLS.put(DISPLAY_TAG, "GLOBALCONFIG_CONFIGDISPLAY_HTM");
        HELP_PAGE_URLS.put(STYLE, "GLOBALCONFIG_CONFIGSTYLE_HTM");
        HELP_PAGE_URLS.put(HOTKEYS, "SETTING_USER_PREFERENCES_MAPPING_HOT_KEYS_HTM");
        HELP_PAGE_URLS.put(TOOLBAR, "GLOBALCONFIG_CONFIGTOOLBAR_HTM");
        HELP_PAGE_URLS.put(MESSAGES,"GLOBALCONFIG_CONFIGMESSAGES_HTM");
        HELP_PAGE_URLS.put(SMART_ROUTING, "TWS_REFERENCE_INFORMATION_SMARTROUTING_HTM");
        HELP_PAGE_URLS.put(SOUND_MANAGER, "SETTING_USER_PREFERENCES_SOUND_MANAGER_HTM");
        HELP_PAGE_URLS.put(QUICK_STOCK_ENTRY_EXCHANGES, "USING_TWS_QUICKSTOCK_HTM");
        HELP_PAGE_URLS.put(API, "GLOBALCONFIG_CONFIGUREAPI_HTM");
        HELP_PAGE_URLS.put(PRECAUTIONS, "GLOBALCONFIG_APIPRECAUTIONS");
        HELP_PAGE_URLS.put(AUTO_EXPORT, "GLOBALCONFIG_CONFIGEXPORT_HTM");
        HELP_PAGE_URLS.put(PLUGINS,"TECHNICALS_INDICATORS_HTM");
        HELP_PAGE_URLS.put(LOCK_AND_EXIT, "GLOBALCONFIG_CONFIGEXIT_HTM");
        HELP_PAGE_URLS.put(TRADING_WINDOW_TAG, "GLOBALCONFIG_CONFIGTRADINGWIN_HTM");
        HELP_PAGE_URLS.put(PAGES, "TWS_MENUS_PAGE_HTM");
        HELP_PAGE_URLS.put(CONFIG_PAGES, "GLOBALCONFIG_CONFIGTRADINGWIN_HTM");
        HELP_PAGE_URLS.put(OTHER_LAYOUTS, "SETTING_USER_PREFERENCES_LAYOUT_HTM");
        HELP_PAGE_URLS.put(CONFIG_ORDER, "SCREENS_ORDERTICKETBASIC_HTM");
        HELP_PAGE_URLS.put(DEFAULT_ORDER_SETTINGS_TAG, "SCREENS_DEFAULT_ORDER_SETTINGS_HTM");
        HELP_PAGE_URLS.put(BOOK_TRADER, "MAKING_TRADES_BOOK_TRADER_INTROBOOKTRADER_HTM");
        HELP_PAGE_URLS.put(OPTION_TRADER, "GLOBALCONFIG_OPTIONTRADER");
        HELP_PAGE_URLS.put(ROLLOVER_OPTIONS_TAG, "MAKING_TRADES_ROLLOVER_OPTIONS_ROLLOVEROPTIONSINTRO_HTM");
        HELP_PAGE_URLS.put(WRITE_OPTIONS_TAG, "MAKING_TRADES_WRITE_OPTIONS_WRITEOPTIONSINTRO_HTM");
        HELP_PAGE_URLS.put(MARKET_DEPTH, "MOSAIC_MARKET_DEPTH");
        HELP_PAGE_URLS.put(MARKET_DEPTH_TRADER,"GLOBALCONFIG_MARKETDEPTH");
        HELP_PAGE_URLS.put(BASKET_TRADER_NODE, "GLOBALCONFIG_BASKETTRADER");
        HELP_PAGE_URLS.put(BASKET_TRADER_LAYOUT, "GLOBALCONFIG_BASKETTRADER");
        HELP_PAGE_URLS.put(CHARTS, "GLOBALCONFIG_CHART_SETTINGS");
        HELP_PAGE_URLS.put(CHART_TRADER, "GLOBALCONFIG_CHARTTRADER");
        HELP_PAGE_URLS.put(TIME_SALES ,"TIME_SALES_CONFIG_HTM");
        HELP_PAGE_URLS.put(ALERTS,"GLOBALCONFIG_CONFIGALERTS_HTM");
        HELP_PAGE_URLS.put(REBALANCE, "GLOBALCONFIG_CONFIGREBALANCE_HTM");
        HELP_PAGE_URLS.put(ACCOUNT_WINDOW, "GLOBALCONFIG_ACCOUNTWINDOW");
        HELP_PAGE_URLS.put(PORTFOLIO_COLUMNS, "SCREENS_ACCOUNT_PORTFOLIO_HTM");
        HELP_PAGE_URLS.put(FX_PORTFOLIO_COLUMNS, "SCREENS_ACCOUNT_FXPORTFOLIO_HTM");
        HELP_PAGE_URLS.put(MARKET_VALUE_COLUMNS, "SCREENS_ACCOUNT_MARKET_HTM");
        HELP_PAGE_URLS.put(MM_BALANCE_COLUMNS, "SCREENS_ACCOUNT_MM_BALANCE_HTM");
        HELP_PAGE_URLS.put(SPREAD_TRADER, "MAKING_TRADES_SPREAD_TRADER_HTM");
        HELP_PAGE_URLS.put(CUSTOMER_PANEL, "MONITORING_TRADES_AND_ACCOUNTS_DASHBOARD_HTM");
        HELP_PAGE_URLS.put(NEWS_CONFIGURATION,"RSS_CONFIG_HTM");
        HELP_PAGE_URLS.put(NEWS_SUPPLIERS, "RSS_CONFIG_HTM");
        HELP_PAGE_URLS.put(VOL_SETTINGS, "GLOBALCONFIG_CONFIGVOL_HTM");
        HELP_PAGE_URLS.put(FX_TRADER_TAG,"FX_TRADER_CONFIG_HTM");
        HELP_PAGE_URLS.put(SCANNER, "MKT_SCANNER_CONFIG_HTM");
        HELP_PAGE_URLS.put(FUNDAMENTALS, "GLOBALCONFIG_FUNDAMENTALS");
        HELP_PAGE_URLS.put(BLOTTER_NAME, "BLOTTER_HTM");
        // All four mosaic blotter tags open the same help page.
        HELP_PAGE_URLS.put(MOSAIC_BLOTTER_TAG_FOUR, "MOSAIC_BLOTTER_HTM");
        HELP_PAGE_URLS.put(MOSAIC_BLOTTER_TAG_THREE, "MOSAIC_BLOTTER_HTM");
        HELP_PAGE_URLS.put(MOSAIC_BLOTTER_TAG_ONE, "MOSAIC_BLOTTER_HTM");
        HELP_PAGE_URLS.put(MOSAIC_BLOTTER_TAG_TWO, "MOSAIC_BLOTTER_HTM");
        HELP_PAGE_URLS.put(ALGO_TRADER,"GLOBALCONFIG_ALGOTRADER");
        HELP_PAGE_URLS.put(FX_MATRIX_CONFIG_TAG, "FX_MATRIX_CONFIG_HTM");
        HELP_PAGE_URLS.put(ISW_TAG, "USING_TWS_ISW_HTM");
        HELP_PAGE_URLS.put(GREEK_PORTFOLIO_TAG, "GREEK_PORTFOLIO");
        HELP_PAGE_URLS.put(WATCHLIST, "QUOTE_MATRIX");
        HELP_PAGE_URLS.put(MISC_TAG_CA,"OPTION_CHAIN_HELP");
        HELP_PAGE_URLS.put(PORTFOLIO_WINDOW, "GLOBALCONFIG_PORTFOLIO");
        HELP_PAGE_URLS.put(TICKER_ROW, "GLOBALCONFIG_TICKERROW");
        HELP_PAGE_URLS.put(QUOTE_DETAILS,"QUOTE_DETAILS");
        HELP_PAGE_URLS.put(ORDER_ENTRY_TAG,"MOSAIC_ORDERENTRY");
        HELP_PAGE_URLS.put(ACTIVITY_MONITOR_TAG, "ACTIVITY_MONITOR");
    }

    /**
     * Goes through the ClientContext singleton each time, so it needs the application's
     * configuration to exist when it is called.
     */
    public ConfigStore getConfigStore(){
        return getApplication().getConfiguration().getStore();
    }

    public boolean isAvailable(){
        return true;
    }

    public ConfigurationNode asNode() {
        return this;
    }

    public String description(){
        return Language.getString("Global_Desc");
    }

    public String tagName(){
        return null;
    }

    @Override
    public String getDisplayTitle(){
        // Asks up the parentNode chain until some node supplies a title. In modern mode a node
        // with no parent returns null unless a subclass overrides this; legacy mode requires a
        // parent.
        if(isLegacyMode()){
            return parentNode.getDisplayTitle();
        }else{
            return parentNode!=null ? parentNode.getDisplayTitle() : null;
        }
    }

    public ConfigTreeNode getParentNode() {
        return parentNode;
    }

    public boolean isShowInTree() {
        // Modern mode walks up to the topmost parentNode and returns that node's own flag. For
        // example, a root built with true makes every descendant report true, whatever the
        // descendants were built with.
        if(isModern()){
            return parentNode!=null ? parentNode.isShowInTree() : showInTree;
        }else{
            // legacy mode reads the parent's flag directly
            return parentNode.showInTree;
        }
    }

    /**
     * Returns an enumeration of the receiver's children.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Enumeration<TreeNode> children() {
        return super.children();
    }


    @Override
    public int getIndex(TreeNode aChild) {
        // Returns -1 when the child list was never created, that is before the first child is
        // added, and likewise when the child is not in the list.
        return children!=null ? children.indexOf(aChild) : -1;
    }

    @Override
    public ApplicationMode requiredMode() {
        return applicationMode;
    }

    public String getTitle(){
        return title;
    }

    protected static ClientContext getApplication(){
        return ClientContext.getInstance();
    }

    /**
     * Builds a node without a name, taking the visibility flag as given.
     */
    public ConfigTreeNode(ConfigTreeNode parent, boolean showInTree, ApplicationMode mode) {
        this(parent,null,showInTree,null,mode);
    }

    public ConfigTreeNode(ConfigTreeNode parent, ApplicationMode mode){
        this(parent,null,mode);
    }

    public ConfigTreeNode(ConfigTreeNode parent, String name, ApplicationMode mode) {
        // Without an explicit flag, a node copies its parent's isShowInTree value; a node with no
        // parent starts hidden.
        this(parent, name, parent!=null && parent.isShowInTree(),null,mode);
    }

    public ConfigTreeNode(ConfigTreeNode parent, Object userObject, ApplicationMode mode) {
        this(parent, null, parent!=null && parent.isShowInTree(), userObject, mode);
    }

    /**
     * Stores the key and flags, sets the default size, then names the node. In modern mode
     * parentNode is set before setName, so the identifier and tooltip include the parent's path;
     * an empty name falls back to the translation of tagName(), which subclasses provide. Legacy
     * mode leaves parentNode unset. When StringUtils.isFlagSet() is true, the shared mode flag is
     * written again with the value read at the start.
     */
    public ConfigTreeNode(ConfigTreeNode parent, String name, boolean showInTree, Object userObject, ApplicationMode applicationMode) {
        super(userObject,true);
        this.tagKey = name;
        this.showInTree = showInTree;
        this.applicationMode = applicationMode;
        preferredHeight = DEFAULT_HEIGHT;
        boolean modern = isModern();
        preferredWidth = DEFAULT_WIDTH;
        if(modern){
            this.parentNode=parent;
            if(StringUtils.isEmpty(name)){
                setName(Language.getString(tagName()));
            }else{
                setName(name);
            }
        }else{
            setName(name);
        }
        if(StringUtils.isFlagSet()) {
            setLegacyMode(!modern);
        }
    }

    @Override
    public String getHelpKey(){
        // Modern mode turns the tagName into a help page id through HELP_PAGE_URLS, giving null
        // for an empty or unmapped tag; legacy mode returns the tagName itself.
        String tagName = tagName();
        if(isModern()){
            return StringUtils.isEmpty(tagName) ? null : HELP_PAGE_URLS.get(tagName);
        }else{
            return tagName;
        }
    }

    /** Shows the node of a group under the group's new title: the title becomes its name. */
    public void setGroupTitle(String title) {
        setName(title);
    }

    public void setName(String name){
        // A null name is stored as an empty string. The identifier is then rebuilt from the
        // current parentNode; for example, parent "Configuration" and name "Display" give
        // "Configuration\tDisplay". Children's identifiers are not rebuilt here.
        this.name = StringUtils.nullToEmpty(name);
        this.identifier = (this.parentNode!=null ? this.parentNode.getIdentifier()+TAB_SEPARATOR : "") + StringUtils.nullToEmpty(name);
        updateTooltip();
    }

    public void setTitle(String title){
        // The title takes precedence over the name in toString, so the tooltip is rebuilt to show
        // it.
        this.title = title;
        updateTooltip();
    }

    public boolean isRecording() {
        boolean recording =  SearchRecorder.getInstance().isRecording();
        return recording;
    }

    /** Whether the node's page can be shown when the node is picked in the tree. */
    public boolean isSelectable() {
        return isAvailable();
    }

    public boolean isSelected() {
        return selected;
    }

    /** Opens the settings dialog with this node selected. */
    public void select() {
        getApplication().getSettingsDialog().showNode(this, null, true);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected ConfigContainerPanel createPanel(JPanel guiObj){
        return new ConfigContainerPanel(guiObj);
    }

    public void setPanel(ConfigContainerPanel uiPanel) {
        attachPanel(uiPanel, true);
    }

    protected Tag getStyleTag() {
        // Modern mode treats a missing ClientContext as the default style, while legacy mode
        // requires one.
        boolean legacyStyle = isModern() ? (getApplication()==null ? false : getApplication().getSettings().useLegacyStyle())
                : getApplication().getSettings().useLegacyStyle();
        if(legacyStyle){
            return Tags.LEGACY_STYLE;
        }else{
            return Tags.DEFAULT_STYLE;
        }
    }

    /**
     * In modern mode, attaching the panel already held does nothing. Otherwise the old panel is
     * destroyed first, and a null panel leaves the node with none. Legacy mode does not store the
     * panel in graphicPanel.
     */
    public void attachPanel(ConfigContainerPanel uiPanel,boolean enabled){
        boolean legacy = isLegacyMode();
        if(!legacy){
            if(uiPanel==graphicPanel){
                return;
            }
            disposePanel();
            if(uiPanel==null){
                return;
            }
            graphicPanel = uiPanel;
        }
        // The panel is linked back to this node before it is activated or measured.
        uiPanel.setConfigNode(this);
        if(!legacy){
            if(enabled){
                graphicPanel.setActive(true);
            }
            // The node size follows the new panel's minimum size plus PADDING, replacing any
            // larger size gathered from children.
            preferredHeight = uiPanel.getMinimumSize().height+PADDING;
        }
        preferredWidth = uiPanel.getMinimumSize().width+PADDING;
    }

    @Override
    public AbstractConfigPanel getPanel(){
        boolean legacy = isLegacyMode();
        // Builds a GraphicNodePanel on first request in modern mode, so callers get a panel even
        // for nodes that never had attachPanel called.
        if(!legacy && graphicPanel==null){
            graphicPanel = createGraphicNodePanel();
        }
        return graphicPanel;
    }

    /** The component that edits this node's settings: the content of its panel; null while it has none. */
    public Object getEditor(){
        AbstractConfigPanel panel = getPanel();
        return panel == null ? null : panel.getContent();
    }

    /** Whether the panel of this node has been built. */
    public boolean isPanelCreated(){
        return graphicPanel!=null;
    }

    protected ConfigContainerPanel createGraphicNodePanel(){
        return new GraphicNodePanel(this);
    }

    public void reset(){
        // The panel is destroyed and the selection cleared, so the next getPanel builds a new
        // panel.
        disposePanel();
        clearSelection();
    }

    public void clearSelection(){
        setSelected(false);
    }

    public Dimension getNodeSize(){
        return new Dimension(preferredWidth, preferredHeight);
    }

    public void addObserver(ConfigObserver observer){
        // Null is ignored. In modern mode a node with a Swing parent hands the observer up, so it
        // is stored only at the topmost ancestor, where getObservers finds it.
        if(observer==null){
            return;
        }
        if(isModern()){
            if(getParent()!=null){
                ((ConfigTreeNode)getParent()).addObserver(observer);
                if(isModern()){
                    return;
                }
            }
        }
        observers.add(observer);
    }

    public void removeObserver(ConfigObserver o){
        if(o==null){
            return;
        }
        // Mirrors addObserver: modern mode removes the observer from the topmost Swing ancestor
        // rather than from this node's own set.
        if(!isLegacyMode()){
            if(getParent()!=null){
                ((ConfigTreeNode)getParent()).removeObserver(o);
                if(!isLegacyMode()){
                    return;
                }
            }
        }
        observers.remove(o);
    }

    public ConfigurationNode getOwnerNode() {
        if(isLegacyMode()){
            return parentNode;
        }else{
            // Modern mode walks up parentNode until it meets a ConfigOwnerNode, and returns null
            // if none is found. Legacy mode returns the direct parent.
            return parentNode==null ? null : parentNode instanceof ConfigOwnerNode ? parentNode :
                    parentNode.getOwnerNode();
        }
    }

    public void setFilter(ConfigFilter filter){
        this.filter = filter;
    }

    public ConfigFilter getFilter(){
        if(!isLegacyMode()){
            // The parent's filter is copied into this node on first lookup. A filter set later on
            // the parent does not reach a node that already copied one.
            if(filter==null){
                filter = parentNode==null ? null : parentNode.getFilter();
            }
        }
        return filter;
    }

    public void insertChild(int index, ConfigTreeNode child){
        // The child is inserted at the given index, the size grows to fit it, and event 1001
        // carries that index.
        insert(child, index);
        preferredHeight = Math.max(preferredHeight, child.getNodeSize().height);
        preferredWidth = Math.max(preferredWidth, child.getNodeSize().width);
        final ConfigChangeEvent event = new ConfigChangeEvent(this,child, 1001, index);
        notifyEvent(event);
    }

    public boolean addChild(ConfigTreeNode child){
        return addChildNode(child,true);
    }


    public boolean addChildNode(ConfigTreeNode child,boolean fireChangeEvent){
        boolean legacyEvents = isLegacyMode();
        // The index is read before the add, so it is the position the new child takes, for example
        // 3 when three children already exist.
        int index = getChildCount();
        boolean result=true;
        try{
            // A failed attach returns false, leaving the size unchanged and sending no event.
            super.add(child);
        }catch(Exception e){
            // the node could not be attached
            result=false;
            return result;
        }

        // Width and height are each raised on their own to the largest seen, so the size can
        // combine one child's width with another's height.
        preferredHeight = Math.max(preferredHeight, child.getNodeSize().height);
        preferredWidth = Math.max(preferredWidth, child.getNodeSize().width);
        // Legacy mode sends no event and returns the fireChangeEvent argument rather than the
        // result of the add.
        if (legacyEvents) {
            return fireChangeEvent;
        }
        if (!fireChangeEvent) {
            return result;
        }
        final ConfigChangeEvent event = new ConfigChangeEvent(this,child, 1001, index);
        notifyEvent(event);
        return result;
    }

    public boolean removeChild(ConfigTreeNode child){
        // getIndex finds the child by equals, so in modern mode a different node with the same
        // identifier matches.
        int index = getIndex(child);
        if(index==-1){
            return false;
        }
        super.remove(child);
        // Event 1002 carries the index the child had before removal.
        final ConfigChangeEvent event = new ConfigChangeEvent(this,child, 1002, index);
        notifyEvent(event);
        return true;
    }


    /** The child with the tag; null when no child has it. */
    public ConfigTreeNode getChild(String tag) {
        for (Enumeration<?> e = children(); e.hasMoreElements();) {
            Object child = e.nextElement();
            // The first child whose tagName equals the tag is returned. A null tag matches
            // nothing, and children that are not ConfigTreeNodes are skipped.
            if (child instanceof ConfigTreeNode && tag != null && tag.equals(((ConfigTreeNode) child).tagName())) {
                return (ConfigTreeNode) child;
            }
        }
        return null;
    }

    /** Whether rebuilt children are to be announced: a shown tree observes the node. */
    public boolean shouldReload() {
        // Uses getObservers, so in modern mode a node with no observers of its own answers for its
        // Swing ancestors.
        Collection<ConfigObserver> observers = getObservers();
        return observers != null && !observers.isEmpty();
    }

    public void clearChildren(boolean notify) {
        boolean modern = isModern();
        boolean hadChildren = false;
        // Each child is cleared recursively through clear, which never notifies; legacy mode
        // clears only the first child.
        for(Enumeration<?> e = children(); e.hasMoreElements();){
            hadChildren = true;
            ((ConfigTreeNode)e.nextElement()).clear();
            // legacy mode only clears the first child
            if(!modern){
                break;
            }
        }
        // Children are detached only in modern mode; legacy mode keeps them attached.
        if(modern){
            if(super.getChildCount()>0){
                removeAllChildren();
            }
        }
        // Modern mode sends event 1003 on every notifying call, even with no children; legacy mode
        // sends it only when there were children.
        if(notify && (modern || hadChildren)) {
            final ConfigChangeEvent event = new ConfigChangeEvent(this, this, 1003, 0);
            notifyEvent(event);
            if(modern){
                return;
            }
        }
        // Reached in modern mode only without notify, as in clear(): the node's observers are
        // dropped and fireChanged destroys its panel and listeners. A notifying modern clear keeps
        // both.
        this.observers.clear();
        fireChanged();
    }

    public void clear() {
        clearChildren(false);
    }

    /**
     * Disposes the panel and removes the registered change listeners.
     */
    protected void fireChanged() {
        boolean legacy = isLegacyMode();
        disposePanel();
        // The listeners are copied to an array first, so removing them while looping is not
        // affected. Legacy mode removes only the first.
        ChangeListener[] storedListeners = changeSupport.getListeners(ChangeListener.class);
        for (ChangeListener storedListener : storedListeners) {
            changeSupport.removeListener(storedListener);
            if(legacy){
                break;
            }
        }
    }

    private void disposePanel() {
        // Only modern mode calls destroy; both modes drop the reference.
        if(isModern()){
            if(graphicPanel!=null){
                graphicPanel.destroy();
            }
        }
        graphicPanel = null;
    }

    public ConfigTreeNode removeChildAt(int index) {
        // Always returns null, even after removing a child; -1 does nothing.
        if(index!=-1){
            ConfigTreeNode childAt = (ConfigTreeNode)getChildAt(index);
            // legacy mode sends the event to the child without removing it
            ConfigTreeNode target = childAt;
            // Modern mode returns null for a missing child, removes it, and sends the event from
            // this node, so the event also bubbles to the ancestors.
            if(!isLegacyMode()){
                if(childAt==null){
                    return null;
                }
                remove(index);
                target = this;
            }
            // The event names the removed child and its former index, with type 1002 as in
            // removeChild.
            final ConfigChangeEvent event = new ConfigChangeEvent(this,childAt, 1002, index);
            target.notifyEvent(event);
        }
        return null;
    }

    /** Hands the settings node to this node's panel, when it has been built. */
    @Override
    public void setConfiguration(ConfigurationNode node) {
        if(graphicPanel!=null){
            graphicPanel.setConfiguration(node);
        }
    }

    public void applyPanelChanges(boolean validate) throws ConfigurationException {
        // In modern mode a node whose panel was never built has nothing to apply.
        if(!isLegacyMode()){
            if(graphicPanel==null){
                return;
            }
        }
        graphicPanel.applyChanges(validate);
    }

    public void setPanelActive(boolean active) {
        if(isModern()){
            // Activation only reaches a panel that is already built. Deactivation goes through
            // getPanel, which in modern mode builds a missing panel before setting it inactive.
            if(active && graphicPanel==null){
                return;
            }
        }
        AbstractConfigPanel panel = getPanel();
        if(isModern() && panel==null){
            return;
        }
        panel.setActive(active);
    }

    public void refreshPanel() {
        if(!isLegacyMode()){
            if(graphicPanel==null){
                return;
            }
        }
        graphicPanel.refresh();
    }

    /** True while the node's page is shown, as last set by setActive. */
    public boolean isActive() {
        return shown;
    }

    @Override
    public final void setActive(boolean active) {
        shown = active;
        setPanelActive(active);
        // Every child must implement ConfigItem2, or the cast fails. Legacy mode activates only
        // the first child.
        for (Enumeration<?> e = children(); e.hasMoreElements();) {
            ((ConfigItem2)e.nextElement()).setActive(active);
            if(isLegacyMode()){
                break;
            }
        }
    }

    protected boolean matchesFilter(boolean refresh){
        if(isLegacyMode()){
            return getFilter().accepts(asNode());
        }else{
            // Modern mode treats a node with no filter, even after inheriting from parents, as not
            // matching, so its own panel is skipped by applyChanges, hasChanges and refresh.
            if(getFilter()==null){
                return false;
            }
            return getFilter().accepts(asNode()) ? true : false;
        }
    }

    @Override
    public void applyChanges(boolean close) throws ConfigurationException {
        if(isModern()){
            // The node's own panel applies its edits only when the filter accepts it; children are
            // visited whatever the result.
            if(matchesFilter(false)){
                applyPanelChanges(close);
            }
        }
        // Each child applies its subtree first. Legacy mode returns after the first child, so it
        // saves only when there are no children.
        for (Enumeration<?> e = children(); e.hasMoreElements();) {
            ((ConfigItem2)e.nextElement()).applyChanges(close);
            if(isLegacyMode()){
                return;
            }
        }
        // In modern mode the save runs only when hasChanges, checked after applying, still reports
        // a change somewhere in the subtree.
        if(isModern()){
            if(!hasChanges()){
                return;
            }
        }
        save();
    }

    @Override
    public boolean hasChanges(){
        boolean hasChanges=false;
        if(!isLegacyMode()){
            // The own panel counts only when the filter accepts the node and the panel is built.
            if(matchesFilter(false)){
                if(graphicPanel!=null){
                    hasChanges|=graphicPanel.hasChanges();
                }
            }
        }
        // The non-short-circuit OR asks every child, even after a change has been found; legacy
        // mode stops after the first child.
        for (Enumeration<?> e = children(); e.hasMoreElements();) {
            hasChanges|=((ConfigItem2)e.nextElement()).hasChanges();
            if(isLegacyMode()){
                return hasChanges;
            }
        }
        return hasChanges;
    }

    @Override
    public final void refresh() {
        if(isModern()){
            // Same pattern as applyChanges: the own panel is refreshed only on a filter match,
            // then every child is refreshed.
            if(matchesFilter(true)){
                refreshPanel();
            }
        }
        for(Enumeration<?> e = children(); e.hasMoreElements();){
            ((ConfigItem2)e.nextElement()).refresh();
            if(isLegacyMode()){
                break;
            }
        }
    }

    public Collection<ConfigObserver> getObservers(){
        if(isModern()){
            // An empty local set falls back to the Swing parent's observers, recursively, matching
            // where addObserver stores them.
            if(observers.size()==0&&getParent()!=null){
                return  ((ConfigTreeNode)getParent()).getObservers();
            }
        }
        return observers;
    }

    public void updateTooltip(){
        StringBuilder tooltipSb = new StringBuilder();
        if(isLegacyMode()){
            // legacy mode resets the parent's tooltip
            parentNode.tooltip = tooltipSb.toString();
            return;
        }
        // Builds the tooltip as the parent's tooltip, " - ", then this node's text. For example,
        // parent tooltip "Configuration" and title "Display" give "Configuration - Display".
        // Legacy mode instead empties the parent's tooltip and leaves its own unchanged.
        if(parentNode!=null){
            boolean parentHasTooltip=StringUtils.isNotEmpty(parentNode.getTooltip());
            if(parentHasTooltip){
                tooltipSb.append(parentNode.getTooltip()).append(" - ");
            }
        }
        // ConfigurationPlugin nodes add no text of their own, so they show only the parent's part
        // followed by " - ".
        if(!(this instanceof ConfigurationPlugin)){
            tooltipSb.append(StringUtils.nullToEmpty(this.toString()));
        }
        this.tooltip = tooltipSb.toString();
    }

    public synchronized void register(ConfigurationListener listener) {
        getConfigStore().register(this, listener);
    }

    public synchronized void unregister(ConfigurationListener listener) {
        getConfigStore().unregister(this, listener);
    }

    public void save(){
        // Settings are saved under the identifier, so renaming or moving a node changes where its
        // settings are stored.
        getConfigStore().save(getIdentifier());
    }

    @Override
    public synchronized void addChangeListener(ChangeListener listener) {
        changeSupport.addListener(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyEvent(final ConfigChangeEvent event) {
        // Local listeners run first; the event then bubbles up parentNode, so a root listener
        // hears every add, remove and clear below it.
        for (ChangeListener listener : changeSupport.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
        if(parentNode != null) {
            parentNode.notifyEvent(event);
        }
    }

    @Override
    public String toString(){
        // Modern mode prefers a non-empty title over the name; this text is what the tree and
        // tooltip show.
        if(isModern()){
            return StringUtils.isNotEmpty(title) ? title : name;
        }else{
            return name;
        }
    }

    @Override
    public int hashCode(){
        // Consistent with modern equals, which also compares identifiers. The identifier is set by
        // every constructor through setName, so it is not null.
        return identifier.hashCode();
    }

    @Override
    public boolean equals(Object obj){
        // Modern mode treats two nodes with the same path identifier as equal, even when they are
        // separate objects.
        if(!isLegacyMode()){
            if(obj instanceof ConfigTreeNode) {
                ConfigTreeNode cfgTreeNode = (ConfigTreeNode) obj;
                return identifier.equals(cfgTreeNode.getIdentifier());
            }
            return false;
        }else {
            // Legacy mode counts any ConfigTreeNode as equal.
            return obj instanceof ConfigTreeNode;
        }
    }

    @Override
    public boolean inFilter() {
        return matchingFilter;
    }

    public void setParentNode(ConfigTreeNode parentNode) {
        // After a new parent is set, setName rebuilds the identifier and tooltip under the new
        // parent's path.
        this.parentNode = parentNode;
        setName(this.name);
    }

    @Override
    public void inFilter(boolean value) {
        matchingFilter = value;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    @Override
    public String getName(){
        return name;
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected){
        return null;
    }

    @Override
    public ConfigMetadata getMetadata(){
        return null;
    }

    @Override
    public void onStateChanged(ConfigurationNode node) {
    }

    public int getWeight() {
        return 1;
    }

    /** The part of the tree the node's settings belong to: its identifier path. */
    public String getScope() {
        return getIdentifier();
    }

    /** Position among sibling pages; the node's weight unless a page fixes its own. */
    public int getSortOrder() {
        return getWeight();
    }

    public String getDisplayDescription() {
        return description();
    }

    /** Marks the node's panel as changed or unchanged, when it has been built. */
    public void setModified(boolean modified) {
        if(graphicPanel!=null){
            graphicPanel.setDirty(modified);
        }
    }

    /** Builds the node's panel ahead of showing it. */
    public void preparePanel() {
        getPanel();
    }

    /** Drops the panel, so the next getPanel builds it again from the stored settings. */
    public void reload() {
        reset();
    }

    /** Applies the changes of the node and its subtree; with refresh, shows the stored values again. */
    public void apply(boolean refresh) throws ConfigurationException {
        applyChanges(false);
        if(refresh){
            refresh();
        }
    }

    /** Drops the input not yet applied in the node's panel and in its subtree. */
    public void cancel() {
        if(graphicPanel!=null){
            graphicPanel.cancelChanges(false);
        }
        for (Enumeration<?> e = children(); e.hasMoreElements();) {
            Object child = e.nextElement();
            if(child instanceof ConfigTreeNode){
                ((ConfigTreeNode)child).cancel();
            }
        }
    }


    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isLockedNode() {
        return isReadOnly();
    }

    @Override
    public boolean isVisibleInTree(){
        // Modern mode walks up the Swing parents and is true at the top; legacy mode is true only
        // with a ConfigurationNode parent.
        if(isModern()){
            if(getParent() instanceof ConfigurationNode){
                return ((ConfigurationNode)getParent()).isVisibleInTree();
            }
            return true;
        }
        return getParent() instanceof ConfigurationNode;
    }

    public static String getFilterLabels(){
        // Translates the two keys and joins them with a tab, the same separator used in
        // identifiers.
        List<String> labels = Arrays.asList(new String[]{
                Language.getString(CONFIG_ORDER), Language.getString(DISPLAY_TAG)
        });
        return StringUtils.join(TAB_SEPARATOR,labels);
    }

    /**
     * Affects every existing node at once, because the flag is static.
     */
    public static void setLegacyMode(boolean legacy) {
        legacyMode = legacy;
    }

    public static boolean isLegacyMode(){
        return legacyMode;
    }

    /**
     * The complement of legacyMode; the methods above branch on one or the other.
     */
    public static boolean isModern(){
        return !isLegacyMode();
    }

}
