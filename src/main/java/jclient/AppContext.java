package jclient;

import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;

import belvalio.Settings;

/**
 * The application around the current session: its flow, main window, dialog owner and a queue
 * for background tasks that must run one after the other.
 */
public final class AppContext {

    /** Runs posted tasks one at a time, in the order they were posted, off the event thread. */
    public static final class TaskQueue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor( r -> {
            Thread t = new Thread( r, "AppTaskQueue");
            t.setDaemon( true);
            return t;
        });

        private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

        public void post( Runnable task) {
            pending.incrementAndGet();
            executor.execute( () -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }

        public void submit( Runnable task) {
            post( task);
        }

        /** Queues the task, as post. */
        public void enqueue( Runnable task) {
            post( task);
        }

        public void add( Runnable task) {
            post( task);
        }

        /** True while posted tasks have not finished. */
        public boolean isBusy() {
            return pending.get() > 0;
        }

        public void shutdown() {
            executor.shutdown();
        }
    }

    private static final AppContext INSTANCE = new AppContext();
    private static final TaskQueue TASK_QUEUE = new TaskQueue();

    private volatile boolean accountDataReady;

    private AppContext() {
    }

    private final feature.dmm.DepthService depthService = new feature.dmm.DepthService();

    /** Sends the depth settings made in the depth dialog to the server. */
    public feature.dmm.DepthService getDepthService() {
        return depthService;
    }

    private final java.util.Queue<Runnable> pendingQueue = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** Work waiting for the session to be ready, e.g. windows to show; see runPending. */
    public java.util.Queue<Runnable> getPendingQueue() {
        return pendingQueue;
    }

