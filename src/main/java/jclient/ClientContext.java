package jclient;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JFrame;

import belvalio.Settings;

/**
 * The running session: who is logged in and with which accounts, the main frame, the settings,
 * the feature switches and the services other parts register. There is one current session;
 * code that runs before it exists registers with whenAvailable().
 */
public class ClientContext {

    /** How the application runs: the primary flow is the full desktop, the alternate one the embedded one. */
    public enum Flow { PRIMARY, ALTERNATE }

    private static volatile ClientContext instance;
    private static volatile Flow flow = Flow.PRIMARY;
    private static final List<Consumer<ClientContext>> waiting = new CopyOnWriteArrayList<>();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Set<String> enabledFeatures = ConcurrentHashMap.newKeySet();
    private final Map<Object, Boolean> switches = new ConcurrentHashMap<>();
    private final List<String> accounts = new CopyOnWriteArrayList<>();
    private final Settings settings;

    private volatile MainWindow mainFrame;
    private volatile String user = "";
    private volatile String account = "";
    private volatile boolean readOnly;
    private volatile boolean connected;
    private volatile boolean initialized;
    private volatile boolean fractionalTrading;
    private volatile boolean cashQuantityPermitted;
    private volatile int clientId;
    private volatile ApplicationMode applicationMode = ApplicationMode.TRADING;
    private volatile jclient.login.SettingsStore settingsStore;
    private volatile boolean advisor;
    private volatile boolean helpEnabled = true;
    private final twslaunch.jclient.login.LoginContext loginContext = new twslaunch.jclient.login.LoginContext();
    private final UserProfile profile = new UserProfile( "");
    private final ConfigManager configManager = new ConfigManager();
    private final ServiceManager serviceManager = new ServiceManager();
    private final SessionFeatures features = new SessionFeatures( this::isFeatureEnabled);
    private volatile twslaunch.jconnection.Connection serverConnection;
    private volatile twslaunch.jclient.login.LoginInfo sessionData;
    private volatile boolean closed;
    private final java.util.concurrent.ScheduledExecutorService executor = java.util.concurrent.Executors.newScheduledThreadPool( 2, r -> {
        Thread t = new Thread( r, "ClientContext-executor");
        t.setDaemon( true);
        return t;
    });

    public ClientContext( Settings settings) {
        this.settings = settings != null ? settings : new Settings();
    }

    // ---- the current session

    /** Makes the session current and hands it to everyone waiting for one. */
    public static void install( ClientContext context) {
        instance = context;
        if ( context == null) {
            return;
        }
        for ( Consumer<ClientContext> c : waiting) {
            waiting.remove( c);
            c.accept( context);
        }
    }

    /** The current session; an empty one is made current when none was installed yet. */
    public static ClientContext getInstance() {
        ClientContext c = instance;
        if ( c == null) {
            synchronized ( ClientContext.class) {
                c = instance;
                if ( c == null) {
                    c = new ClientContext( null);
                    instance = c;
                }
            }
        }
        return c;
    }

    public static ClientContext instance() {
        return getInstance();
    }

    public static ClientContext current() {
        return getInstance();
    }

    public static ClientContext get() {
        return getInstance();
    }

    public static ClientContext getCurrent() {
        return getInstance();
    }

    public static ClientContext getDefault() {
        return getInstance();
    }

    public static ClientContext getContext() {
        return getInstance();
    }

    public static ClientContext getDefaultContext() {
        return getInstance();
    }

    public static ClientContext de() {
        return getInstance();
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static boolean exists() {
        return instance != null;
    }

    public static boolean isCreated() {
        return instance != null;
    }

    /** True once a session is current and has been set up. */
    public static boolean isInitialized() {
        ClientContext c = instance;
        return c != null && c.initialized;
    }

    /** Runs the callback with the current session now, or once one is installed. */
    public static void whenAvailable( Consumer<ClientContext> callback) {
        ClientContext c = instance;
        if ( c != null) {
            callback.accept( c);
        } else {
            waiting.add( callback);
        }
    }

    // ---- flow

    public static void setFlow( Flow value) {
        flow = value == null ? Flow.PRIMARY : value;
    }

    public static Flow getFlow() {
        return flow;
    }

    public static boolean isPrimaryFlow() {
        return flow == Flow.PRIMARY;
    }

    public static boolean isNormalFlow() {
        return flow == Flow.PRIMARY;
    }

    public static boolean isPrimaryMode() {
        return flow == Flow.PRIMARY;
    }

    public static boolean primaryFlag() {
        return flow == Flow.PRIMARY;
    }

    public static boolean isAlternateFlow() {
        return flow == Flow.ALTERNATE;
    }

    public static boolean isAlternateMode() {
        return flow == Flow.ALTERNATE;
    }

    public static boolean secondaryFlag() {
        return flow == Flow.ALTERNATE;
    }

    // ---- windows

    /** The main frame of the current session, or null before it is shown. */
    public static JFrame mainFrame() {
        return getInstance().mainFrame;
    }

    public static JFrame mainWindow() {
        return getInstance().mainFrame;
    }

    public static MainWindow getMainWindow() {
        return getInstance().mainFrame;
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame( MainWindow frame) {
        this.mainFrame = frame;
    }

    /** The focused window, else the main frame. */
    public static Window getActiveWindow() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return w != null ? w : getInstance().mainFrame;
    }

    public static Window activeWindow() {
        return getActiveWindow();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static LocalDate currentDate() {
        return LocalDate.now();
    }

    // ---- settings and features

    public Settings getSettings() {
        return settings;
    }

    public Settings settings() {
        return settings;
    }

    public static boolean hasSettings() {
        return instance != null;
    }

    public void setFeatureEnabled( String feature, boolean on) {
        if ( on) {
            enabledFeatures.add( feature);
        } else {
            enabledFeatures.remove( feature);
        }
    }

    public boolean isFeatureEnabled( String feature) {
        return enabledFeatures.contains( feature);
    }

    /** Whether a switch (a selector category, a feature key) is on; off until set. */
    public boolean isEnabled( Object key) {
        return Boolean.TRUE.equals( switches.get( key)) || (key instanceof String && enabledFeatures.contains( key));
    }

    public void setEnabled( Object key, boolean on) {
        switches.put( key, on);
    }

    public static boolean isFractionalTrading() {
        return getInstance().fractionalTrading;
    }

    public static boolean isFractionalEnabled() {
        return getInstance().fractionalTrading;
    }

    public static boolean isFractionsEnabled() {
        return getInstance().fractionalTrading;
    }

    public static boolean isFractionalSharesEnabled() {
        return getInstance().fractionalTrading;
    }

    public static boolean fractionalQuantitiesEnabled() {
        return getInstance().fractionalTrading;
    }

    public void setFractionalTrading( boolean on) {
        this.fractionalTrading = on;
    }

    /** Orders by cash amount are allowed for the session's accounts. */
    public static boolean isCashQtyPermitted() {
        return getInstance().cashQuantityPermitted;
    }

    /** The cash quantity field is shown when cash quantities are permitted and not read-only. */
    public static boolean isCashQtyUiEnabled() {
        ClientContext c = getInstance();
        return c.cashQuantityPermitted && !c.readOnly;
    }

    public void setCashQuantityPermitted( boolean on) {
        this.cashQuantityPermitted = on;
    }

    // ---- login

    /** Records the login: user, accounts (the first is the current one) and read-only mode. */
    public void setLogin( String user, List<String> accountIds, boolean readOnly) {
        this.user = user == null ? "" : user;
        this.accounts.clear();
        if ( accountIds != null) {
            this.accounts.addAll( accountIds);
        }
        this.account = this.accounts.isEmpty() ? "" : this.accounts.get( 0);
        this.readOnly = readOnly;
        this.initialized = true;
    }

    /** The login session; the context is the session. */
    public ClientContext getSession() {
        return this;
    }

    public ClientContext session() {
        return this;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    /** True once a login has been recorded with setLogin(). */
    public boolean isLoggedIn() {
        return initialized;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount( String account) {
        if ( account != null && accounts.contains( account)) {
            this.account = account;
        }
    }

    public List<String> getAccounts() {
        return Collections.unmodifiableList( new ArrayList<>( accounts));
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Read-only sessions and sessions under a restricted licence may not trade. */
    public boolean isRestricted() {
        return readOnly || iserver.LicenseCheck.getInstance().isRestricted();
    }

    /** The id the server gave this client at login. */
    public int clientId() {
        return clientId;
    }

    public void setClientId( int clientId) {
        this.clientId = clientId;
    }

    /** The user's settings files, in the settings folder; made on first use. */
    public synchronized jclient.login.SettingsStore settingsStore() {
        if ( settingsStore == null) {
            settingsStore = new jclient.login.SettingsStore( new java.io.File( twslaunch.jclient.login.JtsPath.get()));
        }
        return settingsStore;
    }

    /** Runs background work of the session; its threads do not keep the application alive. */
    public java.util.concurrent.ScheduledExecutorService getExecutor() {
        return executor;
    }

    /** The session logged in with more than one account. */
    public boolean isMultiAccount() {
        return accounts.size() > 1;
    }

    /** An advisor manages the accounts of clients. */
    public boolean isAdvisor() {
        return advisor;
    }

    public void setAdvisor( boolean advisor) {
        this.advisor = advisor;
    }

    /** Whether help links and tips are shown. */
    public boolean isHelpEnabled() {
        return helpEnabled;
    }

    public void setHelpEnabled( boolean helpEnabled) {
        this.helpEnabled = helpEnabled;
    }

    public ApplicationMode getApplicationMode() {
        return applicationMode;
    }

    public void setApplicationMode( ApplicationMode mode) {
        this.applicationMode = mode != null ? mode : ApplicationMode.UNKNOWN;
    }

    public static boolean isConnected() {
        return getInstance().connected;
    }

    public void setConnected( boolean connected) {
        this.connected = connected;
    }

    // ---- services

    /** Registers the service other parts look up by its type. */
    public <T> void register( Class<T> type, T service) {
        services.put( type, service);
    }

    public <T> void unregister( Class<T> type) {
        services.remove( type);
    }

    /** The service registered for the type, or null. */
    public <T> T getService( Class<T> type) {
        return type.cast( services.get( type));
    }

    public <T> Optional<T> lookup( Class<T> type) {
        return Optional.ofNullable( getService( type));
    }

    public boolean hasService( Class<?> type) {
        return services.containsKey( type);
    }

    // ---- session

    /** The login environment of the session. */
    public twslaunch.jclient.login.LoginContext getLoginContext() {
        return loginContext;
    }

    /** What the session allows, read from its enabled features. */
    public SessionFeatures getFeatures() {
        return features;
    }

    public SessionFeatures features() {
        return features;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    /** The session's connection to the server, or null before one is made. */
    public twslaunch.jconnection.Connection getServerConnection() {
        return serverConnection;
    }

    public void setServerConnection( twslaunch.jconnection.Connection connection) {
        this.serverConnection = connection;
    }

    /** Who is logged in, or null before the login completed. */
    public twslaunch.jclient.login.LoginInfo getSessionData() {
        return sessionData;
    }

    public twslaunch.jclient.login.LoginInfo getLoginInfo() {
        return sessionData;
    }

    public void setSessionData( twslaunch.jclient.login.LoginInfo data) {
        this.sessionData = data;
    }

    /**
     * Ends the session: its subscriptions stop, background work is cancelled and, when asked, the
     * connection to the server is closed. Later calls do nothing.
     */
    public synchronized void close( boolean disconnect) {
        if ( closed) {
            return;
        }
        closed = true;
        serviceManager.stop();
        executor.shutdownNow();
        twslaunch.jconnection.Connection connection = serverConnection;
        if ( disconnect && connection != null) {
            connection.disconnect();
        }
        connected = false;
        sessionData = null;
    }

    public boolean isClosed() {
        return closed;
    }

    private final SessionLifecycle lifecycle = new SessionLifecycle( this);

    /** The closing and restarting of the session. */
    public SessionLifecycle lifecycle() { return lifecycle; }

    // ---- session switches, kept with setEnabled()

    private boolean flag( String key) {
        return Boolean.TRUE.equals( switches.get( key));
    }

    // ---- more switches the server sets with the login
    public boolean isCrossAllowed() { return flag( "crossAllowed"); }
    public boolean isCrossSupported() { return flag( "crossSupported"); }
    public static boolean isAtsSupported() { return getInstance().flag( "atsSupported"); }
    public boolean isBondEnabled() { return flag( "bondEnabled"); }
    public boolean isForexEnabled() { return flag( "forexEnabled"); }
    public boolean hasSpecialTicket() { return flag( "specialTicket"); }
    public boolean isCompactLayout() { return flag( "compactLayout"); }
    public boolean isNarrowLayout() { return flag( "narrowLayout"); }
    public boolean isCompactUnits() { return flag( "compactUnits"); }
    public boolean isDetailedWarnings() { return flag( "detailedWarnings"); }
    public boolean isDoubleClickTrading() { return flag( "doubleClickTrading"); }
    public boolean isInlineDisabled() { return flag( "inlineDisabled"); }
    public boolean isIntegrated() { return flag( "integrated"); }
    public static boolean isLotTrading() { return getInstance().flag( "lotTrading"); }
    public boolean isMarketDataRestricted() { return readOnly || flag( "marketDataRestricted"); }
    public static boolean isPctChangeEnabled() { return getInstance().flag( "pctChange"); }
    public boolean isPresetCheckSuppressed() { return flag( "presetCheckSuppressed"); }
    public boolean isPreviewEnabled() { return flag( "previewEnabled"); }
    public boolean isUserField1Enabled() { return flag( "userField1"); }
    public boolean isUserField2Enabled() { return flag( "userField2"); }
    public boolean isVendorModelEnabled() { return flag( "vendorModel"); }
    public boolean requiresActionConfirmation() { return flag( "actionConfirmation"); }
    public boolean showUserNames() { return flag( "userNames"); }
    public static boolean showsDecimalSizes() { return getInstance().flag( "decimalSizes"); }
    public static boolean normalizesSizes() { return getInstance().flag( "normalizeSizes"); }
    public boolean useFaAllocation() { return advisor && flag( "faAllocation"); }
    public boolean usesAccountSettings() { return flag( "accountSettings"); }
    public boolean usesCoreModels() { return flag( "coreModels"); }
    public boolean isAutoOption() { return flag( "autoOption"); }
    public boolean isClientOptionEnabled() { return flag( "clientOption"); }
    public boolean canOpenBlotter() { return !readOnly && flag( "blotter"); }
    public boolean isMainWindowOption() { return flag( "mainWindowOption"); }
    public void setMainWindowOption( boolean on) { switches.put( "mainWindowOption", on); }

    // ---- session state under the names other parts use
    /** Runs the task on the Swing thread after the events queued now. */
    public void runLater( Runnable task) { if ( task != null) { javax.swing.SwingUtilities.invokeLater( task); } }
    public boolean isClosing() { return lifecycle.isClosing(); }
    public boolean isExiting() { return lifecycle.isExiting(); }
    public boolean isHeadless() { return java.awt.GraphicsEnvironment.isHeadless(); }
    public boolean isStarted() { return initialized; }
    public boolean isLiveMode() { return !isSimulated(); }
    public boolean isRestrictedMode() { return isRestricted(); }
    public boolean isFaAccount() { return advisor; }
    public boolean isDebugEnabled() { return isDebugMode(); }
    public String sessionId() { return sessionId; }
    public String userId() { return user; }
    public String getAccountName() { return account; }

    public boolean isVerbose() { return flag( "verbose"); }
    public boolean isPctRollSupported() { return flag( "pctRoll"); }
    public boolean hasFaGroups() { return advisor && flag( "faGroups"); }
    public boolean isMultiClearingEnabled() { return flag( "multiClearing"); }
    public boolean isAllocationEnabled() { return advisor || flag( "allocation"); }
    public boolean isComboTransferEnabled() { return flag( "comboTransfer"); }
    public boolean isGroupedPnl() { return flag( "groupedPnl"); }
    public boolean isSimpleMode() { return flag( "simpleMode"); }
    public boolean isSimplifiedMode() { return flag( "simpleMode"); }
    public boolean isUseProfiles() { return flag( "profiles"); }
    public boolean showFieldUnits() { return flag( "fieldUnits"); }
    public boolean useAccountIds() { return flag( "accountIds"); }
    public boolean useExchangeTradingDay() { return flag( "exchangeTradingDay"); }
    public boolean showsDailyPnl() { return flag( "dailyPnl"); }
    public boolean isPositionStreaming() { return flag( "positionStreaming"); }
    public boolean isHtmlTooltips() { return flag( "htmlTooltips"); }
    public boolean isCashQuantityMode() { return cashQuantityPermitted && flag( "cashQuantityMode"); }
    public boolean isDemo() { return flag( "demo"); }
    public static boolean isPctChangeMoveEnabled() { return getInstance().flag( "pctChangeMove"); }
    public static boolean isMosaicFontEnabled() { return getInstance().flag( "mosaicFont"); }
    public static boolean isPercentModeEnabled() { return getInstance().flag( "percentMode"); }
    /** The quantity toggle was configured by the user on this machine. */
    public static boolean isLocallyConfigured() { return getInstance().flag( "localQuantityToggle"); }
    public static boolean isDesktop() { return flow == Flow.PRIMARY; }

    /** Settings read from the server only; an advisor's settings come with the login. */
    public boolean hasAdvisorSettings() { return advisor && initialized; }
    /** No user activity for the idle period. */
    public boolean isInactive() { return flag( "inactive"); }
    public boolean isLoaded() { return initialized; }
    public boolean isRestrictedSession() { return isRestricted(); }
    public boolean isTradingEnabled() { return initialized && !isRestricted(); }
    public boolean isSingleAccount() { return accounts.size() == 1; }
    public boolean allowsCashQuantity() { return cashQuantityPermitted; }
    public boolean allowsFractionalSize() { return fractionalTrading; }

    // ---- order rules the server sent with the login

    private final Set<String> cashQtyOrderTypes = ConcurrentHashMap.newKeySet();
    private final Set<String> fractionalOrderTypes = ConcurrentHashMap.newKeySet();
    private volatile int comboLimit = 10;
    private volatile String allocationList;

    /** Order types, time in forces and accounts that may be sent with a cash quantity. */
    public Set<String> cashQtyOrderTypes() { return cashQtyOrderTypes; }
    /** Order types, time in forces and accounts that may be sent with a fractional size. */
    public Set<String> fractionalOrderTypes() { return fractionalOrderTypes; }

    public void setCashQtyOrderTypes( java.util.Collection<String> types) {
        cashQtyOrderTypes.clear();
        cashQtyOrderTypes.addAll( types);
    }

    public void setFractionalOrderTypes( java.util.Collection<String> types) {
        fractionalOrderTypes.clear();
        fractionalOrderTypes.addAll( types);
    }

    private final TooltipSettings tooltipSettings = new TooltipSettings();
    private final TaskScheduler taskScheduler = new TaskScheduler();
    /** How tooltips show contract texts. */
    public TooltipSettings getTooltipSettings() { return tooltipSettings; }
    /** Work run later on the Swing thread. */
    public TaskScheduler getTaskScheduler() { return taskScheduler; }

    private final ContractRegistry contractRegistry = new ContractRegistry();
    /** The contracts the session knows, by contract id. */
    public ContractRegistry getContractRegistry() { return contractRegistry; }
    public ContractRegistry contracts() { return contractRegistry; }
    public ContractRegistry getContracts() { return contractRegistry; }
    public ContractRegistry getRegistry() { return contractRegistry; }
    public ContractRegistry getContractCache() { return contractRegistry; }

    private final jfix.AllowedFeatureRegistry allowedFeatures = new jfix.AllowedFeatureRegistry();
    private final UrlTranslator urlTranslator = new UrlTranslator();
    /** Turns the links of server messages into addresses to open. */
    public UrlTranslator getUrlTranslator() { return urlTranslator; }
    /** The permission states the server reported for the features. */
    public jfix.AllowedFeatureRegistry allowedFeatures() { return allowedFeatures; }
    // getSettingsDialog() waits until feature.configure.SettingsDialog and its closure (ConfigurationPlugin) compile.

    private final IbTypeSource ibTypeSource = new IbTypeSource();
    /** The order types allowed per security type. */
    public IbTypeSource getIbTypeSource() { return ibTypeSource; }

    /** How many sizes a size drop-down offers. */
    public int getComboLimit() { return comboLimit; }
    public void setComboLimit( int limit) { this.comboLimit = Math.max( 1, limit); }

    /** The accounts an order is allocated to when routed to all, comma separated; null when none. */
    public String getAllocationList() { return allocationList; }
    public void setAllocationList( String list) { this.allocationList = list; }

    // ---- accounts

    /** The account the session works in. */
    public jalrotor.def.AccountSpec getActiveAccount() { return new jalrotor.def.AccountSpec( account); }
    public jalrotor.def.AccountSpec getSelectedAccount() { return getActiveAccount(); }

    /**
     * The session's accounts that belong to the given one: all of them for a group, else those
     * whose parent it is. With othersOnly the account itself is left out.
     */
    public List<String> getSubAccounts( jalrotor.def.AccountSpec spec, boolean othersOnly) {
        List<String> list = new ArrayList<>();
        for ( String id : accounts) {
            jalrotor.def.AccountSpec a = new jalrotor.def.AccountSpec( id);
            boolean self = id.equals( spec.getAccountId());
            if ( self ? !othersOnly : spec.isGroup() || spec.equals( a.getParent())) {
                list.add( id);
            }
        }
        return list;
    }

    /** Where dialogs of the session open: the focused window, else the main frame. */
    public java.awt.Component dialogParent() { return getActiveWindow(); }

    // ---- configuration

    private volatile ClientConfig config;
    private final ClientServices namedServices = new ClientServices( executor);

    private final Permissions permissions = new Permissions( this);

    /** What the user is permitted to do and see. */
    public Permissions getPermissions() { return permissions; }

    private final UiFilter uiFilter = new UiFilter( this);
    private final LayoutSettings layoutSettings = new LayoutSettings();

    /** Which columns, actions and menu items the session offers. */
    public UiFilter getFilters() { return uiFilter; }
    public UiFilter getUiFilter() { return uiFilter; }
    public UiFilter uiAccess() { return uiFilter; }

    /** The user's layout choices. */
    public LayoutSettings getLayoutSettings() { return layoutSettings; }

    /** The main font at the size the user chose for the whole application. */
    public java.awt.Font getFont() {
        int size = getFontManager().getFontData( feature.font.FontType.GLOBAL).getFontSize();
        return feature.font.FontRegistry.defaultFont.deriveFont( (float) size);
    }
    public Permissions permissions() { return permissions; }
    public Permissions getCapabilities() { return permissions; }

    /** The managers parts register by name. */
    public ClientServices getServices() { return namedServices; }
    public ClientServices services() { return namedServices; }

    private final ServiceRegistry serviceRegistry = new ServiceRegistry( namedServices);

    /** Finds the session's managers by name, failing for a name none is registered under. */
    public ServiceRegistry getServiceRegistry() { return serviceRegistry; }

    /** The session's switches and texts, kept in the user's settings folder. */
    public ClientConfig config() { return getConfig(); }

    private final FileSettings fileSettings = new FileSettings( this);

    /** The user's recent files and the folders the file choosers start in. */
    public FileSettings fileSettings() { return fileSettings; }

    private final UserDirs userDirs = new UserDirs( this);

    /** The user's folders by use. */
    public UserDirs userDirs() { return userDirs; }

    public ClientConfig getConfig() {
        ClientConfig c = config;
        if ( c == null) {
            synchronized ( this) {
                if ( config == null) {
                    config = new ClientConfig( new java.io.File( settingsStore().getDirectory(), ClientConfig.FILE_NAME));
                }
                c = config;
            }
        }
        return c;
    }

    // ---- more session switches, kept with setEnabled()

    public boolean hasOats() { return flag( "oats"); }
    public boolean isChameleonEnabled() { return flag( "chameleon"); }
    public boolean isCreditManager() { return flag( "creditManager"); }
    public boolean isErrorReportingEnabled() { return flag( "errorReporting"); }
    public boolean isFundsEnabled() { return flag( "funds"); }
    public boolean isLegacyLayout() { return flag( "legacyLayout"); }
    public boolean isOmsMode() { return flag( "oms"); }
    public boolean isPartialExerciseEnabled() { return flag( "partialExercise"); }
    public boolean isPctChangeAllowed() { return flag( "pctChange"); }
    /** Percent changes may not be sent: read-only sessions, or the server restricted them. */
    public boolean isPctChangeRestricted() { return readOnly || flag( "pctChangeRestricted"); }
    public boolean isPnlFrozen() { return flag( "pnlFrozen"); }
    public boolean isRestrictedRouting() { return flag( "restrictedRouting"); }
    /** A paper-trading session. */
    public boolean isSimulated() { return flag( "simulated"); }
    public boolean isTestEnabled() { return flag( "test"); }
    public boolean showsDailyPnlGroup() { return flag( "dailyPnlGroup"); }
    public boolean usesPnlSummary() { return flag( "pnlSummary"); }
    /** Requests go to the default account rather than the one suggested. */
    public boolean useDefaultAccount() { return flag( "defaultAccount"); }
    public boolean useFixedPnlTitle() { return flag( "fixedPnlTitle"); }
    public boolean useQualifiedPnlTitle() { return flag( "qualifiedPnlTitle"); }
    public static boolean isBackoutMode() { return getInstance().flag( "backout"); }
    public static boolean isModernLookEnabled() { return getInstance().flag( "modernLook"); }
    public static boolean isPctQuantityEnabled() { return getInstance().flag( "pctQuantity"); }
    public static boolean isTitleSizeEnabled() { return getInstance().flag( "titleSize"); }

    public boolean isFinancialAdvisor() { return advisor; }
    public boolean isViewOnly() { return readOnly; }
    public boolean isHintsDisabled() { return !helpEnabled; }

    /** The main frame is on screen. */
    public boolean isGuiActive() {
        JFrame frame = mainFrame;
        return frame != null && frame.isDisplayable();
    }

    /** Logged in, connected and not closed. */
    public boolean isReady() {
        return initialized && connected && !closed;
    }

    /** Market data may be requested for the contract while the session is up. */
    public boolean canQuote( Contract2 contract) {
        return contract != null && !contract.isPlaceholder() && initialized && !closed;
    }

    /** Orders may be sent for the contract. */
    public boolean canTrade( Contract2 contract) {
        return canQuote( contract) && permissions.allowsTradingAction();
    }

    /** Cash quantities are allowed for the account (or its currency) when the session permits them. */
    public boolean isCashEligible( String account, String currency) {
        return cashQuantityPermitted && (cashQtyOrderTypes.contains( account) || cashQtyOrderTypes.contains( currency));
    }

    /** The account requests go to when none is chosen. */
    public jalrotor.def.AccountSpec getDefaultAccount() { return getActiveAccount(); }

    /** The accounts linked to the given one (see getSubAccounts). */
    public List<String> getLinkedAccounts( jalrotor.def.AccountSpec spec, boolean othersOnly) {
        return getSubAccounts( spec, othersOnly);
    }

    /** An advisor's master account: the first account of the login. */
    public String masterAccount() {
        return accounts.isEmpty() ? "" : accounts.get( 0);
    }

    /** The name shown for the session in messages: the user's. */
    public String getDisplayName() { return user; }

    /** Converts amounts to the base currency. */
    public jalrotor.CurrencyConverter getCurrencyConverter() { return jalrotor.CurrencyConverter.BASE; }

    // ---- configuration listeners by key

    private final Map<String, List<trader.configuration.ConfigurationListener>> configListeners = new ConcurrentHashMap<>();

    public void addConfigurationListener( String key, trader.configuration.ConfigurationListener listener) {
        listener.init();
        configListeners.computeIfAbsent( key, k -> new CopyOnWriteArrayList<>()).add( listener);
    }

    public void removeConfigurationListener( String key, trader.configuration.ConfigurationListener listener) {
        List<trader.configuration.ConfigurationListener> list = configListeners.get( key);
        if ( list != null) {
            list.remove( listener);
        }
    }

    /** Tells the listeners of the key that its settings changed; fromServer when the server sent them. */
    public void fireConfigurationChanged( String key, boolean fromServer) {
        List<trader.configuration.ConfigurationListener> list = configListeners.get( key);
        if ( list == null) {
            return;
        }
        for ( trader.configuration.ConfigurationListener l : list) {
            if ( fromServer) {
                l.onConfigurationUpdated();
            } else {
                l.onConfigurationChanged();
            }
        }
    }

    private final trader.cm.BalanceService balanceService = new trader.cm.BalanceService();

    /** The session's accounts with their balances and the current account. */
    public trader.cm.BalanceService getBalanceService() { return balanceService; }
    public trader.cm.BalanceService balanceService() { return balanceService; }
    public trader.cm.BalanceService getAccountManager() { return balanceService; }
    public trader.cm.BalanceService accountManager() { return balanceService; }

    /** Who follows the positions of which account. */
    public PositionSubscriptions getPositionSubscriptions() { return namedServices.getPositionSubscriptions(); }

    private final jclient.action.ActionRegistry actionRegistry = new jclient.action.ActionRegistry();
    private final jclient.installer.AutoUpdateSettings autoUpdateSettings = new jclient.installer.AutoUpdateSettings();

    /** The actions and menus parts registered, by class. */
    public jclient.action.ActionRegistry getActionRegistry() { return actionRegistry; }

    /** What the server asked of the installer's update settings. */
    public jclient.installer.AutoUpdateSettings getAutoUpdateSettings() { return autoUpdateSettings; }

    private volatile twslaunch.jclient.context.IApplicationContext$UserScope userScope = twslaunch.jclient.context.IApplicationContext$UserScope.PUBLIC;

    /** Who the user is, as the login reported. */
    public void setUserScope( twslaunch.jclient.context.IApplicationContext$UserScope scope) {
        this.userScope = scope != null ? scope : twslaunch.jclient.context.IApplicationContext$UserScope.PUBLIC;
    }

    /** The application around the session. */
    public twslaunch.jclient.context.IApplicationContext getApplicationContext() { return () -> userScope; }

    // ---- the session's message connection to the trading server

    private volatile jconnection.Connection connection;

    /** The connection the session's requests go out on, or null before it is made. */
    public static jconnection.Connection getConnection() { return getInstance().connection; }

    public void setConnection( jconnection.Connection connection) { this.connection = connection; }

    /** Sends the request to the server; false when there is no connection or the write failed. */
    public boolean send( jfix.FixComponent request) {
        jconnection.Connection c = connection;
        return c != null && c.send( request);
    }

    public boolean sendRequest( jfix.FixComponent request) {
        return send( request);
    }

    private final jclient.status.StatusRegistry statusRegistry = new jclient.status.StatusRegistry();

    /** The dialogs and windows open in the session. */
    public jclient.status.StatusRegistry getStatusRegistry() { return statusRegistry; }

    /** The fonts of the application by font type, and who follows their changes. */
    public feature.font.FontRegistry getFontManager() { return feature.font.FontRegistry.getInstance(); }
    public feature.font.FontRegistry fontManager() { return getFontManager(); }
    public feature.font.FontRegistry getFontRegistry() { return getFontManager(); }
    public feature.font.FontRegistry fontRegistry() { return getFontManager(); }
    public feature.font.FontRegistry getFontService() { return getFontManager(); }

    private final jclient.action.Dispatcher dispatcher = new jclient.action.Dispatcher();

    /** Hands work to the event thread. */
    public jclient.action.Dispatcher getDispatcher() { return dispatcher; }

    /** Runs background work of the session. */
    public java.util.concurrent.ScheduledExecutorService getScheduler() { return executor; }

    /** The threads the session's work runs on. */
    public ClientServices getExecutors() { return namedServices; }

    /** Quantities are written with thousands separators. */
    public static boolean useThousandsSeparator() { return getInstance().flag( "thousandsSeparator"); }
    /** Quantities are written in full rather than shortened with K and M. */
    public static boolean useLongQuantityFormat() { return getInstance().flag( "longQuantity"); }

    // ---- more session switches, kept with setEnabled(); a few follow from the login state

    public boolean allowsApiCheckBoxes() { return flag( "apiCheckBoxes"); }
    public boolean hasBrokerSolicitation() { return flag( "brokerSolicitation"); }
    /** A session was made current. */
    public static boolean hasCurrentClient() { return hasInstance(); }
    public boolean hasGroupSelection() { return flag( "groupSelection"); }
    public boolean hasMasterAccount() { return advisor && !accounts.isEmpty(); }
    public boolean hasMultipleAccounts() { return isMultiAccount(); }
    public boolean hasOnDemandLink() { return flag( "onDemandLink"); }
    /** The session is logged in and not closed. */
    public boolean hasSession() { return initialized && !closed; }
    public boolean isAccountComboEnabled() { return flag( "accountComboEnabled"); }
    public boolean isAccountEditAllowed() { return flag( "accountEditAllowed"); }
    public boolean isAccountRequired() { return flag( "accountRequired"); }
    public boolean isAccountSelectorEnabled() { return flag( "accountSelectorEnabled"); }
    /** A session is current, set up and not closed. */
    public static boolean isActive() { ClientContext c = instance; return c != null && c.initialized && !c.closed; }
    public boolean isAdjustEnabled() { return flag( "adjustEnabled"); }
    public boolean isAlgoFeatureEnabled() { return flag( "algoFeatureEnabled"); }
    public boolean isAllSelectedByDefault() { return flag( "allSelectedByDefault"); }
    public boolean isAnimationDisabled() { return flag( "animationDisabled"); }
    public boolean isApiMode() { return flag( "apiMode"); }
    public boolean isAppSession() { return flag( "appSession"); }
    public boolean isCapability32768Enabled() { return flag( "capability32768Enabled"); }
    public boolean isCapability8192Disabled() { return flag( "capability8192Disabled"); }
    public boolean isCheatSheetDisabled() { return flag( "cheatSheetDisabled"); }
    public boolean isClearingMode() { return flag( "clearingMode"); }
    public boolean isClearingShown() { return flag( "clearingShown"); }
    public static boolean isColumn14Enabled() { return getInstance().flag( "column14Enabled"); }
    public boolean isCompact() { return flag( "compact"); }
    public boolean isDarkTheme() { return flag( "darkTheme"); }
    public boolean isDebugMode() { return flag( "debugMode"); }
    public boolean isDeepEnabled() { return flag( "deepEnabled"); }
    public boolean isDestinationRefreshEnabled() { return flag( "destinationRefreshEnabled"); }
    public boolean isDeveloperMode() { return flag( "developerMode"); }
    public boolean isDisplayShown() { return flag( "displayShown"); }
    public boolean isDrillDownAvailable() { return flag( "drillDownAvailable"); }
    public boolean isDrillDownEnabled() { return flag( "drillDownEnabled"); }
    public static boolean isExchangeGroupAvailable() { return getInstance().flag( "exchangeGroupAvailable"); }
    public boolean isExtendedLayout() { return flag( "extendedLayout"); }
    public boolean isExtendedMode() { return flag( "extendedMode"); }
    public boolean isFa() { return advisor; }
    public boolean isFaSupported() { return flag( "faSupported"); }
    public boolean isFaUser() { return advisor; }
    public boolean isFrozen() { return flag( "frozen"); }
    public boolean isFundamentalsEnabled() { return flag( "fundamentalsEnabled"); }
    public boolean isGroupAccountMode() { return flag( "groupAccountMode"); }
    public boolean isGroupsMode() { return flag( "groupsMode"); }
    public boolean isGuardRailsActive() { return flag( "guardRailsActive"); }
    public boolean isGuest() { return flag( "guest"); }
    public boolean isHandled() { return flag( "handled"); }
    public boolean isHelpButtonVisible() { return helpEnabled; }
    public boolean isHotkeysEnabled() { return flag( "hotkeysEnabled"); }
    public boolean isIBrokerFa() { return flag( "iBrokerFa"); }
    public boolean isIbBranded() { return flag( "ibBranded"); }
    public boolean isInMemoryOnly() { return flag( "inMemoryOnly"); }
    public boolean isInstitutional() { return flag( "institutional"); }
    public boolean isLimitedSession() { return flag( "limitedSession"); }
    public boolean isLiteMode() { return flag( "liteMode"); }
    public boolean isLive() { return flag( "live"); }
    public boolean isModelEnabled() { return flag( "modelEnabled"); }
    public boolean isNewsDisabled() { return flag( "newsDisabled"); }
    public boolean isNewswireEnabled() { return flag( "newswireEnabled"); }
    public boolean isNonPropSupported() { return flag( "nonPropSupported"); }
    /** Not connected to the server. */
    public boolean isOffline() { return !connected; }
    public boolean isOmnibus() { return flag( "omnibus"); }
    public boolean isOnline() { return connected; }
    public boolean isOptionModelEnabled() { return flag( "optionModelEnabled"); }
    public boolean isOwnershipExempt() { return flag( "ownershipExempt"); }
    public boolean isPdfToolbarEnabled() { return flag( "pdfToolbarEnabled"); }
    public boolean isPortfolioEnabled() { return flag( "portfolioEnabled"); }
    public boolean isPositionsEnabled() { return flag( "positionsEnabled"); }
    public boolean isProfilesMode() { return flag( "profilesMode"); }
    public boolean isRollAllowed() { return flag( "rollAllowed"); }
    public boolean isShowAllScreens() { return flag( "showAllScreens"); }
    public boolean isSilentMode() { return flag( "silentMode"); }
    public boolean isSimplifiedTrading() { return isSimpleMode(); }
    public static boolean isSizeCheckEnabled() { return getInstance().flag( "sizeCheckEnabled"); }
    public boolean isSlbEnabled() { return flag( "slbEnabled"); }
    public boolean isSnapshotPermitted() { return flag( "snapshotPermitted"); }
    public boolean isSuperUser() { return flag( "superUser"); }
    public boolean isUnrestricted() { return flag( "unrestricted"); }
    public boolean isUserOverride() { return flag( "userOverride"); }
    public boolean isVerticalLayout() { return flag( "verticalLayout"); }
    public boolean showsAdvancedOptions() { return flag( "advancedOptions"); }
    public boolean supportsAccountSync() { return flag( "accountSync"); }
    public boolean supportsPctChange() { return flag( "pctChange"); }
    public boolean usesAllocations() { return isAllocationEnabled(); }
    public boolean usesIServer() { return flag( "iServer"); }
    public boolean usesPlainTimeFormat() { return flag( "plainTimeFormat"); }

    /** The id names a group of accounts rather than one account. */
    public boolean isGroupAccount( String accountId) { return jalrotor.def.AccountSpec.isGroup( accountId); }
    /** The selector (a menu, column or feature the user can switch) is on. */
    public boolean isSelected( feature.selector.SelectorKind kind) { return isEnabled( kind); }
    /** The selector was configured for the session, on or off. */
    public boolean isSelectorAvailable( feature.selector.SelectorKind kind) { return switches.containsKey( kind); }

    private volatile String sessionId = "";

    /** The id the server gave the session at login; "" before. */
    public String getSessionId() { return sessionId; }
    public void setSessionId( String id) { this.sessionId = id == null ? "" : id; }

    public String getAccountId() { return account; }
    public int getClientId() { return clientId; }
    /** The base currency of the session's accounts, or null before the balances arrived. */
    public String getBaseCurrency() { return balanceService.getBaseCurrency(); }
    public String getCurrency() { return getBaseCurrency(); }
    public boolean isPaperTrading() { return isSimulated(); }

    private volatile jalrotor.AccountInfo accountInfo;

    /** What the session knows of the account it works in. */
    public jalrotor.AccountInfo getAccountInfo() {
        jalrotor.AccountInfo info = accountInfo;
        if ( info == null || !info.getAccountId().equals( account)) {
            info = new jalrotor.AccountInfo( account, account);
            accountInfo = info;
        }
        return info;
    }

    public jalrotor.AccountInfo accountInfo() { return getAccountInfo(); }

    /** Sets what the server told of the current account. */
    public void setAccountInfo( jalrotor.AccountInfo info) { this.accountInfo = info; }

    /** The account the session works in. */
    public jalrotor.def.AccountSpec getAccountSpec() { return getActiveAccount(); }

    private final jalrotor.models.AccountModel accountModel = new jalrotor.models.AccountModel();
    private final AccountRegistry accountRegistry = new AccountRegistry( this);

    /** The investment models and partitions of the session's accounts. */
    public jalrotor.models.AccountModel getModelRegistry() { return accountModel; }
    public jalrotor.models.AccountModel getAccountModel() { return accountModel; }

    /** The session's accounts, all and shown. */
    public AccountRegistry getAccountRegistry() { return accountRegistry; }

    private final PnlSettings pnlSettings = new PnlSettings();
    private final trader.common.factory.MarketDataFactory marketDataFactory = new trader.common.factory.MarketDataFactory();

    private final SsoController ssoController = new SsoController();
    private final WatchlistRegistry watchlistRegistry = new WatchlistRegistry();
    private final UserPreferences preferences = new UserPreferences();
    private final UserSettings userSettings = new UserSettings( this);
    private final SettingsConfiguration configuration = new SettingsConfiguration();

    /** The state of the settings dialog. */
    public SettingsConfiguration configuration() { return configuration; }
    public SettingsConfiguration getConfiguration() { return configuration; }

    /** Settings kept per user across sessions. */
    public UserSettings getUserSettings() { return userSettings; }
    public UserSettings userSettings() { return userSettings; }

    /** The user's display and behaviour preferences. */
    public UserPreferences getPreferences() { return preferences; }
    public UserPreferences preferences() { return preferences; }

    /** The open watchlist and blotter pages. */
    public WatchlistRegistry getWatchlistRegistry() { return watchlistRegistry; }

    /** Opens signed-in web pages for the session. */
    public SsoController ssoController() { return ssoController; }

    /** Makes and caches the session's market data objects. */
    public trader.common.factory.MarketDataFactory getMarketDataFactory() { return marketDataFactory; }

    private final trader.order.OrderRouter orderRouter = new trader.order.OrderRouter( this);

    /** Sends the session's orders and cancels to the server. */
    public trader.order.OrderRouter getOrderRouter() { return orderRouter; }
    public trader.order.OrderRouter getRouter() { return orderRouter; }

    private final OrderRegistry orderRegistry = new OrderRegistry();
    private volatile jalrotor.AccountFilter accountFilter = jalrotor.AccountFilter.DEFAULT;

    /** The orders of the session and who listens to them. */
    public OrderRegistry getOrderRegistry() { return orderRegistry; }
    public OrderRegistry getOrderModel() { return orderRegistry; }

    /** Which accounts the session's pages and order handlers take. */
    public jalrotor.AccountFilter getAccountFilter() { return accountFilter; }

    public void setAccountFilter( jalrotor.AccountFilter filter) {
        accountFilter = filter != null ? filter : jalrotor.AccountFilter.DEFAULT;
    }

    /** How the session counts profit and loss. */
    public PnlSettings getPnlSettings() { return pnlSettings; }

    private final java.beans.PropertyChangeSupport propertySupport = new java.beans.PropertyChangeSupport( this);
    private final SessionDiagnostics diagnostics = new SessionDiagnostics();
    private volatile int globalHotkeyFlags;

    /** Tells listeners when session settings change. */
    public java.beans.PropertyChangeSupport getPropertySupport() { return propertySupport; }
    public java.beans.PropertyChangeSupport getSettingsNotifier() { return propertySupport; }

    /** Runs work on the event thread after the current event. */
    public jclient.action.Dispatcher getUiExecutor() { return dispatcher; }
    public jclient.action.Dispatcher getUiQueue() { return dispatcher; }

    /** The managers registered by name. */
    public ServiceRegistry getManagerFactory() { return serviceRegistry; }
    public ClientServices managers() { return namedServices; }

    public SessionDiagnostics getDiagnostics() { return diagnostics; }

    /** The session's switches, read under the name each caller knows them by. */
    public SessionFeatures getPermissionSettings() { return features; }
    public SessionFeatures getPnlModule() { return features; }
    public SessionFeatures getOrderPreferences() { return features; }
    public SessionFeatures getDisplayOptions() { return features; }
    public SessionFeatures getSessionSettings() { return features; }
    public SessionFeatures options() { return features; }

    /** Whether the application is shutting down. */
    public SessionLifecycle getShutdownState() { return lifecycle; }

    public UserPreferences getUserPreferences() { return preferences; }
    public UserPreferences.DisplaySettings getDisplaySettings() { return preferences.getDisplaySettings(); }

    /** How prices are shown (see UserPreferences.PriceDisplay). */
    public int displayMode() { return preferences.getPriceDisplay().getMode(); }

    public ApplicationMode getMode() { return applicationMode; }

    /** The session's account setup and feature switches answer on the session itself. */
    public ClientContext accountSetup() { return this; }
    public ClientContext getFeatureSelector() { return this; }
    public ClientContext getServerSession() { return this; }

    /** Hotkey flags that apply to every button. */
    public int getGlobalHotkeyFlags() { return globalHotkeyFlags; }
    public void setGlobalHotkeyFlags( int flags) { globalHotkeyFlags = flags; }

    private final TradingDay tradingDay = new TradingDay();
    private final FeatureUsage featureUsage = new FeatureUsage();
    private final SessionMessages messages = new SessionMessages( this);
    private final ContractNotes contractNotes = new ContractNotes();

    /** Names and aliases of the session's accounts. */
    public AccountRegistry getAccountDirectory() { return accountRegistry; }

    /** The windows of the session; the main frame is the owner of its dialogs. */
    public ClientContext getUiContext() { return this; }
    public JFrame getFrame() { return getMainFrame(); }

    public TradingDay getTradingDay() { return tradingDay; }
    public FeatureUsage getFeatureUsage() { return featureUsage; }
    public SessionMessages messages() { return messages; }
    public ContractNotes getContractNotes() { return contractNotes; }

    /** How the portfolio shows profit and loss. */
    public PnlSettings getPortfolioSettings() { return pnlSettings; }

    private final feature.selector.NodeSelector selector = new feature.selector.NodeSelector( this);
    private final feature.formatter.DateFormats dateFormats = new feature.formatter.DateFormats();

    /** Which selector categories (features, layouts, presets) the session has selected. */
    public feature.selector.NodeSelector getSelector() { return selector; }
    public feature.selector.NodeSelector aj() { return selector; }

    /** The user's date formats, one per kind of date. */
    public feature.formatter.DateFormats getDateFormats() { return dateFormats; }

    private static volatile MessageReporter.Source defaultSource = MessageReporter.Source.DEFAULT;
    private final MessageReporter reporter = new MessageReporter();
    private final CashCurrencies cashCurrencies = new CashCurrencies();

    /** Shows short notices to the user. */
    public MessageReporter getReporter() { return reporter; }

    /** The source notices are reported under when the caller names none. */
    public static MessageReporter.Source getDefaultSource() { return defaultSource; }
    public static void setDefaultSource( MessageReporter.Source source) { defaultSource = source != null ? source : MessageReporter.Source.DEFAULT; }

    /** The currencies the session may trade as cash. */
    public CashCurrencies getCashCurrencies() { return cashCurrencies; }

    /** Runs the client's background tasks one at a time, in order. */
    public AppContext.TaskQueue getTaskQueue() { return AppContext.getTaskQueue(); }
    public AppContext.TaskQueue taskQueue() { return AppContext.getTaskQueue(); }

    /** Whether the mosaic layout is the active user interface. */
    public static boolean isMosaicActive() { return getInstance().flag( "mosaic"); }

    private final SessionUser sessionUser = new SessionUser( this);

    /** The logged-in user: their hints, layout choices and access. */
    public SessionUser user() { return sessionUser; }

    /** Whether forms show their hint column; the user turns hints off with help. */
    public boolean showsHints() { return helpEnabled; }

    /** The session's trading side: its orders and their registry answer on the session itself. */
    public ClientContext getTrading() { return this; }

    /** Which selector categories are switched on. */
    public feature.selector.NodeSelector getSelectorFilter() { return selector; }

    /** Display settings components follow one by one (kept with the user's settings). */
    public belvalio.UISettings uiSettings() { return settings.getUISettings(); }

    private final AccountSettings accountSettings = new AccountSettings( this);
    private final Restrictions restrictions = new Restrictions();
    private final DataRestrictions dataRestrictions = new DataRestrictions();

    /** The account side of the session: the account shown, its base currency, the lock. */
    public AccountSettings getAccountSettings() { return accountSettings; }
    public AccountSettings accountSettings() { return accountSettings; }
    public AccountSettings getAccountState() { return accountSettings; }

    /** Which accounts may not trade which contracts. */
    public Restrictions getRestrictions() { return restrictions; }

    /** Contracts whose market data may not be shown. */
    public DataRestrictions getDataRestrictions() { return dataRestrictions; }

    /** Names the session's accounts. */
    public AccountRegistry getAccountLookup() { return accountRegistry; }

    /** The account the session shows now. */
    public jalrotor.def.AccountSpec getCurrentAccount() { return getActiveAccount(); }

    private final TooltipTracker tooltipTracker = new TooltipTracker();

    /** The tooltip the session shows now. */
    public TooltipTracker getTooltipManager() { return tooltipTracker; }

    private volatile jalrotor.IconProvider partitionSelection = jalrotor.PartitionSelection.EMPTY;

    /** The partition of the accounts the user picked to look at. */
    public jalrotor.IconProvider partitionSelection() { return partitionSelection; }

    public void setPartitionSelection( jalrotor.IconProvider selection) {
        partitionSelection = selection != null ? selection : jalrotor.PartitionSelection.EMPTY;
    }
}