    /** Runs the waiting work, in the order it was queued; called once the session is ready. */
    public void runPending() {
        for (Runnable task; (task = pendingQueue.poll()) != null;) {
            task.run();
        }
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    private final SubscriptionSettings subscriptionSettings = new SubscriptionSettings();

    /** The limits of the session's market data subscriptions. */
    public SubscriptionSettings getSubscriptionSettings() {
        return subscriptionSettings;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public static AppContext current() {
        return INSTANCE;
    }

    /** True once a session is installed and set up. */
    public static boolean isInitialized() {
        return ClientContext.isInitialized();
    }

    public static boolean isMainFlow() {
        return ClientContext.isPrimaryFlow();
    }

    public static boolean isAltFlow() {
        return ClientContext.isAlternateFlow();
    }

    public static JFrame getMainFrame() {
        return ClientContext.mainFrame();
    }

    public static JFrame getMainWindow() {
        return ClientContext.mainFrame();
    }

    /** The session's managers: its named services and the query, web session and sign-on managers. */
    public ClientServices getManagers() {
        return ClientContext.getInstance().getManagers();
    }

    /** The window FAQ pages open over: the main frame. */
    public Window getFaqContext() {
        return ClientContext.mainFrame();
    }

    private final OrderModeLabels orderModeLabels = new OrderModeLabels();
    private final MarketDataServices marketData = new MarketDataServices();
    private final TimeoutService timeoutService = new TimeoutService();

    /** The labels showing the order entry mode of contracts. */
    public OrderModeLabels getOrderModeLabels() {
        return orderModeLabels;
    }

    /** The market data services of the application. */
    /** The account the session works in, as its texts show it. */
    public static final class AccountInfo {
        /** The ISO code of the account's base currency; empty when it is not known yet. */
        public String getCurrency() {
            java.util.Currency currency = ClientContext.hasInstance() && ClientContext.getInstance().getAccountSettings() != null
                    ? ClientContext.getInstance().getAccountSettings().getCurrency() : null;
            return currency == null ? "" : currency.getCurrencyCode();
        }
    }

    private static final AccountInfo ACCOUNT_INFO = new AccountInfo();

    /** The account the session works in. */
    public AccountInfo getAccountSettings() {
        return ACCOUNT_INFO;
    }

    public MarketDataServices getMarketData() {
        return marketData;
    }

    /** Bounds the time results are waited for. */
    public TimeoutService getTimeoutService() {
        return timeoutService;
    }

    /** Whether orders can be entered for the contract in the session. */
    public boolean supportsContract( Contract2 contract) {
        return ClientContext.hasInstance() && ClientContext.getInstance().isEligible( contract);
    }

    public trader.cm.BalanceService getBalanceService() {
        return ClientContext.getInstance().getBalanceService();
    }

    /** The session's storage service. */
    public feature.storage.StorageService getStorage() {
        return ClientContext.getInstance().getStorage();
    }

    /** The feature switches of the session. */
    public SessionFeatures getFeatureFlags() {
        return ClientContext.getInstance().getFeatureFlags();
    }

    /** The trader configuration of the session. */
    public trader.configuration.data.TraderConfig getTraderConfig() {
        return ClientContext.getInstance().getTraderConfig();
    }

    /** The settings dialog, which resolves the paths of settings pages and opens them. */
    public feature.configure.SettingsDialog getCommands() {
        return ClientContext.getInstance().getSettingsDialog();
    }

    /** Which accounts may not trade which contracts. */
    public Restrictions getAccountPermissions() {
        return ClientContext.getInstance().getRestrictions();
    }

    /** Sends the transfer to the server; false when it did not go out. */
    public boolean submitTransfer( jfix.FixDimensionTransferRequest transfer) {
        return ClientContext.getInstance().send( transfer);
    }

    /** The application's main window; null before it is made. */
    public MainWindow getFrame() {
        return ClientContext.getInstance().getMainFrame();
    }

    /** The session's orders; listeners added here hear of orders added, changed and removed. */
    public OrderRegistry getOrderManager() {
        return ClientContext.getInstance().getOrderRegistry();
    }

    /** The window dialogs are shown over: the active one, else the main frame. */
    public static Window getDialogOwner() {
        return ClientContext.getActiveWindow();
    }

    /** The queue that runs posted tasks one after the other. */
    public TaskQueue eventQueue() {
        return TASK_QUEUE;
    }

    public static TaskQueue getTaskQueue() {
        return TASK_QUEUE;
    }

    /** True once the accounts and their data have been received after login. */
    public static boolean isAccountDataReady() {
        return INSTANCE.accountDataReady;
    }

    public void setAccountDataReady( boolean ready) {
        this.accountDataReady = ready;
    }

    /** The current session. */
    private final feature.performance.PerformanceManager performanceManager = new feature.performance.PerformanceManager();

    /** The performance details windows of the application. */
    public feature.performance.PerformanceManager getPerformanceManager() {
        return performanceManager;
    }

    /** Addresses of the learn tab's web pages, from the session's settings. */
    public UrlConfig getUrlConfig() {
        return new UrlConfig( getSession().getConfig());
    }

    /** The session's web addresses; the same as {@link #getUrlConfig()}. */
    public UrlConfig getUrlSettings() {
        return getUrlConfig();
    }

    /** The accounts of the session. */
    public static final class Accounts {
        /** The ids of the session's accounts; empty without a session. */
        public java.util.List<String> names() {
            ClientContext session = ClientContext.getInstance();
            return session == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>( session.getAccounts().getAccountIds());
        }
    }

    /** How the user's session is set up for the advisor tools. */
    public static final class UserConfig {
        private final ClientContext session;

        UserConfig( ClientContext session) {
            this.session = session;
        }

        /** True when the session runs as a financial advisor. */
        public boolean isAdvisorMode() {
            return session.isAdvisorMode();
        }

        /** True when the session may not change anything. */
        public boolean isReadOnly() {
            return session.isReadOnly();
        }

        /** True when the group editors show only the list of all accounts, not a second list of the chosen ones. */
        public boolean isSingleListMode() {
            return session.isFeatureEnabled( "singleListMode");
        }
    }

    /** A switch of the session's configuration. */
    public static final class ConfigSwitch {
        private final java.util.function.BooleanSupplier state;

        ConfigSwitch( java.util.function.BooleanSupplier state) {
            this.state = state;
        }

        public boolean isEnabled() {
            return state.getAsBoolean();
        }
    }

    /** The switches of the session's configuration. */
    public static final class Config {
        /** Whether orders may be allocated among the advisor's accounts. */
        public ConfigSwitch allocations() {
            return new ConfigSwitch( () -> {
                ClientContext session = ClientContext.getInstance();
                return session != null && session.isAllocationEnabled();
            });
        }
    }

    private final Accounts accounts = new Accounts();
    private final Config config = new Config();

    public Accounts accounts() {
        return accounts;
    }

    /** The user's setup of the session; null before a session exists. */
    public UserConfig userConfig() {
        ClientContext session = ClientContext.getInstance();
        return session == null ? null : new UserConfig( session);
    }

    public Config config() {
        return config;
    }

    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    private final jclient.record.SubscriptionRegistry subscriptions = new jclient.record.SubscriptionRegistry();

    /** The session's market data subscriptions as views see them. */
    public jclient.record.SubscriptionRegistry getSubscriptions() {
        return subscriptions;
    }

    /** Whether orders may be entered in the session. */
    public static final class OrderEntrySettings {
        /** True while a session runs that may change anything. */
        public boolean isOrderEntryEnabled() {
            ClientContext session = ClientContext.getInstance();
            return session != null && !session.isReadOnly();
        }
    }

    private final OrderEntrySettings orderEntrySettings = new OrderEntrySettings();

    public OrderEntrySettings getOrderSettings() {
        return orderEntrySettings;
    }

    /** The session's cache of combo definitions. */
    public jalrorio.data.ComboCache getComboCache() {
        return getSession().getComboCache();
    }

    /** The session's named managers. */
    public ServiceRegistry getRegistry() {
        return getSession().getServiceRegistry();
    }

    /** Loads the session's MiFID choices from the server. */
    public MifidService getMifidService() {
        return getSession().getMifidService();
    }

    /** The factory that opens the application's windows. */
    public trader.common.factory.ApplicationFactory getFactory() {
        return getSession().b3();
    }

    /** The session web pages sign in with; its session id goes with their requests. */
    public ClientContext getCcpSession() {
        return getSession();
    }

    /** The application's open windows. */
    public WindowManager getWindowManager() {
        return getSession().getWindowManager();
    }

    /** Finds contracts, e.g. an option's contract against its underlying. */
    public ContractService getContractService() {
        return contractService;
    }

    private final ContractService contractService = new ContractService();

    /** The session's contract lookups. */
    public static final class ContractService {

        /** The resolver of contracts named by symbol and exchange. */
        public ContractRegistry getResolver() {
            return ClientContext.getInstance().getContractRegistry().resolver();
        }
    }

    /** The desktop side of the session: its windows and their settings. */
    public ClientContext getDesktop() {
        return getSession();
    }

    /** Registers the listener for the settings of the node with the name below the node with the tag. */
    public void addConfigListener( String tag, String name, trader.configuration.ConfigurationListener listener) {
        getSession().addConfigurationListener( configKey( tag, name), listener);
    }

    public void removeConfigListener( String tag, String name, trader.configuration.ConfigurationListener listener) {
        getSession().removeConfigurationListener( configKey( tag, name), listener);
    }

    /** The key of a settings node: its parent's tag and its name, as the settings tree joins them. */
    private static String configKey( String tag, String name) {
        return tag + feature.configure.plugins.generic.ConfigTreeNode.TAB_SEPARATOR + name;
    }

    /** The session's state: trading day, accounts and ids. */
    public ClientContext getSessionInfo() {
        return getSession();
    }

    /** What the session allows of the embedded web pages. */
    public SessionFeatures getWebOptions() {
        return getPermissions();
    }

    private pelbetec.HotkeyMgr hotkeyMgr;

    /** The hotkeys of the session's main window, saved under "main"; made on first use. */
    public synchronized pelbetec.HotkeyMgr getHotkeyMgr() {
        if (hotkeyMgr == null) {
            hotkeyMgr = new pelbetec.HotkeyMgr("main");
            hotkeyMgr.setContext(getSession());
        }
        return hotkeyMgr;
    }

    /** The hotkeys of the application's main window, a start for windows with their own hotkeys. */
    public static java.util.List<pelbetec.Hotkey> getDefaultHotkeys() {
        return getInstance().getHotkeyMgr().getHotkeys();
    }

    /** The advisor's groups, profiles and allocation methods. */
    public advisor.Account2 getAllocationManager() {
        return getSession().allocations();
    }

    /** The open tab containers of the session. */
    /** The desktop settings of the session's tab containers. */
    public trader.common.DesktopConfig getDesktopConfig() {
        return getTabs().getDesktopConfig();
    }

    /** Whether a feature's information popup shows instead of the feature: the session is not entitled to it. */
    public boolean shouldShowPopup() {
        return !getFeatures().isEntitled();
    }

    public trader.tab.TabManager getTabs() {
        return getSession().getTabManager();
    }

    /** What finds and opens the desktop's tabs: the session's tab manager. */
    public trader.tab.TabManager getTabFactory() {
        return getTabs();
    }

    /** The trading summaries of the session, one per account or group. */
    public talrenex.AccountSummaryFactory getTradingSummaries() {
        return getSession().getTradingSummaries();
    }

    /** The configuration of the application: its settings. */
    public Settings getConfiguration() {
        return getSettings();
    }

    public Settings getSettings() {
        return ClientContext.getInstance().getSettings();
    }

    /** Whether the application is shutting down. */
    public SessionLifecycle getShutdownState() {
        return getSession().lifecycle();
    }

    /** What the session allows. */
    public SessionFeatures getPermissions() {
        return getSession().features();
    }

    private final trader.order.proc.OrderStatusHolder orderStatusHolder = new trader.order.proc.OrderStatusHolder();

    /** The status of the order work run by the current user action. */
    public trader.order.proc.OrderStatusHolder getOrderStatusHolder() {
        return orderStatusHolder;
    }

    private trader.tab.ClickTraderTableModel defaultTab;

    /** The trading tab used where no page has one; made on first use. */
    public synchronized trader.tab.ClickTraderTableModel getDefaultTab() {
        if (defaultTab == null) {
            defaultTab = new trader.tab.ClickTraderTableModel(this, getDesktopConfig());
        }
        return defaultTab;
    }

    public WatchlistRegistry getWatchlistRegistry() {
        return getSession().getWatchlistRegistry();
    }

    public UserSettings getUserSettings() {
        return getSession().getUserSettings();
    }

    /** The executors of the session: its scheduler and background executors. */
    public ClientServices getExecutors() {
        return getSession().getExecutors();
    }

    /** The threads the session's background work runs on. */
    public ClientServices getThreads() {
        return getExecutors();
    }

    /** Runs background work of the application. */
    public java.util.concurrent.ScheduledExecutorService scheduler() {
        return getSession().getScheduler();
    }

    public jalrotor.def.AccountSpec getDefaultAccountSpec() {
        return getSession().getDefaultAccount();
    }

    public jalrotor.def.AccountSpec getSelectedAccount() {
        return getSession().getSelectedAccount();
    }

    public User getUser() {
        return ClientContext.getInstance().getUser();
    }

    public boolean isReadOnly() {
        return ClientContext.getInstance().isReadOnly();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    // ---- application switches, set at start from the command line and the settings

    private final java.util.Map<String, Boolean> switches = new java.util.concurrent.ConcurrentHashMap<>();

    public void setSwitch( String name, boolean on) {
        switches.put( name, on);
    }

    private boolean flag( String name) {
        return Boolean.TRUE.equals( switches.get( name));
    }

    /** The application runs as the gateway, without the trading windows. */
    public boolean isGatewayMode() { return flag( "gateway"); }
    /** Has the listener told of each logon the session completes. */
    public void addLogonListener( jutils.Listener<jfix.FixLogon> listener) {
        ClientContext.getInstance().addFixLogonListener( listener::onStateChanged);
    }

    /** The login session of the application; it is active while the session is up and not closed. */
    public ClientContext getLoginSession() {
        return getSession();
    }

    public boolean isOffline() { return flag( "offline"); }
    /** Started by a script: no dialogs wait for the user. */
    public boolean isUnattended() { return flag( "unattended"); }
    public boolean isTelemetryOptedOut() { return flag( "telemetryOptOut"); }
    public boolean isDemoSession() { return flag( "demo"); }
    /** Connected to the server that holds positions away from the broker too. */
    /** Whether the session is connected to the server. */
    public boolean isConnected() { return ClientContext.isConnected(); }
    public boolean isAwayConnected() { return flag( "awayConnected"); }
    public boolean isNewInstall() { return flag( "newInstall"); }
    public boolean isHyperlinkEnabled() { return !flag( "noHyperlinks"); }
    public boolean isAllAccounts() { return flag( "allAccounts"); }
    public boolean isOption3dEnabled() { return flag( "option3d"); }
    /** Dates are typed in the order of the user's locale rather than year first. */
    public boolean useLocaleDateOrder() { return flag( "localeDateOrder"); }
    /** Requests go to the test servers. */
    public boolean useQaServer() { return flag( "qaServer"); }
    /** The user may change to another workspace: not in a read-only session. */
    public boolean canSwitchWorkspace() { return !isReadOnly() && !flag( "fixedWorkspace"); }

    // ---- parts of the current session

    public SessionFeatures getFeatures() { return getSession().getFeatures(); }
    public ClientServices getServices() { return getSession().getServices(); }
    /** Who is logged in, or null before the login completed. */
    public twslaunch.jclient.login.LoginInfo getLoginInfo() { return getSession().getLoginInfo(); }
    public int clientId() { return getSession().clientId(); }
    public ClientConfig getConfig() { return getSession().getConfig(); }
    public jconnection.Connection getConnection() { return ClientContext.getConnection(); }
    /** The connection that reports connects and disconnects to its listeners. */
    public jconnection.Connection getConnectionManager() { return getConnection(); }
    public feature.font.FontRegistry getFontRegistry() { return getSession().getFontRegistry(); }

    /** The session, which keeps the session id the web pages are signed in with. */
    public ClientContext getSessionManager() { return getSession(); }

    /** The window factories of the session. */
    public WindowFactories getWindowFactories() { return getSession().getWindowFactories(); }

    /** The session's accounts: the current one and the listeners told of account changes. */
    public trader.cm.BalanceService getAccountManager() { return getSession().getAccountManager(); }

    /** Whether the windows are drawn in the modern look. */
    public boolean isNewUi() { return veldaren.plaf.mosaicv2.ModernLookAndFeel.isModern(); }
    public feature.font.FontRegistry getFontManager() { return getSession().getFontManager(); }
    public jalrotor.def.AccountSpec getDefaultAccount() { return getSession().getDefaultAccount(); }
    /** The clearing routes the session keeps per account or group. */
    public feature.clearing.AccountClearingRules getClearingConfig() { return ClientSettings.getInstance().getClearingRules(); }
    public boolean isAdvisorMode() { return getSession().isAdvisor(); }

    private final ViewManager viewManager = new ViewManager();
    /** The application's views, among them the tag selector notices are posted to. */
    public ViewManager getViewManager() { return viewManager; }

    /** The session's actions: their registry and the actions made for notices. */
    public jclient.action.ActionManager getActions() { return getSession().getActionManager(); }

    /** Forgets what the session knew of the account and the away connection once the connection is lost. */
    public void onDisconnected() {
        setAccountDataReady( false);
        setSwitch( "awayConnected", false);
    }

    /** The application's window layout, written with the settings. */
    public final class Layout {
        private volatile boolean loaded;

        /** Takes the settings as read as the layout in use, with nothing changed yet. */
        public void load() {
            getSettings().getCurrentSettings();
            getSettings().setModified( false);
            loaded = true;
        }

        /** Marks the layout to be written; on exit it counts as unloaded until the next load. */
        public void save( boolean onExit, boolean inBackground) {
            getSettings().save();
            if ( onExit) {
                loaded = false;
            }
        }

        public boolean isLoaded() {
            return loaded;
        }
    }

    private final Layout layout = new Layout();
    public Layout getLayout() { return layout; }

    /** The oldest build the server still serves fully, as the server configured it. */
    public String getCutoffVersion() { return getConfig().getText( "cutoffVersion"); }
    /** The release name of that build. */
    public String getCutoffVersionName() { return getConfig().getText( "cutoffVersionName"); }
    public UrlConfig getLinks() { return getUrlConfig(); }
    /** What the server enables for the account: trading, its notices, telemetry. */
    public ClientConfig getAccountFeatures() { return getConfig(); }
    /** The welcome screen while it exists, else null. */
    public Window getWelcomeScreen() { return feature.welcome.WelcomeManager.getInstance().getWindow(); }
    /** The names of the saved workspaces. */
    public java.util.List<String> getWorkspaces() { return trader.workspace.TraderWorkspacesManager.getWorkspaces(); }

    private volatile String workspace = "";
    /** Makes the named workspace the one in use; with save the settings are saved first. Listeners of the settings hear "workspace". */
    public void switchWorkspace( String name, boolean save) {
        if ( save) {
            getSettings().save();
        }
        String old = workspace;
        workspace = name == null ? "" : name;
        getSettings().firePropertyChange( "workspace", old, workspace);
    }
    public String getWorkspace() { return workspace; }

    /** The open blotter pages of the session, in the order they opened. */
    public java.util.List<BlotterComponent> getBlotterComponents() { return getSession().pageManager().blotters(); }
    /** The window settings in use, as getWindowsSettings. */
    public belvalio.WindowsSettings getWindowConfigurations() { return getWindowsSettings(); }
    /** The window settings in use. */
    public belvalio.WindowsSettings getWindowsSettings() { return getSettings().getCurrentSettings(); }

    private final Server server = new Server();

    /** What the server of the session supports. */
    public Server getServer() {
        return server;
    }

    /** What the server of the session supports. */
    public final class Server {
        /** Whether custom spreads (spreads the user defines) can be traded: the session has a registry for them and the feature is on. */
        public boolean supportsCustomSpreads() {
            return getFeatures().isEnabled( "customSpreads");
        }
    }

    private final RowRegistry rowRegistry = new RowRegistry();

    /** The restored rows of the session's pages. */
    public RowRegistry getRowRegistry() {
        return rowRegistry;
    }

    /** The rows of the session's pages that follow their contracts; a registered row is subscribed to its market data. */
    public static final class RowRegistry {
        private final java.util.Set<ChangeableRow> rows = java.util.Collections.newSetFromMap( new java.util.WeakHashMap<>());

        public void register( ChangeableRow row) {
            if ( row == null) {
                return;
            }
            synchronized ( rows) {
                if ( !rows.add( row)) {
                    return;
                }
            }
            row.subscribe();
        }
    }

    /** The session's account services. */
    public AccountServices getAccountServices() {
        return getSession().getAccountServices();
    }

    /** The account the application shows now. */
    public jalrotor.def.AccountSpec getCurrentAccountSpec() {
        return getSelectedAccount();
    }

    /** Whether the session trades several accounts. */
    public boolean isMultiAccount() {
        return getSession().isMultiAccount();
    }

    /** The contract with the id as the session's contract registry knows it; null when it knows none. */
    public Contract2 getContract(int conid) {
        return getSession().getContractCache().find(conid);
    }

    /** What the session knows of its accounts and their balances. */
    public trader.cm.BalanceService getAccountInfoMgr() {
        return getSession().getPortfolioData();
    }
}
