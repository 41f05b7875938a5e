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
public class ClientContext implements ComboPopup2 {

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
    private final SessionScheduler executor = new SessionScheduler( 2, r -> {
        Thread t = new Thread( r, "ClientContext-executor");
        t.setDaemon( true);
        return t;
    });

    public ClientContext( Settings settings) {
        this.settings = settings != null ? settings : new Settings();
    }

    private volatile twslaunch.jconnection.EventBroker eventBroker = new twslaunch.jconnection.EventBroker();
    private volatile jconnection.ConnectionHandler connectionHandler;

    /**
     * A session over the server connection the handler handles: the handler hands the logon
     * answers to it, the broker carries its service events and the manager routes its work (one
     * over this session is made when none is given). Its settings are those saved in the settings file.
     */
    public ClientContext( twslaunch.jconnection.EventBroker eventBroker, jconnection.ConnectionHandler handler, jconnection.ConnectionManager manager) {
        this( Settings.load());
        if ( eventBroker != null) {
            this.eventBroker = eventBroker;
        }
        this.connectionManager = manager;
        this.connectionHandler = handler;
        if ( handler != null) {
            setServerConnection( handler.getConnection());
            handler.attach( this);
        }
    }

    /** Carries the session's service (data farm) events to their listeners. */
    public twslaunch.jconnection.EventBroker getEventBroker() { return eventBroker; }

    /** Handles the session's server connection, or null for a session made without one. */
    public jconnection.ConnectionHandler getConnectionHandler() { return connectionHandler; }

    // ---- the current session

    /** Makes the session current and hands it to everyone waiting for one. */
    public static void install( ClientContext context) {
        // Under the lock getInstance makes a session with, so a session made lazily on another
        // thread cannot replace this one after it was installed.
        synchronized ( ClientContext.class) {
            instance = context;
        }
        if ( context == null) {
            return;
        }
        for ( Consumer<ClientContext> c : waiting) {
            if ( waiting.remove( c)) {
                c.accept( context);
            }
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

    /** The settings of the session. */
    public Settings Q() {
        return settings;
    }

    /** What the session allows. */
    public SessionFeatures b4() {
        return features;
    }

    /** Whether the session's market data is delayed rather than live. */
    public boolean isDelayed() {
        return features.isEnabled( "delayedMarketData");
    }

    /** The kind of top data the session is served, by name: delayed and/or frozen, else live top data. */
    public String getMarketDataType() {
        boolean delayed = isDelayed();
        boolean frozen = isFrozen();
        app.marketdata.MarketDataType type = delayed && frozen ? app.marketdata.MarketDataType.DELAYED_FROZEN_TOP
                : delayed ? app.marketdata.MarketDataType.DELAYED_TOP
                : frozen ? app.marketdata.MarketDataType.FROZEN_TOP : app.marketdata.MarketDataType.TOP;
        return type.name();
    }

    private final MarketDataManager marketDataManager = new MarketDataManager( this);
    private final veldaren.plaf.TabScrollOptions scrollOptions = new veldaren.plaf.TabScrollOptions();

    /** How the desktops' tab scrollers move through the tabs. */
    public veldaren.plaf.TabScrollOptions getScrollOptions() {
        return scrollOptions;
    }

    /** Whether orders can be entered for the contract: a real contract that trades, in a session that may trade. */
    public boolean isEligible( Contract2 contract) {
        return !readOnly && contract != null && !contract.isEmpty() && !contract.isIndex();
    }

    /** The session's market data subscriptions, permissions and delayed-data policy. */
    /** Asks the server for the market data of the session's subscriptions. */
    public MarketDataManager getMarketDataRequester() { return getMarketDataManager(); }
    /** The session's market data subscriptions; the same as getMarketDataManager. */
    public MarketDataManager getMarket() { return getMarketDataManager(); }
    /** The latest quotes the feed delivered, by contract id; kept by getMarketDataManager. */
    public MarketDataManager getQuotes() { return getMarketDataManager(); }
    private final jconnection.feed.ContentHandlers contentHandlers = new jconnection.feed.ContentHandlers();
    /** Where the content results the feed delivers (calendar, news, fundamentals...) are handed on. */
    public jconnection.feed.ContentHandlers getContentHandlers() { return contentHandlers; }
    /** Whether the session subscribes the contract's market data; false for contracts that are not full contracts. */
    public boolean isSubscribed( Contract contract) {
        return contract instanceof Contract2 && getMarketDataManager().isSubscribed( (Contract2) contract);
    }
    /** What market data the user may see per contract; the same as getSnapshotPermissionChecker. */
    public jclient.record.SnapshotPermissionChecker getSnapshotPermissionsManager() { return getSnapshotPermissionChecker(); }
    /** The session's connection to the server; the same as getConnection. */
    public jconnection.Connection id() { return connection; }
    /** Looks up contract definitions for the quote views; the services' contract resolver. */
    public SecDefBatchLoader getQuoteManager() { return getServices().getContractResolver(); }
    private final jfix.FixSettings fixSettings = new jfix.FixSettings();
    /** The settings the FIX session brings for the user, e.g. whether symbols may be edited. */
    public jfix.FixSettings getFixSettings() { return fixSettings; }
    /** Answers the company information requests of the session. */
    public feature.company.CompanyManager getCompanyManager() { return feature.company.CompanyManager.getInstance(); }
    /** The ratios the ratios service last delivered; RatingsSource.EMPTY before any. */
    public feature.company.ratios.RatingsSource getRatios() { return getRatiosService().getLastRatios(); }
    private feature.marketdata.NewsDispatcher newsAuthenticator;
    /** Authenticates the session with the news providers; made on first use. */
    public synchronized feature.marketdata.NewsDispatcher getNewsAuthenticator() {
        if ( newsAuthenticator == null) {
            newsAuthenticator = new feature.marketdata.NewsDispatcher();
        }
        return newsAuthenticator;
    }
    private jclient.action.PercentLookupImpl lookup;
    /** Runs the session's derivative lookups one after the other; made on first use. */
    public synchronized jclient.action.PercentLookupImpl getLookup() {
        if ( lookup == null) {
            lookup = new jclient.action.PercentLookupImpl();
        }
        return lookup;
    }

    public MarketDataManager getMarketDataManager() {
        return marketDataManager;
    }

    /** Whether the session is offline: not connected to the server. */
    public boolean H() {
        return !connected;
    }

    /** Whether the application runs in the alternate (embedded) flow. */
    public boolean c9() {
        return flow == Flow.ALTERNATE;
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

    /** The state of the session's start: the welcome flow and the windows that come to the front together. */
    public feature.welcome.WelcomeState getWelcomeState() {
        return feature.welcome.WelcomeState.getInstance();
    }

    /** Runs the callback with the current session now, or once one is installed. */
    public static void whenAvailable( Consumer<ClientContext> callback) {
        ClientContext c = instance;
        if ( c != null) {
            callback.accept( c);
        } else {
            waiting.add( callback);
            c = instance;
            if ( c != null && waiting.remove( callback)) {
                callback.accept( c);
            }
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
    public static MainWindow mainFrame() {
        return getInstance().mainFrame;
    }

    public static JFrame mainWindow() {
        return getInstance().mainFrame;
    }

    /** The selection tools open in when nothing else is selected: that of the main window. */
    public static pelbetec.selection.SelectionContext getDefaultSelection() {
        return pelbetec.selection.SelectionContext.forComponent( mainWindow());
    }

    public static MainWindow getMainWindow() {
        return getInstance().mainFrame;
    }

    public MainWindow getMainFrame() {
        return mainFrame;
    }

    /** The order entry area at the bottom of the main window; null before the window is made. */
    public MainWindow.DockedPanel getOrderPanel() {
        return mainFrame == null ? null : mainFrame.getOrderPanel();
    }

    /** The frame dialogs of the session open over: the main window. */
    public java.awt.Frame getParentFrame() {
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

    /** The window dialogs of this session open over: the focused one, else the main frame. */
    public Window getDialogParent() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return w != null ? w : mainFrame;
    }

    /** Same as getDialogParent(). */
    public Window getParentWindow() {
        return getDialogParent();
    }

    private final jtable.layout.LayoutServices layoutServices = new jtable.layout.LayoutServices();

    /** The services that change table layouts. */
    public jtable.layout.LayoutServices getLayoutServices() { return layoutServices; }

    private final ContractDefinitions contractDefinitions = new ContractDefinitions();

    /** The contract definitions the session's views follow, and the listeners of their changes. */
    public ContractDefinitions definitions() { return contractDefinitions; }

    private final jconnection.service.ServiceQueue marketDataQueue = new jconnection.service.ServiceQueue();

    /** The queue the views' market data work runs on, after the work already waiting. */
    public jconnection.service.ServiceQueue marketDataQueue() { return marketDataQueue; }

    private final feature.subscription.SubscriptionChanges accountChanges = new feature.subscription.SubscriptionChanges();

    /** Follows the subscriptions as accounts and books change; its listener keeps the book depth subscriptions. */
    public feature.subscription.SubscriptionChanges getAccountChanges() { return accountChanges; }

    private final feature.subscription.ApplicationAdapters.Aggregator aggregator = new feature.subscription.ApplicationAdapters.Aggregator();

    private final java.util.concurrent.atomic.AtomicInteger layoutStamp = new java.util.concurrent.atomic.AtomicInteger();

    /** Tells the windows showing layouts to lay out again: a "layout" change with a new stamp. */
    public void updateLayout() {
        int stamp = layoutStamp.incrementAndGet();
        getPropertySupport().firePropertyChange( "layout", stamp - 1, stamp);
    }

    private final lannovio.BookWindowFactory windowFactory = new lannovio.BookWindowFactory();

    /** Finds the open book windows that can show a contract again. */
    public lannovio.BookWindowFactory getWindowFactory() { return windowFactory; }

    private final java.util.Map<String, Integer> openTools = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, Boolean> toolInlineFlags = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Counts an open tool window under its name and settings tag, with whether its inline orders
     * were off when it opened; unregister with the same name, tag and flag takes it off again.
     */
    public void register( String name, String tag, boolean inlineDisabled) {
        String key = name + "/" + tag;
        openTools.merge( key, 1, Integer::sum);
        toolInlineFlags.put( key, inlineDisabled);
    }

    public void unregister( String name, String tag, boolean inlineDisabled) {
        String key = name + "/" + tag;
        Integer left = openTools.computeIfPresent( key, ( k, n) -> n > 1 ? n - 1 : null);
        if ( left == null) {
            toolInlineFlags.remove( key);
        }
    }

    /** How many tool windows of the name and tag are open. */
    public int countOpen( String name, String tag) {
        return openTools.getOrDefault( name + "/" + tag, 0);
    }

    /** Hands out the contract adapters of the running application. */
    public feature.subscription.ApplicationAdapters.Aggregator getAggregator() { return aggregator; }

    private final jtable.layout.LayoutRegistry layoutRegistry = new jtable.layout.LayoutRegistry();

    /** The table services of the session; the context holds them. */
    public ClientContext tableSupport() { return this; }

    /** The tables that show layouts, which layout changes reach. */
    public jtable.layout.LayoutRegistry layoutRegistry() { return layoutRegistry; }

    private final BookRegistry bookRegistry = new BookRegistry();

    /** The order books the session has met, with their local ids. */
    public BookRegistry bookRegistry() { return bookRegistry; }

    /**
     * Opens the combo center of the request: the launcher starts it, and the request's definition
     * request goes out; its answer reaches the center, whose contracts go to the submitter for the
     * requester.
     */
    public void openComboCenter( WatchlistSource requester, ComboSpec request, jsecdef.OrderSubmitter submitter, jalrorio.data.ComboLauncherStrategy launcher) {
        ComboRequestHandle handle = launcher.launch( request, null, submitter);
        handle.setRequester( requester);
        symbolUtils().sendRequest( request, handle);
    }

    /** The window whose pages the page menus act on: the focused window, else the main frame. */
    public java.awt.Container getPageContainer() { return getActiveWindow(); }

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

    /** The look and feel settings of the user's settings. */
    public belvalio.UISettings getUiSettings() {
        return getSettings().getUiSettings();
    }

    public belvalio.UISettings getUISettings() {
        return getUiSettings();
    }

    private SyncManager syncManager;

    /** The sync modes in force, starting from the user's settings. */
    public synchronized SyncManager getSyncManager() {
        if ( syncManager == null) {
            belvalio.UISettings ui = getSettings() == null ? null : getUiSettings();
            syncManager = new SyncManager( ui != null && ui.isSyncEnabled(), ui != null && ui.isReverseSyncEnabled());
        }
        return syncManager;
    }

    /** The settings the session keeps and saves; the same as getSettings. */
    public Settings getSettingsStore() { return getSettings(); }
    /** The user's tick dot option, which tells whether a contract's prices show tick dots. */
    public qmor.tickdot.TickDotSettings getTickRules() { return getSettings().getTickDotSettings(); }

    public Settings settings() {
        return settings;
    }

    private final RequestQueue requests = new RequestQueue( serviceManager);

    /** Runs requests that need a data service of the session. */
    public RequestQueue getRequests() {
        return requests;
    }

    private final InstrumentRules instrumentRules = new InstrumentRules();

    /** The rules that apply to instruments of some regions or venues. */
    public InstrumentRules instrumentRules() {
        return instrumentRules;
    }

    /**
     * The contract's current quote fields as quote values, keyed by field id (4 bid, 5 ask,
     * 7 last, 24 close, 507 mid); a field with no price, or one not listed here, maps to null.
     */
    public Map<Integer, feature.bot.statemachine.QuoteValue> getQuotes( Contract2 contract, List<Integer> fieldIds) {
        Map<Integer, feature.bot.statemachine.QuoteValue> quotes = new java.util.LinkedHashMap<>();
        jclient.record.TickSnapshot tick = Contract2.isEmpty( contract) ? jclient.record.TickSnapshot.NONE : contract.getMarketData().getTick();
        for ( Integer fieldId : fieldIds) {
            double price = Double.MAX_VALUE;
            switch ( fieldId.intValue()) {
                case 4: price = tick.hasBid() ? tick.getBid() : Double.MAX_VALUE; break;
                case 5: price = tick.hasAsk() ? tick.getAsk() : Double.MAX_VALUE; break;
                case 7: price = tick.hasLast() ? tick.getLastPrice() : Double.MAX_VALUE; break;
                case 24: price = tick.getClosePrice(); break;
                case 507: price = tick.hasBid() && tick.hasAsk() ? ( tick.getBid() + tick.getAsk()) / 2 : Double.MAX_VALUE; break;
                default: break;
            }
            feature.bot.statemachine.QuoteValue quote = null;
            if ( InstrumentState.isValidPrice( price)) {
                quote = new feature.bot.statemachine.QuoteValue( fieldId.intValue());
                quote.setValue( Double.toString( price));
                if ( fieldId.intValue() == 5) {
                    quote.setAsk( price);
                }
            }
            quotes.put( fieldId, quote);
        }
        return quotes;
    }

    /** The default chart window config of the user's settings. */
    public cybezo.settings.ChartWindowConfig getChartSettings() {
        return getSettings().getChartSettings();
    }

    public Settings getClientSettings() {
        return settings;
    }

    public static boolean hasSettings() {
        return instance != null;
    }

    public void setFeatureEnabled( String feature, boolean on) {
        boolean changed = on ? enabledFeatures.add( feature) : enabledFeatures.remove( feature);
        if ( changed) {
            featureRegistry.fireFeatureChanged( feature, on);
            fireClientEvent( new jfix.ClientEvent( feature, on));
        }
    }

    private final java.util.List<jutils.Listener<?>> clientListeners = new CopyOnWriteArrayList<>();

    /** Where listeners of the session's events are added: the session itself. */
    public ClientContext getEventSource() { return this; }

    /** Adds a listener told of the session's events of its type: features switched, logons. */
    public void addListener( jutils.Listener<?> listener) {
        if ( listener != null && !clientListeners.contains( listener)) {
            clientListeners.add( listener);
        }
    }

    public void removeListener( jutils.Listener<?> listener) {
        clientListeners.remove( listener);
    }

    /** Hands the event to each listener whose event type it is. */
    @SuppressWarnings( "unchecked")
    public void fireClientEvent( Object event) {
        for ( jutils.Listener<?> l : clientListeners) {
            Class<?> type = eventTypeOf( l);
            if ( type == null || type.isInstance( event)) {
                try {
                    ( ( jutils.Listener<Object>) l).onStateChanged( event);
                } catch ( RuntimeException e) {
                    jutils.StringUtils.logError( "Listener failed: " + l, e);
                }
            }
        }
    }

    /** The event class a listener declares as its Listener type argument, or null when unknown. */
    private static Class<?> eventTypeOf( Object listener) {
        for ( Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for ( java.lang.reflect.Type t : c.getGenericInterfaces()) {
                if ( t instanceof java.lang.reflect.ParameterizedType
                        && ( ( java.lang.reflect.ParameterizedType) t).getRawType() == jutils.Listener.class) {
                    java.lang.reflect.Type a = ( ( java.lang.reflect.ParameterizedType) t).getActualTypeArguments()[ 0];
                    return a instanceof Class ? ( Class<?>) a : null;
                }
            }
        }
        return null;
    }

    private final FeatureRegistry featureRegistry = new FeatureRegistry();
    private volatile TradingActions tradingActions;

    /** Tells listeners when features are switched. */
    public FeatureRegistry featureRegistry() { return featureRegistry; }
    /** The switches of the session's features, which listeners can follow. */
    public FeatureRegistry featureSelector() { return featureRegistry; }
    /** The session's feature registry, which also opens the features' windows. */
    public FeatureRegistry getFeatureRegistry() { return featureRegistry; }

    /** The trading actions of the account windows, made on first use. */
    public synchronized TradingActions tradingActions() {
        if ( tradingActions == null) {
            tradingActions = new TradingActions( this);
        }
        return tradingActions;
    }

    /** The window column choosers open over: the main frame. */
    public java.awt.Component columnChooser() { return getMainFrame(); }

    /** The configuration the session runs in. */
    public ClientConfig environment() { return getConfig(); }

    /** Feature key of analyst ratings from the Reuters feed; off until the session enables it. */
    public static final String REUTERS_ANALYST_RATINGS = "reutersAnalystRatings";

    /** Whether the current session may take analyst ratings from the Reuters feed. */
    public static boolean isFeatureEnabled() {
        ClientContext c = instance;
        return c != null && c.isFeatureEnabled( REUTERS_ANALYST_RATINGS);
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

    /** The outside market data feeds of this session. */
    private final rallero.esignal.MarketDataFeeds marketDataFeeds = new rallero.esignal.MarketDataFeeds();

    public rallero.esignal.MarketDataFeeds getMarketDataFeeds() {
        return marketDataFeeds;
    }

    /** The market data services of this session. */
    private final MarketDataServices marketDataServices = new MarketDataServices();

    public MarketDataServices marketDataServices() {
        return marketDataServices;
    }

    private final MarketDataService marketDataService = new MarketDataService( this);
    private final SubscriptionCenter subscriptionCenter = new SubscriptionCenter();
    private final RuleService ruleService = new RuleService();

    /** Sends the session's market data requests of a kind of data (e.g. depth). */
    public MarketDataService getMarketDataService() {
        return marketDataService;
    }

    public SubscriptionCenter getSubscriptionCenter() {
        return subscriptionCenter;
    }

    public RuleService getRuleService() {
        return ruleService;
    }

    /** The IBTypes service of this session. */
    private final feature.ibtypes.IbTypesService ibTypesService = new feature.ibtypes.IbTypesService();

    public feature.ibtypes.IbTypesService getIbTypes() {
        return ibTypesService;
    }

    /** The features the user has switched on in this session. */
    private final feature.selector.FeatureSettings featureSettings = new feature.selector.FeatureSettings();

    public feature.selector.FeatureSettings getFeatureSettings() {
        return featureSettings;
    }

    /** The switched-on features, the same settings as getFeatureSettings. */
    public feature.selector.FeatureSettings getSelectorSettings() { return featureSettings; }
    /** Which selector kinds the user has switched on: the same settings as getFeatureSettings. */
    public feature.selector.FeatureSettings getSelectorState() { return featureSettings; }

    private final CrossRules crossRules = new CrossRules();
    private final OrderTypesCache legTypes = new OrderTypesCache();

    /** The cross order rules of the session. */
    public CrossRules crossRules() { return crossRules; }

    /** Same as crossRules: the exchanges and trader tags of crosses. */
    public CrossRules crossConfig() { return crossRules; }

    public boolean allowsIseFacilitation() { return crossRules.allowsIseFacilitation(); }

    /** The order types listed per contract and exchange. */
    public OrderTypesCache legTypes() { return legTypes; }

    /** The order types of the contract on the exchange; the security type's defaults until listed. */
    public syvivio.IbTypes typesFor( String symbol, String exchange, String currency, jfix.ColumnFilter secType, int conid, String tradingClass) {
        return legTypes.typesFor( conid, exchange, secType);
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
        runStartupTasks();
        eventBus.getPortfolioChannel().fireChanged();
    }

    /** Requests the contract of the id and exchange through the contract manager; the future completes with it, exceptionally on failure. */
    public java.util.concurrent.CompletableFuture<Contract2> requestContract( jfix.ConidExchangePair pair, ExchangeProtocol protocol) {
        return getContractManager().requestContract( pair, protocol);
    }

    /** The login session; the context is the session. */
    public ClientContext getSession() {
        return this;
    }

    /** The application context of the session; like the session, it is this context. */
    public ClientContext getApp() {
        return this;
    }

    /** The hotkey handler the session's windows share. */
    public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        return trader.common.hotkey.HotkeyHandler2.INSTANCE;
    }

    /** The session's data the client's components work on; the context holds it. */
    public ClientContext getClientModel() {
        return this;
    }

    private OrderManager orderManager;

    /** The session's orders as pages ask for them. */
    public synchronized OrderManager getOrderManager() {
        if ( orderManager == null) {
            orderManager = new OrderManager( orderRegistry);
        }
        return orderManager;
    }

    /** The same as getOrderManager. */
    public OrderManager orderManager() { return getOrderManager(); }

    private final TradeData tradeData = new TradeData();

    /** The session's executions and the orders that allocate them. */
    public TradeData tradeData() { return tradeData; }
    /** The session's executions, found by exec id. */
    public talrenex.ExecutionRows getExecutions() { return tradeData().executions(); }
    /** The reports of the session's allocation orders, as tradeData. */
    public TradeData getOrderBook() { return tradeData; }

    private talrenex.history.ExecutionHistory executionHistory;

    /** The session's order history, for the windows that list orders and executions. */
    private final TradeSubscriptions tradeDispatcher = new TradeSubscriptions();
    /** The listeners of the session's trade subscriptions. */
    public TradeSubscriptions getTradeDispatcher() { return tradeDispatcher; }
    /** The store of the session's own trades. */
    public jalrotor.trades.TradeStore getTradeStore() {
        return jalrotor.trades.TradeStore.getDefault();
    }

    public synchronized talrenex.history.ExecutionHistory getExecutionHistory() {
        if ( executionHistory == null) {
            executionHistory = new talrenex.history.ExecutionHistory( this, orderRegistry);
        }
        return executionHistory;
    }

    private feature.blotter.BlotterServices blotterServices;

    /** What the session's blotters share. */
    public synchronized feature.blotter.BlotterServices getBlotterServices() {
        if ( blotterServices == null) {
            blotterServices = new feature.blotter.BlotterServices();
        }
        return blotterServices;
    }

    /** The blotter module of the session: what its blotters share. */
    public feature.blotter.BlotterServices getBlotterModule() {
        return getBlotterServices();
    }

    private final feature.blotter.BlotterTabNames tabNames = new feature.blotter.BlotterTabNames();

    /** The names of the session's blotter tabs. */
    public feature.blotter.BlotterTabNames getTabNames() {
        return tabNames;
    }

    /** The services of the session's tickets: those the blotters share, with the history of who took each ticket. */
    public feature.blotter.BlotterServices ticketService() {
        return getBlotterServices();
    }

    private final feature.blotter.AckProcessor ackProcessor = new feature.blotter.AckProcessor();

    /** What finishes the handling of orders the server acknowledged. */
    public feature.blotter.AckProcessor ackProcessor() {
        return ackProcessor;
    }

    /** The ticket ownership settings of the session; null where the session has no ticket ownership manager. */
    public feature.ticketownership.TicketOwnershipMgr getTicketSettings() {
        return getManagerFactory() == null ? null : feature.ticketownership.TicketOwnershipMgr.getInstance( this);
    }

    private final TableRegistry tableRegistry = new TableRegistry();

    /** The table models open in the session. */
    public TableRegistry getTableRegistry() { return tableRegistry; }
    private final UiUpdater uiUpdater = new UiUpdater( tableRegistry);
    /** Redraws tables and windows after display settings changed. */
    public UiUpdater getUiUpdater() { return uiUpdater; }
    public UiUpdater getUpdater() { return uiUpdater; }

    private final jclient.record.SnapshotPermissionChecker snapshotPermissionChecker = new jclient.record.SnapshotPermissionChecker();

    /** What market data snapshots the user may see per contract. */
    public jclient.record.SnapshotPermissionChecker getSnapshotPermissionChecker() { return snapshotPermissionChecker; }

    private final SessionRegistry sessionRegistry = new SessionRegistry();

    /** The trading sessions of the open windows' activity sections. */
    public SessionRegistry getSessionRegistry() { return sessionRegistry; }

    private final ConfigHolder configHolder = new ConfigHolder();

    /** The settings the session's order ticket windows share. */
    public ConfigHolder getConfigHolder() { return configHolder; }

    private final WindowManager windowManager = new WindowManager();

    /** The application's open windows. */
    public WindowManager getWindowManager() { return windowManager; }
    /** The order tickets open in the application's windows. */
    public trader.permticket.TicketManager getTicketManager() { return getWindowManager().getTicketManager(); }

    private final feature.storage.StorageService storage = new feature.storage.StorageService( this);

    /** The session's server-side user storage. */
    public feature.storage.StorageService getStorage() { return storage; }

    private final WorkspaceSettings workspaceSettings = new WorkspaceSettings();

    /** The workspace settings kept on this machine. */
    public WorkspaceSettings getWorkspaceSettings() { return workspaceSettings; }

    private final ScannerState scannerState = new ScannerState();

    /** What the session's scanners remember across windows. */
    public ScannerState getScannerState() { return scannerState; }

    /** Where font listeners register by font type: the font registry. */
    public feature.font.FontRegistry getSubscriptionHub() { return getFontRegistry(); }

    private final PageTitles titles = new PageTitles();

    /** The titles of the pages shown. */
    public PageTitles getTitles() { return titles; }

    /** A new copy of the default column layout, for pages that start with it. */
    public jcolumn.Layout getColumnLayout() {
        return jcolumn.Layout.DEFAULT.copy();
    }

    private final jtable.layout.LayoutService layoutService = new jtable.layout.LayoutService();

    private final trader.tab.ContentFactory contentFactory = new trader.tab.ContentFactory();

    /** Knows the content in front and its selection. */
    public trader.tab.ContentFactory getContentFactory() {
        return contentFactory;
    }

    /** The default layouts of the session's tables. */
    public jtable.layout.LayoutService getLayoutService() {
        return layoutService;
    }

    private final jclient.record.OrderRecordStore recordStore = new jclient.record.OrderRecordStore();
    /** The order records of the session by key. */
    public jclient.record.OrderRecordStore recordStore() { return recordStore; }

    /** The price formatter of the contract: its preset's, else the default. */
    public belvalio.IPriceFormatter getFormatter( Contract2 contract) { return contractPriceFormatter( contract); }
    public belvalio.IPriceFormatter getPriceFormatter( Contract2 contract) { return contractPriceFormatter( contract); }
    /**
     * The price formatter of a label in a UI area: the rule of the preset the area's type code falls
     * under, else the market rules' own format. Labels of all columns and neutral band settings of
     * the area share it.
     */
    public belvalio.IPriceFormatter getLabelPriceFormatter( jfix.ColumnFilter area, jfix.ColumnFilter kind, String colName, String neutralBandSetting) {
        jfix.ColumnFilter type = area != null ? area : kind;
        return priceFormatter( null, null, null, type == null ? null : type.getCode());
    }

    /** How the user wants prices shown. */
    public belvalio.PriceSettings getPriceSettings() { return settings.getPriceSettings(); }

    /** Whether price alerts are switched on for the session. */
    public static boolean alertsEnabled() {
        ClientContext c = getInstance();
        return c != null && c.flag( "priceAlerts");
    }

    /** How prices of the contract show: its preset's rule, else the market rules' own format. */
    public belvalio.IPriceFormatter contractPriceFormatter( Contract2 contract) {
        belvalio.OrderDefault preset = contract == null || settings == null ? null : getSettings().orderDefaults().orderFor( contract, false);
        return preset == null ? belvalio.IPriceFormatter.DEFAULT : preset.getPriceFormatter();
    }

    /**
     * How prices of a security type show: the rule of the preset its type code falls under, else the
     * market rules' own format. Presets do not differ by exchange or clearing account.
     */
    public belvalio.IPriceFormatter priceFormatter( jfix.SecurityType type, String exchange, String clearingAccount, String typeCode) {
        String code = typeCode != null && !typeCode.isEmpty() ? typeCode : type == null ? null : type.name();
        belvalio.OrderDefaultLink link = code == null || settings == null ? null : getSettings().orderDefaults().findLinkBySecType( code, null, null);
        belvalio.OrderDefault preset = link == null ? null : link.getPreset();
        return preset == null ? belvalio.IPriceFormatter.DEFAULT : preset.getPriceFormatter();
    }

    /** The advisor's controller: groups, profiles and models. */
    public advisor.FAController getAdvisorManager() { return getFaController(); }
    public advisor.FAController getAdvisorMgr() { return getFaController(); }
    /** The advisor's groups, profiles and models. */
    public advisor.Account2 getAdvisorData() { return getFaController().allocations(); }

    /** The configuration dialog, as the pages that open it on a section call it. */
    public feature.configure.SettingsDialog getSettingsDialogs() { return getSettingsDialog(); }
    /** The settings dialog, as panels open it on a node: dialogs().show(tagName, window). */
    public feature.configure.SettingsDialog dialogs() { return getSettingsDialog(); }
    /** The session's news feeds: its news manager. */
    public feature.rss.newswire.NewsManager getFeeds() { return getNewsManager(); }
    /** The root context of the session: this context. */
    public ClientContext getRoot() { return this; }
    /** The session's news provider, through which feeds are found by provider code. */
    public feature.rss.newswire.NewsProvider getNewsProvider() { return getNewsManager().getNewsProvider(); }

    private final java.util.Set<feature.selector.SelectorCategory> selectorOptions = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The selector categories the user has act at once, without a menu. */
    public java.util.Set<feature.selector.SelectorCategory> getSelectorOptions() { return selectorOptions; }
    /** The selector categories the session offers, asked through isAvailable. */
    public ClientContext selectors() { return this; }
    /** Makes the session offer the selector category, e.g. once the window that uses it opens. */
    public void register( feature.selector.SelectorCategory category) {
        if ( category != null) {
            selectorOptions.add( category);
        }
    }

    private final ConfigRoot configRoot = new ConfigRoot( this);
    /** The stored settings that belong to no one window: upgrade flags and tool window settings. */
    public ConfigRoot configRoot() { return configRoot; }

    private final java.util.Set<BlotterComponent> openPanels = java.util.Collections.synchronizedSet( java.util.Collections.newSetFromMap( new java.util.WeakHashMap<>()));
    /** The table panels of the session's tabs; held weakly, so panels of closed tabs drop out. */
    public java.util.Set<BlotterComponent> panels() { return openPanels; }

    private final ContextMenuSource contextMenus = new ContextMenuSource();
    /** The popup menu items the session's tables share. */
    public ContextMenuSource contextMenus() { return contextMenus; }

    private final MenuPopupHelper popupHelper = new MenuPopupHelper();
    /** Keeps tables' popup menus in step with the table they are opened on. */
    public MenuPopupHelper popupHelper() { return popupHelper; }
    /** Tells the listener when the category is switched on or off in the selector. */
    public void addListener( feature.selector.SelectorCategory category, feature.selector.SelectorListener listener) {
        getSelectorManager().addListener( e -> { if ( e.getCategory() == category) listener.onSelected( e); });
    }
    /** Whether the session offers the selector category: the user has it, or its switch is on. */
    public boolean isAvailable( feature.selector.SelectorCategory category) { return selectorOptions.contains( category) || isEnabled( category); }
    /** The window the settings pages' prompts open over. */
    public java.awt.Window dialogOwner() { return getDialogParent(); }
    public boolean hidesConfigurationProperty0() { return flag( "hideConfigurationProperty0"); }
    private final jfix.FeatureSet featureSet = new jfix.FeatureSet( this::isEnabled);
    /** The page features the session's switches turn on. */
    public jfix.FeatureSet featureSet() { return featureSet; }

    private final jclient.action.ActionManager actionManager = new jclient.action.ActionManager();
    /** Runs background actions and the actions clicks on contracts and rows start. */
    public jclient.action.ActionManager getActionManager() { return actionManager; }

    private final TradingPanels tradingPanels = new TradingPanels( this);
    /** The trading panels tables open for their rows, such as the quote details. */
    public TradingPanels getTradingPanels() { return tradingPanels; }

    private final Tickers tickers = new Tickers();
    /** How the session names contracts as tickers. */
    public Tickers getTickers() { return tickers; }

    private final DisplayFormatter formatter = new DisplayFormatter();
    /** How the session writes numbers no market rules govern. */
    public DisplayFormatter getFormatter() { return formatter; }

    private final OrderEntryConfig orderEntryConfig = new OrderEntryConfig();
    /** Where orders are entered right in table rows. */
    public OrderEntryConfig getOrderEntryConfig() { return orderEntryConfig; }
    /** How orders are entered: which security types may be, and the type new orders start with. */
    public OrderEntryConfig orderEntry() { return orderEntryConfig; }

    private final AlgoPreferences algoPreferences = new AlgoPreferences();
    /** Where the user has algo orders offered. */
    public AlgoPreferences getAlgoPreferences() { return algoPreferences; }

    private final PageManager pageManager = new PageManager();
    /** The session's open pages and the host of the page in focus. */
    public PageManager getPageManager() { return pageManager; }
    public PageManager pageManager() { return pageManager; }
    /** The table of rows last in focus; null when none. */
    public jtable.row.BaseRowTable activeRowTable() { return pageManager.activeRowTable(); }
    /** The open pages, as the page in focus is asked from them. */
    public PageManager activeWindows() { return pageManager; }

    public ClientContext session() {
        return this;
    }

    /** The logged-in user, with the first account of the login. */
    public User getUser() {
        return new User(user, accounts.isEmpty() ? "" : accounts.get(0));
    }

    public String getUserName() {
        return user;
    }

    private volatile UserData userData;

    /** What the client remembers for the logged-in user between sessions. */
    public UserData userData() {
        UserData d = userData;
        if ( d == null) {
            synchronized ( this) {
                if ( userData == null) {
                    userData = new UserData( user);
                }
                d = userData;
            }
        }
        return d;
    }

    /** True once a login has been recorded with setLogin(). */
    public boolean isLoggedIn() {
        return initialized;
    }

    /** Runs the startup tasks added since the login; before the login they wait for it. */
    public void initialize() {
        if ( initialized) {
            runStartupTasks();
        }
    }

    /** The account the session works in. */
    public jalrotor.def.AccountSpec getAccount() {
        return getActiveAccount();
    }

    public jalrotor.def.AccountSpec currentAccountSpec() {
        return getAccount();
    }

    /** The id of the account the session works in; null without one. */
    public String getCurrentAccountId() {
        jalrotor.def.AccountSpec account = getAccount();
        return account == null ? null : account.getAccountId();
    }

    /** The login of the session: the session itself, which knows the user (getUser()). */
    public ClientContext getLogin() {
        return this;
    }

    private final ServerInfo serverInfo = new ServerInfo();

    /** What the server of the session can do. */
    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /** Whether the session's account is known under an alias of the user's choosing. */
    public boolean hasAccountAlias() {
        jalrotor.def.AccountSpec spec = getAccount();
        return spec != null && spec.getAlias() != null && !spec.getAlias().trim().isEmpty();
    }

    public void setAccount( String account) {
        if ( account != null && accounts.contains( account)) {
            this.account = account;
            eventBus.getAccountEvents().fireSettingsChanged();
        }
    }

    public AccountList getAccounts() {
        return new AccountList( accounts, account);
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

    /** The session's login is an advisor's. */
    public boolean isAdvisorAccount() {
        return isAdvisor();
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

    public ApplicationMode mode() { return getApplicationMode(); }
    public ApplicationMode applicationMode() { return getApplicationMode(); }

    public void setApplicationMode( ApplicationMode mode) {
        this.applicationMode = mode != null ? mode : ApplicationMode.UNKNOWN;
    }

    public static boolean isConnected() {
        return getInstance().connected;
    }

    public void setConnected( boolean connected) {
        boolean reconnected = connected && !this.connected;
        boolean changed = connected != this.connected;
        this.connected = connected;
        if (changed) {
            sessionEvents.fire( connected);
        }
        if (reconnected) {
            refreshNotifier.fireRefresh();
        }
    }

    private final RefreshNotifier refreshNotifier = new RefreshNotifier();

    /** Tells views to show their data again; it fires when the connection comes back. */
    public RefreshNotifier getRefreshNotifier() { return refreshNotifier; }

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

    /** What tells whether the ESG data shows: the session's features. */
    public SessionFeatures esgPreferences() {
        return getFeatures();
    }

    /** Whether the session's features include research. */
    public boolean isResearchEnabled() {
        return getFeatures().isEnabled( "Research");
    }

    /** Whether help content is offered to the session: its features include help. */
    public boolean isHelpAvailable() {
        return getFeatures().isEnabled( "Help");
    }

    /** The session's trading model: the features that hold its combo positions. */
    public SessionFeatures getTradingModel() {
        return getFeatures();
    }

    /** The session's feature switches. */
    public SessionFeatures featureFlags() {
        return features;
    }

    /** The session's switches for combo position defaults, such as grouping legs into combos. */
    public SessionFeatures comboDefaults() {
        return features;
    }

    public SessionFeatures getFeatureFlags() {
        return features;
    }

    /** The scanner part of the session's features: templates and the scan catalog. */
    public SessionFeatures getScannerSupport() {
        return features;
    }

    /** The sidecar scanner's part of the session; the same as getScannerSupport. */
    public SessionFeatures getScannerSidecar() {
        return getScannerSupport();
    }

    /** The sidecar part of the session, with the layouts of its sections; the same as getScannerSupport. */
    public SessionFeatures getSidecar() {
        return getScannerSupport();
    }

    /** The sidecar scanner's part of the session; the same as getScannerSupport. */
    public SessionFeatures getScannerModule() {
        return getScannerSupport();
    }

    /** The feature switches of the session; the same as features(). */
    public SessionFeatures getFeatureConfig() { return features; }

    public SessionFeatures features() {
        return features;
    }

    /** Switch groups of the session: percent sizes with cost and charges, market rules, size rules. */
    public SessionRules featureSettings() { return new SessionRules( features, "featureSettings"); }

    public SessionRules marketRules() { return new SessionRules( features, "marketRules"); }
    /** The news columns' switch: while on, a table subscribes its rows' news once its layout is loaded and drops them a while after. */
    public SessionRules fixOptions() { return new SessionRules( features, "fixOptions"); }

    public SessionRules sizeRules() { return new SessionRules( features, "sizeRules"); }

    public UserProfile profile() { return getProfile(); }

    public UserProfile getProfile() {
        return profile;
    }

    private WindowFactories windowFactories;
    private jclient.record.ContractPermissionService permissionService;

    /** The market data permissions of the session, made on first use. */
    public synchronized jclient.record.ContractPermissionService getPermissionService() {
        if (permissionService == null) {
            permissionService = new jclient.record.ContractPermissionService(this);
        }
        return permissionService;
    }

    /** The window factories of the session, made on first use. */
    public synchronized WindowFactories getWindowFactories() {
        if (windowFactories == null) {
            windowFactories = new WindowFactories(this);
        }
        return windowFactories;
    }

    /** The tab set of the main desktop, which restored windows are put back into. */
    private feature.desktop.MarketplaceReimportCallback reimportCallback;

    /** The tab set of the main desktop, as the desktop registered it; null before it did. */
    public feature.desktop.MarketplaceReimportCallback getReimportCallback() {
        return reimportCallback;
    }

    public void setReimportCallback( feature.desktop.MarketplaceReimportCallback reimportCallback) {
        this.reimportCallback = reimportCallback;
    }

    private final feature.rss.newswire.NewsManager newsManager = new feature.rss.newswire.NewsManager();

    /** The session's news feeds. */
    public feature.rss.newswire.NewsManager getNewsManager() {
        return newsManager;
    }

    /** The session's news, through which the open newswire windows are found; the same as getNewsManager(). */
    public feature.rss.newswire.NewsManager newswireManager() {
        return newsManager;
    }

    /** The same as newswireManager(). */
    public feature.rss.newswire.NewsManager newswire() {
        return newsManager;
    }

    /** The same as newswireManager(). */
    public feature.rss.newswire.NewsManager getNewswireManager() {
        return newsManager;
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
        // The session's tab windows go with it, so a later session finds none of them open.
        Runnable closeWindows = () -> {
            for ( trader.tab.ActivatableContainer window : tabManager.getContainers()) {
                window.close();
            }
        };
        if ( javax.swing.SwingUtilities.isEventDispatchThread()) {
            closeWindows.run();
        } else {
            javax.swing.SwingUtilities.invokeLater( closeWindows);
        }
        serviceManager.stop();
        executor.shutdownNow();
        // The API clients and the reporting end with the session.
        if ( isApiRunning()) {
            apiConnection.stopApi();
        }
        reportingManager.stop();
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

    private final VisibilityNotifier visibilityNotifier = new VisibilityNotifier( this);

    /** Tells listeners once the main window is shown. */
    public VisibilityNotifier visibilityNotifier() { return visibilityNotifier; }

    // ---- session switches, kept with setEnabled()

    private boolean flag( String key) {
        return Boolean.TRUE.equals( switches.get( key));
    }

    /** The price alert switch as the settings dialog reads and writes it; alertsEnabled() reads the same switch. */
    public final class AlertSettings {
        public boolean isEnabled() { return flag( "priceAlerts"); }
        public void setEnabled( boolean on) { switches.put( "priceAlerts", on); }
    }
    private final AlertSettings alertSettings = new AlertSettings();
    public AlertSettings getAlertSettings() { return alertSettings; }

    /** The option switches of the session, kept with setEnabled(). */
    public final class OptionSettings {
        /** Whether option combo panels show their strategy selector. */
        public boolean showStrategySelector() { return flag( "strategySelector"); }
        public void setStrategySelectorShown( boolean on) { switches.put( "strategySelector", on); }
        /** Whether options may be exercised from the session. */
        public boolean isOptionExerciseEnabled() { return flag( "optionExercise"); }
        /** Whether exercising options is switched off for the session. */
        public boolean isExerciseDisabled() { return !isOptionExerciseEnabled(); }
    }
    private final OptionSettings optionSettings = new OptionSettings();
    public OptionSettings optionSettings() { return optionSettings; }

    /** The page presets offered when a page is set up, comma-separated; null when there are none. */
    private volatile String presetList;

    public String getPresetList() { return presetList; }
    public void setPresetList( String presets) { this.presetList = presets; }

    /** Whether a page's settings offer presets and accounts. */
    public boolean showsPresets() { return flag( "pagePresets"); }

    /** Whether a page's settings offer the page's extra option. */
    public boolean showsExtraOption() { return flag( "pageExtraOption"); }

    /** Whether pages take a clearing of their own. */
    public boolean isClearingSupported() { return flag( "pageClearing"); }

    /** Which order pages the session keeps, kept with setEnabled(). */
    public final class PageOptions {
        /** Whether active orders have a page of their own. */
        public boolean isActivePageEnabled() { return flag( "activeOrdersPage"); }
        /** Whether pending orders have a page of their own. */
        public boolean isPendingPageEnabled() { return flag( "pendingOrdersPage"); }
    }
    private final PageOptions pageOptions = new PageOptions();
    public PageOptions getPageOptions() { return pageOptions; }

    /** Whether pages choose which orders they show (active, pending or all), kept with setEnabled(). */
    public final class PageModes {
        public boolean isEnabled() { return flag( "pageModes"); }
    }
    private final PageModes pageModes = new PageModes();
    public PageModes getPageModes() { return pageModes; }

    private final java.util.concurrent.atomic.AtomicInteger recalculations = new java.util.concurrent.atomic.AtomicInteger();

    /** Asks for the session's calculated values to be worked out again; the version counter moves on. */
    public void requestRecalculation() {
        recalculations.incrementAndGet();
    }

    /** How often a recalculation was asked for. */
    public int getRecalculationCount() { return recalculations.get(); }
    public OptionSettings getOptionSettings() { return optionSettings; }

    /** The sort menus' settings: continuous sorting follows the portfolio settings, the extended menu is a session switch. */
    public final class SortSettings {
        public boolean isContinuousSortAllowed() { portfolio.PortfolioConfig config = getPortfolioConfig(); return config != null && config.isContinuousSortEnabled(); }
        public boolean isExtendedSortMenu() { return flag( "extendedSortMenu"); }
        public void setExtendedSortMenu( boolean on) { switches.put( "extendedSortMenu", on); }
    }
    private final SortSettings sortSettings = new SortSettings();
    public SortSettings getSortSettings() { return sortSettings; }

    /** Whether market views may be served from market data kept alive after its subscribers left. */
    public final class CacheSettings {
        public boolean isEnabled() { return flag( "marketDataCache"); }
        public void setEnabled( boolean on) { switches.put( "marketDataCache", on); }
    }
    private final CacheSettings cacheSettings = new CacheSettings();
    public CacheSettings getCacheSettings() { return cacheSettings; }

    /** A feature switch of the session, kept with setEnabled(). */
    public final class FeatureSwitch {
        private final String key;
        FeatureSwitch( String key) { this.key = key; }
        public boolean isEnabled() { return flag( key); }
        public void setEnabled( boolean on) { switches.put( key, on); }
    }
    private final FeatureSwitch groupTradesFeature = new FeatureSwitch( "groupTrades");
    private final FeatureSwitch dailyPnlFeature = new FeatureSwitch( "dailyPnl");
    /** Whether group rows take their accounts' positions from the grouped trades. */
    public FeatureSwitch groupTradesFeature() { return groupTradesFeature; }
    /** Whether position rows take their figures from the daily P&L records. */
    public FeatureSwitch dailyPnlFeature() { return dailyPnlFeature; }
    private final FeatureSwitch hedgeSupport = new FeatureSwitch( "hedgeSupport");
    /** Whether hedges of several positions go to the hedge service as one basket. */
    public FeatureSwitch getHedgeSupport() { return hedgeSupport; }

    private feature.hedgesvc.HedgeService hedgeService;
    /** Submits the hedges of portfolio positions as basket orders; made on first use. */
    public synchronized feature.hedgesvc.HedgeService getHedgeService() {
        if ( hedgeService == null) {
            hedgeService = new feature.hedgesvc.HedgeServiceImpl();
        }
        return hedgeService;
    }

    /** The partition switches of the session's portfolio pages. */
    public feature.partitions.ui.PartitionTableModel.Settings getPartitionSettings() {
        return feature.partitions.ui.PartitionTableModel.getSettings();
    }

    /** The portfolio analysis of the session: its risk windows and what-if portfolios. */
    public ia.AppContext getAnalysisManager() { return ia.AppContext.getInstance(); }

    private final KeyService keyService = new KeyService();
    /** Hands out the keys of the session's requests. */
    public KeyService getKeyService() { return keyService; }

    /** The quote columns' switches: tradeDisplay tells whether last trade details are shown in their tooltips. */
    public final class QuoteSettings {
        private final TradeDisplay tradeDisplay = new TradeDisplay();
        public TradeDisplay getTradeDisplay() { return tradeDisplay; }
    }
    /** Whether the quote columns show the last trade's details; a session switch. */
    public final class TradeDisplay {
        public boolean isEnabled() { return flag( "tradeDisplay"); }
        public void setEnabled( boolean on) { switches.put( "tradeDisplay", on); }
    }
    private final QuoteSettings quoteSettings = new QuoteSettings();
    public QuoteSettings getQuoteSettings() { return quoteSettings; }

    /** Whether snapshots may be asked for a contract: the session switch, the contract and its snapshot permissions. */
    public final class SnapshotSettings {
        public boolean isEnabled() { return flag( "snapshots"); }
        public void setEnabled( boolean on) { switches.put( "snapshots", on); }
        public boolean isSnapshotAllowed( Contract2 contract) {
            return isEnabled() && Contract2.hasSnapshot( contract, snapshotPermissionChecker.getPermissions( contract));
        }
    }
    private final SnapshotSettings snapshotSettings = new SnapshotSettings();
    public SnapshotSettings getSnapshotSettings() { return snapshotSettings; }

    /** The order tickets' switches: streaming quotes in the ticket, cells sized to their content at once, trading while the market is closed. */
    public final class TicketOptions {
        public boolean isStreaming() { return flag( "ticketStreaming"); }
        public void setStreaming( boolean on) { switches.put( "ticketStreaming", on); }
        public boolean isSnapEnabled() { return flag( "ticketSnap"); }
        public void setSnapEnabled( boolean on) { switches.put( "ticketSnap", on); }
        public boolean isClosedTradingAllowed() { return flag( "closedTrading"); }
        public void setClosedTradingAllowed( boolean on) { switches.put( "closedTrading", on); }
        /** The user works alone (no advisor or broker view); pop-ups then take the focus at once. */
        public boolean isPersonalMode() { return flag( "personalMode"); }
        public void setPersonalMode( boolean on) { switches.put( "personalMode", on); }
    }
    private final TicketOptions ticketOptions = new TicketOptions();

    /** What the user agreed to in the session's client: the research data terms, once accepted. */
    public final class ClientOptions {
        /** Whether the user accepted the terms of the third-party research columns. */
        public boolean hasAcceptedDisclaimer() { return flag( "acceptedDisclaimer"); }
        public void setAcceptedDisclaimer( boolean accepted) { switches.put( "acceptedDisclaimer", accepted); }
    }
    private final ClientOptions clientOptions = new ClientOptions();
    public ClientOptions getClientOptions() { return clientOptions; }
    public TicketOptions getOptions() { return ticketOptions; }

    /** Whether data the session's views show changed since they last took it, e.g. after a bond confirmation took its quotes. */
    public static final class SessionNotifier {
        private volatile boolean changed;
        public void setChanged( boolean changed) { this.changed = changed; }
        public boolean isChanged() { return changed; }
    }
    private final SessionNotifier sessionNotifier = new SessionNotifier();
    public SessionNotifier getNotifier() { return sessionNotifier; }

    private feature.bot.statemachine.BotSettings botSettings;

    /** The settings the bot reads for the session's users; made on first use. */
    public synchronized feature.bot.statemachine.BotSettings getBotSettings() {
        if ( botSettings == null) {
            botSettings = new feature.bot.statemachine.BotSettings( this);
        }
        return botSettings;
    }

    /** The price and size display types the user chose; the market views take them where a contract supports them. */
    public static final class DisplayTypes {
        private volatile belvalio.DisplayType defaultType = belvalio.DisplayType.NORMAL;
        private volatile belvalio.DisplayType preferredType = belvalio.DisplayType.NORMAL;
        private volatile belvalio.SizeDisplayType defaultSizeType = belvalio.SizeDisplayType.NORMAL;
        private volatile belvalio.SizeDisplayType unlicensedSizeType = belvalio.SizeDisplayType.NORMAL;
        private volatile belvalio.SizeDisplayType preferredSizeType = belvalio.SizeDisplayType.NORMAL;
        public belvalio.DisplayType getDefaultDisplayType() { return defaultType; }
        public void setDefaultDisplayType( belvalio.DisplayType t) { defaultType = t != null ? t : belvalio.DisplayType.NORMAL; }
        public belvalio.DisplayType getPreferredDisplayType() { return preferredType; }
        public void setPreferredDisplayType( belvalio.DisplayType t) { preferredType = t != null ? t : defaultType; }
        public belvalio.SizeDisplayType getDefaultSizeDisplayType() { return defaultSizeType; }
        public void setDefaultSizeDisplayType( belvalio.SizeDisplayType t) { defaultSizeType = t != null ? t : belvalio.SizeDisplayType.NORMAL; }
        public belvalio.SizeDisplayType getUnlicensedSizeDisplayType() { return unlicensedSizeType; }
        public void setUnlicensedSizeDisplayType( belvalio.SizeDisplayType t) { unlicensedSizeType = t != null ? t : defaultSizeType; }
        public belvalio.SizeDisplayType getPreferredSizeDisplayType() { return preferredSizeType; }
        public void setPreferredSizeDisplayType( belvalio.SizeDisplayType t) { preferredSizeType = t != null ? t : defaultSizeType; }
    }
    private final DisplayTypes displayTypes = new DisplayTypes();
    public DisplayTypes getDisplayTypes() { return displayTypes; }

    /** Whether the contract is shown frozen: the session shows frozen data, or the contract's own data is frozen. */
    public boolean isFrozen( Contract2 contract) { return isFrozen() || contract != null && contract.isFrozen(); }

    /** The window validation messages are shown over: the main window of the session. */
    public static java.awt.Component getValidationOwner() { ClientContext c = getInstance(); return c == null ? null : c.getMainFrame(); }

    private static volatile java.io.PrintStream debugOutput = System.err;
    /** Where diagnostics dumps are written besides the log. */
    public static java.io.PrintStream getDebugOutput() { return debugOutput; }
    public static void setDebugOutput( java.io.PrintStream out) { debugOutput = out != null ? out : System.err; }

    /** The message switches the settings' message table reads: while parsing is on, locked messages keep their state. */
    public final class MessageSwitches {
        public boolean isParseOn() { return flag( "messageParse"); }
        public void setParseOn( boolean on) { switches.put( "messageParse", on); }
    }
    private final MessageSwitches messageSettings = new MessageSwitches();
    public MessageSwitches getMessageSettings() { return messageSettings; }

    // ---- more switches the server sets with the login
    public boolean isCrossAllowed() { return flag( "crossAllowed"); }
    private final java.util.List<String> chartTemplateFiles = new java.util.ArrayList<>();
    private boolean chartTemplatesScanned;

    /**
     * The chart template files of the session, as a live list callers may drop missing files from;
     * the user folder's .tpl files are listed on first use.
     */
    public synchronized java.util.List<String> getChartTemplateFiles() {
        if ( !chartTemplatesScanned) {
            chartTemplatesScanned = true;
            java.io.File[] files = new java.io.File( belvalio.Settings.getUserDirectory()).listFiles( ( d, n) -> n.endsWith( ".tpl"));
            if ( files != null) {
                for ( java.io.File f : files) {
                    chartTemplateFiles.add( f.getPath());
                }
            }
        }
        return chartTemplateFiles;
    }

    private jplugin.ChartPlugins chartPlugins;

    /** The chart plugins of the session, made with their indicators registered on first use. */
    public synchronized jplugin.ChartPlugins getPlugins() {
        if ( chartPlugins == null) {
            chartPlugins = new jplugin.ChartPlugins();
        }
        return chartPlugins;
    }

    /** Adds contracts to the open chart windows and rebuilds their views. */
    public ChartManager chartManager() { return ChartManager.charts; }

    private jalrorio.data.ComboCache comboCache;

    /** The session's cache of combo definitions and their legs, made on first use. */
    public synchronized jalrorio.data.ComboCache getComboCache() {
        if ( comboCache == null) {
            comboCache = new jalrorio.data.ComboCache( this);
        }
        return comboCache;
    }

    /** The charts' indicators and studies: the same holder as getPlugins. */
    public jplugin.ChartPlugins getCharts() { return getPlugins(); }

    private trader.common.TooltipPaneListener volatilityUnitListeners;

    /** The registry of listeners to the volatility unit of the settings, made on first use. */
    public synchronized trader.common.TooltipPaneListener getTooltipPaneListener() {
        if ( volatilityUnitListeners == null) {
            volatilityUnitListeners = new trader.common.TooltipPaneListener( getSettings().getVolatilitySettings());
        }
        return volatilityUnitListeners;
    }

    /** Whether the user may open options term structures. */
    public boolean isTermStructureAllowed() { return flag( "termStructureAllowed"); }
    /** Whether the user may add FIX tags to orders. */
    public boolean isFixMessageEnabled() { return flag( "fixMessage"); }
    public boolean isCrossSupported() { return flag( "crossSupported"); }
    public static boolean isAtsSupported() { return getInstance().flag( "atsSupported"); }
    public boolean isBondEnabled() { return flag( "bondEnabled"); }
    /** Whether questions about refused orders go to the client query engine rather than a popup. */
    public boolean usesQueryEngine() { return flag( "queryEngine"); }
    public boolean isForexEnabled() { return flag( "forexEnabled"); }
    public boolean hasSpecialTicket() { return flag( "specialTicket"); }
    public boolean isCompactLayout() { return flag( "compactLayout"); }
    public boolean isNarrowLayout() { return flag( "narrowLayout"); }
    public boolean isCompactUnits() { return flag( "compactUnits"); }
    public boolean isDetailedWarnings() { return flag( "detailedWarnings"); }
    public boolean isDoubleClickTrading() { return flag( "doubleClickTrading"); }
    public boolean isInlineDisabled() { return flag( "inlineDisabled"); }
    public boolean isIntegrated() { return flag( "integrated"); }
    /** True when the main window shows a toolbar. */
    public boolean hasToolbar() {
        MainWindow frame = mainFrame;
        return frame != null && findToolbar( frame.getContentPane()) != null;
    }

    /** The first toolbar in the container's component tree; null when it holds none. */
    static jtoolbar.JtsToolbar findToolbar( java.awt.Container container) {
        if ( container == null) {
            return null;
        }
        for ( java.awt.Component child : container.getComponents()) {
            if ( child instanceof jtoolbar.JtsToolbar) {
                return (jtoolbar.JtsToolbar) child;
            }
            if ( child instanceof java.awt.Container) {
                jtoolbar.JtsToolbar found = findToolbar( (java.awt.Container) child);
                if ( found != null) {
                    return found;
                }
            }
        }
        return null;
    }
    public static boolean isLotTrading() { return getInstance().flag( "lotTrading"); }
    /** Account pages open on the website rather than through the login schemes. */
    public boolean usesWebsite() { return flag( "usesWebsite"); }
    public boolean isMarketDataRestricted() { return readOnly || flag( "marketDataRestricted"); }
    public static boolean isPctChangeEnabled() { return getInstance().flag( "pctChange"); }
    public boolean isPresetCheckSuppressed() { return flag( "presetCheckSuppressed"); }
    public boolean isPreviewEnabled() { return flag( "previewEnabled"); }
    public boolean isUserField1Enabled() { return flag( "userField1"); }
    public boolean isUserField2Enabled() { return flag( "userField2"); }
    public boolean isVendorModelEnabled() { return flag( "vendorModel"); }
    public boolean requiresActionConfirmation() { return flag( "actionConfirmation"); }
    public boolean showUserNames() { return flag( "userNames"); }
    /** Orders must name the user they are entered for: the session switch userNameRequired. */
    public boolean isUserNameRequired() { return flag( "userNameRequired"); }
    /** The user name of orders is chosen among the names the destination lists: the session switch userNameSelectable. */
    public boolean isUserNameSelectable() { return flag( "userNameSelectable"); }
    /** The user name of orders may be typed: the session switch userNameEditable. */
    public boolean isUserNameEditable() { return flag( "userNameEditable"); }
    public static boolean showsDecimalSizes() { return getInstance().flag( "decimalSizes"); }
    public static boolean normalizesSizes() { return getInstance().flag( "normalizeSizes"); }
    public boolean useFaAllocation() { return advisor && flag( "faAllocation"); }
    public boolean usesAccountSettings() { return flag( "accountSettings"); }
    public boolean usesCoreModels() { return flag( "coreModels"); }
    public boolean isAutoOption() { return flag( "autoOption"); }
    public void setAutoOption( boolean on) { switches.put( "autoOption", on); }
    public boolean isClientOptionEnabled() { return flag( "clientOption"); }
    /** Orders must name a commission policy: a switch the server sets with the login. */
    public boolean isCommissionPolicyRequired() { return flag( "commissionPolicy"); }
    public boolean canOpenBlotter() { return !readOnly && flag( "blotter"); }
    public boolean isMainWindowOption() { return flag( "mainWindowOption"); }
    public void setMainWindowOption( boolean on) { switches.put( "mainWindowOption", on); }

    // ---- session state under the names other parts use
    /** Runs the task on the Swing thread after the events queued now. */
    public void runLater( Runnable task) { if ( task != null) { javax.swing.SwingUtilities.invokeLater( task); } }
    /** Runs the task later on the event thread, as runLater. */
    public void invokeLater( Runnable task) { runLater( task); }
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
    /** Tables sort their rows again when rows are added. */
    public boolean isAutoResort() { return flag( "autoResort"); }
    public boolean isPctRollSupported() { return flag( "pctRoll"); }
    public boolean hasFaGroups() { return advisor && flag( "faGroups"); }
    public boolean isMultiClearingEnabled() { return flag( "multiClearing"); }
    public boolean isAllocationEnabled() { return advisor || flag( "allocation"); }
    public boolean isComboTransferEnabled() { return flag( "comboTransfer"); }
    /** Combo legs may be edited in place (open/close and the like). */
    public boolean isComboEditingEnabled() { return flag( "comboEditing"); }
    public boolean isGroupedPnl() { return flag( "groupedPnl"); }
    public boolean isSimpleMode() { return flag( "simpleMode"); }
    public boolean isSimplifiedMode() { return flag( "simpleMode"); }
    /** Whether orders may be given a clearing in the session: the session's permissions grant clearing. */
    public boolean isClearingEnabled() { return permissions().isClearingEnabled(); }
    /** Whether clearing is chosen the simplified way: in simplified mode, from the default clearings only. */
    public boolean isSimplifiedClearing() { return isSimplifiedMode(); }
    public boolean isUseProfiles() { return flag( "profiles"); }
    public boolean showFieldUnits() { return flag( "fieldUnits"); }
    public boolean useAccountIds() { return flag( "accountIds"); }
    public boolean useExchangeTradingDay() { return flag( "exchangeTradingDay"); }
    public boolean showsDailyPnl() { return flag( "dailyPnl"); }
    public boolean isPositionStreaming() { return flag( "positionStreaming"); }
    public boolean isHtmlTooltips() { return flag( "htmlTooltips"); }
    public boolean isCashQuantityMode() { return cashQuantityPermitted && flag( "cashQuantityMode"); }
    public boolean isDemo() { return flag( "demo"); }
    /** The session hides the toggle mode of the order ticket. */
    public boolean hidesToggle() { return flag( "hideToggleMode"); }
    public static boolean isPctChangeMoveEnabled() { return getInstance().flag( "pctChangeMove"); }
    public static boolean isMosaicFontEnabled() { return getInstance().flag( "mosaicFont"); }
    public static boolean isPercentModeEnabled() { return getInstance().flag( "percentMode"); }
    /** The quantity toggle was configured by the user on this machine. */
    public static boolean isLocallyConfigured() { return getInstance().flag( "localQuantityToggle"); }
    public static boolean isDesktop() { return flow == Flow.PRIMARY; }

    /** Settings read from the server only; an advisor's settings come with the login. */
    public boolean hasAdvisorSettings() { return advisor && initialized; }
    private final AdvisorSettings advisorSettings = new AdvisorSettings( this);
    /** The advisor's clearing settings: master account, PTA and away defaults. */
    public AdvisorSettings getAdvisorSettings() { return advisorSettings; }
    /** No user activity for the idle period. */
    public boolean isInactive() { return flag( "inactive"); }
    public boolean isLoaded() { return initialized; }
    public boolean isRestrictedSession() { return isRestricted(); }
    public boolean isTradingEnabled() { return initialized && !isRestricted(); }
    /** Whether the session may act: it is logged in and not restricted, as isTradingEnabled. */
    public boolean isEnabled() { return isTradingEnabled(); }
    public boolean isSingleAccount() { return accounts.size() == 1; }
    public boolean isSingleAccountMode() { return isSingleAccount(); }
    /** Whether the account is one of the session's. */
    public boolean isKnownAccount( String account) { return account != null && accounts.contains( account); }
    public jalrotor.def.AccountSpec getSelectedAccountSpec() { return getSelectedAccount(); }
    public boolean allowsCashQuantity() { return cashQuantityPermitted; }
    public boolean allowsFractionalSize() { return fractionalTrading; }

    // ---- order rules the server sent with the login

    private final Set<String> cashQtyOrderTypes = ConcurrentHashMap.newKeySet();
    private final Set<String> fractionalOrderTypes = ConcurrentHashMap.newKeySet();
    private volatile int comboLimit = 10;
    private volatile String allocationList;

    /** Order types, time in forces and accounts that may be sent with a cash quantity. */
    public syvivio.PermissionSet cashQtyOrderTypes() { return new syvivio.PermissionSet( cashQtyOrderTypes); }
    /** Order types, time in forces and accounts that may be sent with a fractional size. */
    public Set<String> fractionalOrderTypes() { return fractionalOrderTypes; }
    /** The accounts that may trade fractional sizes: those among fractionalOrderTypes(). */
    public syvivio.PermissionSet fractionalAccounts() { return new syvivio.PermissionSet( fractionalOrderTypes); }
    /** The account data of the session: its balances by account. */
    public trader.cm.BalanceService accountData() { return getBalanceService(); }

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
    /** The contracts the session quotes, as the contract registry keeps them. */
    public ContractRegistry quotes() { return getContractRegistry(); }
    /** Makes the contracts of secdef entries (the registry, which keeps them). */
    public ContractRegistry getContractFactory() { return contractRegistry; }
    public ContractRegistry contracts() { return contractRegistry; }
    /** Builds combo contracts. */
    public ContractRegistry comboFactory() { return contractRegistry; }
    public ContractRegistry getContracts() { return contractRegistry; }
    public ContractRegistry getRegistry() { return contractRegistry; }
    public ContractRegistry getContractCache() { return contractRegistry; }
    public ContractRegistry contractCache() { return contractRegistry; }
    public ContractRegistry getInstruments() { return contractRegistry; }

    private final jfix.AccountConfig accountConfig = new jfix.AccountConfig();
    private final feature.rss.newswire.NewswireSettings newswireSettings = new feature.rss.newswire.NewswireSettings();
    private final ErrorReporter errorReporter = new ErrorReporter();
    private final ParameterService parameterService = new ParameterService( this);

    /** The account's content subscriptions as the server reported them. */
    public jfix.AccountConfig getAccountConfig() { return accountConfig; }
    /** The account's configuration as the server reported it, as getAccountConfig. */
    public jfix.AccountConfig accountContext() { return accountConfig; }

    public feature.rss.newswire.NewswireSettings getNewswireSettings() { return newswireSettings; }

    public feature.messages.MessageCenter getMessageCenter() { return feature.messages.MessageCenter.INSTANCE; }
    /** Shows the message of the text key to the user, as the message center's views list it. */
    public void sendTag(String key) { getMessageCenter().showMessage(key); }

    public ErrorReporter getErrorReporter() { return errorReporter; }

    private final ClientFlags clientFlags = new ClientFlags( this);

    /** The session's switches by the part of the program they change. */
    public ClientFlags getFlags() { return clientFlags; }

    /** The saved table layouts by name. */
    public jtable.layout.LayoutService getLayoutManager() { return getLayoutService(); }
    /** The session's user interface services: this context. */
    public ClientContext ui() { return this; }
    /** The session's caches: this context. */
    public ClientContext caches() { return this; }
    private final optionmodel.order.ContractInfoCache contractInfoCache = new optionmodel.order.ContractInfoCache();
    /** The contract infos of the session by conid. */
    public optionmodel.order.ContractInfoCache contractInfoCache() { return contractInfoCache; }
    public jtable.layout.LayoutService layoutManager() { return getLayoutService(); }

    public ParameterService getParameterService() { return parameterService; }

    private volatile feature.marketstatistics.StatisticsService statisticsService;

    /** Subscribes market statistics rows to their values. */
    public synchronized feature.marketstatistics.StatisticsService getStatisticsService() { if ( statisticsService == null) { statisticsService = new feature.marketstatistics.StatisticsService( this); } return statisticsService; }

    private final jfix.AllowedFeatureRegistry allowedFeatures = new jfix.AllowedFeatureRegistry();
    private final UrlTranslator urlTranslator = new UrlTranslator();
    private final DataVendor provider = new DataVendor( "");
    private volatile MarketData marketData;
    private volatile SymbolUtils symbolUtils;
    /** The session's security definition requests, made on first use. */
    public synchronized SymbolUtils symbolUtils() { if ( symbolUtils == null) { symbolUtils = new SymbolUtils( this); } return symbolUtils; }
    private volatile tordenex.BasketComboFormatter comboFormatter;
    /** Makes the contracts basket combo lines are ordered in, made on first use. */
    public synchronized tordenex.BasketComboFormatter getComboFormatter() { if ( comboFormatter == null) { comboFormatter = new tordenex.BasketComboFormatter( this); } return comboFormatter; }
    /** The market data services of the session, made on first use. */
    private MifidService mifidService;

    /** Loads the session's MiFID choices from the server. */
    public synchronized MifidService getMifidService() { if ( mifidService == null) { mifidService = new MifidService( this); } return mifidService; }

    private MinMaxService minMaxService;

    /** Asks the server for the min and max values of accounts' positions. */
    public synchronized MinMaxService minMaxService() { if ( minMaxService == null) { minMaxService = new MinMaxService( this); } return minMaxService; }

    private AuthManager authManager;

    /** Keeps the authenticated session of this login. */
    public synchronized AuthManager authManager() { if ( authManager == null) { authManager = new AuthManager(); } return authManager; }

    private SsoClient ssoClient;

    /** Asks the server for the single sign-on tickets of actions. */
    public synchronized SsoClient ssoClient() { if ( ssoClient == null) { ssoClient = new SsoClient(); } return ssoClient; }

    private MifidConfigStore mifidConfigs;

    /** The MiFID configurations of the session's accounts, loaded from the server on first use. */
    public synchronized MifidConfigStore getDataStore() { if ( mifidConfigs == null) { mifidConfigs = new MifidConfigStore( getMifidService()); } return mifidConfigs; }

    private UnderlyingContractsLookup contractLookup;

    /** Looks up the contracts listed under an underlying at the server. */
    public synchronized UnderlyingContractsLookup contractLookup() { if ( contractLookup == null) { contractLookup = new UnderlyingContractsLookup( this); } return contractLookup; }
    /** The market data engine of the session, as getMarketData. */
    public MarketData getEngine() { return getMarketData(); }

    /** The market data services of the session, as getMarketData. */
    public MarketData getMarketDataClient() { return getMarketData(); }

    /** The registry of the scanner's subscribers. */
    public scanner.ScannerSubscriptions getListenerRegistry() { return getScanParametersProvider(); }

    public synchronized MarketData getMarketData() { if ( marketData == null) { marketData = new MarketData( this); } return marketData; }
    /** The vendor of the research data shown, as the server reported it. */
    public DataVendor getProvider() { return provider; }
    /** Turns the links of server messages into addresses to open. */
    public UrlTranslator getUrlTranslator() { return urlTranslator; }
    /** The server side web settings links use: the base address of the session's web site (getBaseUrl()). */
    public UrlTranslator getServerConfig() { return urlTranslator; }
    /** The permission states the server reported for the features. */
    public jfix.AllowedFeatureRegistry allowedFeatures() { return allowedFeatures; }
    private feature.configure.SettingsDialog settingsDialog;
    /** The settings dialog, as getSettingsDialog. */
    public feature.configure.SettingsDialog getConfigDialog() { return getSettingsDialog(); }
    public feature.configure.SettingsDialog configDialogs() { return getSettingsDialog(); }

    /**
     * The configuration dialog, made on first use over the root configuration node, which builds the
     * settings children (the dialog is kept before they are built, as nodes look it up).
     */
    public synchronized feature.configure.SettingsDialog getSettingsDialog() {
        if (settingsDialog == null) {
            feature.configure.plugins.custom.ConfigurationPlugin root = new feature.configure.plugins.custom.ConfigurationPlugin( null);
            settingsDialog = new feature.configure.SettingsDialog( root);
            root.reloadFromState( new feature.configure.ConfigContext( getMainFrame()));
        }
        return settingsDialog;
    }
    public feature.configure.SettingsDialog getConfigurator() { return getSettingsDialog(); }
    private feature.productuniverse.ProductUniverses productUniverses;

    /** The session's product universe filters and the one in force; made on first use. */
    public synchronized feature.productuniverse.ProductUniverses getProductUniverses() {
        if ( productUniverses == null) {
            productUniverses = new feature.productuniverse.ProductUniverses();
        }
        return productUniverses;
    }

    /** The settings tree, through the settings dialog that shows it. */
    public feature.configure.SettingsDialog getConfigTree() { return getSettingsDialog(); }
    /** The settings tree, where configuration plugins are looked up by name. */
    public ClientContext getConfigurationPlugins() { return this; }
    /** The settings tree, where configuration plugins are looked up by name; as getConfigurationPlugins. */
    public ClientContext configTree() { return getConfigurationPlugins(); }
    /** What the session runs on: its debug switch and the like. */
    public ClientContext platform() { return this; }
    /** Whether the session runs in debug mode; as isDebugMode. */
    public boolean isDebug() { return isDebugMode(); }
    /**
     * Whether the destination takes the algo: the IB types known for the destination include it.
     * Types not loaded yet count as not supported; no request is made.
     */
    public boolean supportsAlgo( jfix.ColumnFilter destination, String algo) {
        return destination != null && algo != null
                && services().ibTypesManager().matches( destination.getCode(), destination.getSecTypeName(), algo);
    }
    /** A percent field of the order entry forms: 0 to 100 in steps of 0.5, shown with two decimals. */
    public static feature.blotter.PercentField createPercentField() {
        return feature.blotter.NumericFields.createSpinner( 0d, 100d, 0d, 0.5d, "0.00");
    }
    /** The market data a size filter may be measured against: the volume figures, average volume first. */
    public static java.util.List<jclient.record.MarketDataUnit> getMarketDataUnits() {
        return java.util.List.of( jclient.record.MarketDataUnit.AVERAGE_VOLUME, jclient.record.MarketDataUnit.VOLUME,
                jclient.record.MarketDataUnit.AVERAGE_OPENING_VOLUME, jclient.record.MarketDataUnit.AVERAGE_CLOSING_VOLUME,
                jclient.record.MarketDataUnit.REALTIME_VOLUME);
    }
    /** The settings node of the plugin with the name (its tag, name or path); null when there is none. */
    public feature.configure.ConfigurationNode findPlugin( String name) { return getConfigurator().findNode( name); }
    /** The settings node of the plugin with the name, as findPlugin. */
    public feature.configure.ConfigurationNode find( String name) { return findPlugin( name); }
    /** Finds and opens settings pages by path, as getSettingsDialog. */
    public feature.configure.SettingsDialog settingsNavigator() { return getSettingsDialog(); }
    /** Opens settings pages, as getSettingsDialog. */
    public feature.configure.SettingsDialog getSettingsLauncher() { return getSettingsDialog(); }
    /** Finds settings nodes by tag, name or path, as getSettingsDialog. */
    public feature.configure.SettingsDialog getConfigRegistry() { return getSettingsDialog(); }

    private final IbTypeSource ibTypeSource = new IbTypeSource();
    /** The order types allowed per security type. */
    public IbTypeSource getIbTypeSource() { return ibTypeSource; }
    /** The security types the server listed at login, with their order types. */
    public IbTypeSource getSecTypeRegistry() { return ibTypeSource; }
    /** Order options of the session's settings. */
    public belvalio.OrderSettings getOrderSettings() { return settings.getOrderSettings(); }
    public belvalio.OrderSettings orderSettings() { return getOrderSettings(); }
    /** The user's allocation settings. */
    public belvalio.AllocationSettings getAllocationSettings() { return getSettings().getAllocationSettings(); }
    private final TradingSessions tradingSessions = new TradingSessions();
    /** The trading sessions orders are checked against. */
    public TradingSessions sessions() { return tradingSessions; }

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
    public jalrotor.def.AccountSpec account() { return getActiveAccount(); }
    public jalrotor.def.AccountSpec currentAccount() { return getActiveAccount(); }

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
    /** Whether the settlement type of orders can be set in this session: the server's grant of the setting. */
    public Permissions.Service getSettlementConfig() { return permissions.settlementType(); }
    /** Same as getPermissions(): what the login may trade and do. */
    public Permissions getTradingRights() { return permissions; }
    /** The user may trade the contract now: it is tradable and the session allows trading. */
    public boolean isTradable( Contract2 contract) {
        return contract != null && contract.isTradable() && permissions.allowsTradingAction();
    }

    /** Same as getPermissions(): the data services and features the user is entitled to. */
    public Permissions entitlements() { return permissions; }
    public Permissions getEntitlements() { return permissions; }

    private final UiFilter uiFilter = new UiFilter( this);
    private final LayoutSettings layoutSettings = new LayoutSettings();

    /** Which columns, actions and menu items the session offers. */
    public UiFilter getFilters() { return uiFilter; }
    public UiFilter getUiFilter() { return uiFilter; }
    /** The filter of what the session offers, as getFilters. */
    public UiFilter getFilter() { return uiFilter; }
    public UiFilter uiAccess() { return uiFilter; }

    /** The user's layout choices. */
    public LayoutSettings getLayoutSettings() { return layoutSettings; }

    /** Whether the session saves the contents of its windows. */
    public static final class SaveSettings {
        private volatile boolean enabled = true;
        public boolean isEnabled() { return enabled; }
        public void setEnabled( boolean enabled) { this.enabled = enabled; }
    }

    private final SaveSettings saveSettings = new SaveSettings();

    /** Whether the session saves the contents of its windows; on unless turned off. */
    public SaveSettings getSaveSettings() { return saveSettings; }

    /** The storage of the session on the server; same as getStorage. */
    public feature.storage.StorageService getCcpStorage() { return getStorage(); }

    private final jclient.record.MarketDataRegistry marketDataRegistry = new jclient.record.MarketDataRegistry();

    /** What market data the session's contracts receive. */
    public jclient.record.MarketDataRegistry getMarketDataRegistry() { return marketDataRegistry; }

    private final jclient.action.ActionDispatcher actionDispatcher = new jclient.action.ActionDispatcher();

    /** Runs the work of the session's actions on the event thread. */
    public jclient.action.ActionDispatcher getActionDispatcher() { return actionDispatcher; }

    private jconnection.ConnectionManager connectionManager;

    /** Routes the session's requests over its server connections; made on first use. */
    public synchronized jconnection.ConnectionManager getConnectionManager() {
        if ( connectionManager == null) {
            connectionManager = new jconnection.ConnectionManager( this);
        }
        return connectionManager;
    }

    /** Same as getConnectionManager. */
    public jconnection.ConnectionManager connectionManager() { return getConnectionManager(); }
    /** Same as getConnectionManager: routes work to the server's data services once they have a route. */
    public jconnection.ConnectionManager getServiceRouter() { return getConnectionManager(); }

    private final jconnection.service.ServicePathMap routeManager = new jconnection.service.ServicePathMap();

    /** The service paths of the session's data services, by exchange key. */
    public jconnection.service.ServicePathMap getRouteManager() { return routeManager; }

    private feature.marketdata.NewsClient newsClient;

    /** The session's news client, which runs the work of news requests; made on first use. */
    public synchronized feature.marketdata.NewsClient getNewsClient() {
        if ( newsClient == null) {
            newsClient = new feature.marketdata.NewsClient();
        }
        return newsClient;
    }

    /** The main font at the size the user chose for the whole application. */
    public java.awt.Font getFont() {
        int size = getFontManager().getFontData( feature.font.FontType.GLOBAL).getFontSize();
        return feature.font.FontRegistry.defaultFont.deriveFont( (float) size);
    }
    public Permissions permissions() { return permissions; }
    public Permissions getTradingPermissions() { return permissions; }
    public Permissions getCapabilities() { return permissions; }
    /** The rules of which order fields the security types take, as the permissions grant them. */
    public Permissions orderTypeRules() { return permissions; }
    /** Fills the TIF combos with the times in force the session offers. */
    public TifChoices tifLoader() { return getFeatures().getTifs(); }
    /** The names of the times in force order defaults offer. */
    public String[] timeInForceOptions() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for ( String name : jfix.FieldFormatter.CODE_NAMES) {
            if ( tifLoader().isAllowed( name)) {
                names.add( name);
            }
        }
        return names.toArray( new String[0]);
    }
    /** Which order attributes the security types support. */
    public OrderTypeSupport orderTypeSupport() { return new OrderTypeSupport( this); }
    /** The origins the session offers for orders. */
    public OriginProvider originProvider() { return new OriginProvider( this); }
    /** The price orders priced at the market take: the midpoint where the session says so, else the last price. */
    public feature.marketprice.MarketPriceSource marketPriceSource() {
        return flag( "marketPriceMidpoint") ? feature.marketprice.MarketPriceSource.MIDPOINT : feature.marketprice.MarketPriceSource.LAST;
    }
    /** What the bracket tip names: the order type of a bracket's profit taker. */
    public String bracketTipArgument() { return syvivio.OrderType.LIMIT.getDisplayName(); }

    /** The managers parts register by name. */
    public ClientServices getServices() { return namedServices; }
    /** The services of the session; the same as getServices. */
    public ClientServices getSessionServices() { return getServices(); }
    /** The session's news service; see ClientServices.getNewsService. */
    public feature.rss.newswire.NewsService getNewsService() { return getServices().getNewsService(); }
    /** The trading interface the order goes through. */
    public syvivio.TraderApi getTraderApi(Order order) { return getServices().getTraderApiProvider().getTraderApi(order); }
    /** The trading hours calendar of the session: which contracts trade now. */
    public TradingHoursCache getCalendar() { return getServices().getTradingHoursCache(); }
    /** The routing destinations' manager: who an order is routed to. */
    public feature.destination.DestinationMgr getDestinationMgr() { return getServices().getDestinationMgr(); }
    /** The managers registered by name (getServices()), e.g. the average price formats. */
    public ClientServices getDataHolders() { return namedServices; }
    /** The portfolio page settings (continuous sort and the like). */
    public portfolio.PortfolioConfig getPortfolioConfig() { return getServices().getConfig(); }

    private final optionmodel.order.EquityOptionModelCache optionModel = new optionmodel.order.EquityOptionModelCache();
    /** The option model as orders use it. */
    public optionmodel.order.EquityOptionModelCache getOptionModel() { return optionModel; }
    /** Where the quote sinks of the session's orders are registered: the option model, which releases them. */
    public optionmodel.order.EquityOptionModelCache quoteListeners() { return optionModel; }

    /** The services order processors work with. */
    public ClientServices getProcessingContext() { return namedServices; }

    private final syvivio.PropertyProviders propertyProviders = new syvivio.PropertyProviders();
    public syvivio.PropertyProviders getPropertyProviders() { return propertyProviders; }

    private final ClientNetwork network = new ClientNetwork( this);
    /** Requests to the server answered to listeners. */
    public ClientNetwork getNetwork() { return network; }

    private final ixnorel.RequestListeners requestListeners = new ixnorel.RequestListeners();
    /** The listeners waiting on the session's requests, by listener key. */
    public ixnorel.RequestListeners listeners() { return requestListeners; }

    private final Branding branding = new Branding();
    /** The label the session runs under. */
    public Branding getBranding() { return branding; }
    private final Map<Class<?>, Object> tools = new java.util.concurrent.ConcurrentHashMap<>();
    /** The session's tool of the class (one that opens windows of its own kind), made on first use and kept. */
    public <T> T getTool( Class<T> type) {
        return type.cast( tools.computeIfAbsent( type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch ( ReflectiveOperationException e) {
                throw new IllegalStateException( "Cannot make the tool " + t.getName(), e);
            }
        }));
    }
    /** The services that hold market data, such as the trading hours cache. */
    public ClientServices marketData() { return namedServices; }
    /** The session's managers by name. */
    public ClientServices getManagers() { return namedServices; }
    /** Where scanner parameters are made: the session's scan registry. */
    public scanner.ScannerSubscriptions getScanParametersProvider() { return getServices().getScannerSubscriptions(); }

    /** Where changes of the portfolio are published: the services' message bus. */
    public MessageBus getPortfolioEvents() { return getServices().getMessageBus(); }

    private final SessionPortfolio portfolio = new SessionPortfolio();

    /** The positions of the session's accounts. */
    public SessionPortfolio getPortfolio() { return portfolio; }
    /** The session's positions summed per account and contract, as the close and transfer actions read them. */
    public PositionSummaries getPositionSummaries() { return new PositionSummaries(); }

    /** The positions of the session's portfolio summed for an account, or for all accounts of a summary or group. */
    public final class PositionSummaries {
        /**
         * The summary of the positions the account holds in the contract with the key: their
         * quantity and market value in the contract's currency; null when it holds none.
         */
        public talrenex.CashEntry getEntry( jalrotor.def.AccountSpec account, String contractKey) {
            if ( contractKey == null || portfolio == null) {
                return null;
            }
            boolean allAccounts = account == null || account.isAggregate() || account.isGroup();
            String accountId = account == null ? null : account.getAccount();
            double quantity = 0;
            double value = 0;
            String currency = null;
            boolean found = false;
            for ( ia.ExerciseRules position : portfolio.getPositions().getAll()) {
                Contract2 contract = position.getContract();
                if ( contract == null || !contractKey.equals( contract.getKey())) {
                    continue;
                }
                if ( !allAccounts && ( accountId == null || !accountId.equals( position.getAccount()))) {
                    continue;
                }
                if ( jutils.Quantity.isValid( position.getPosition())) {
                    quantity += position.getPosition().toDouble();
                }
                double marketValue = position.getMarketValue();
                if ( !Double.isNaN( marketValue) && marketValue != Double.MAX_VALUE) {
                    value += marketValue;
                }
                currency = currency != null ? currency : contract.getCurrency();
                found = true;
            }
            return found ? new talrenex.CashEntry( currency, value, quantity) : null;
        }
    }
    /** The positions of the session's accounts, as getPortfolio. */
    public SessionPortfolio portfolioModel() { return portfolio; }

    private final MesController mesController = new MesController();

    /** The session's MES controller; while it is active, rows without trades show no drill-down marker. */
    public MesController getMesController() { return mesController; }

    /** The services that keep the session's portfolio: the same as getServices(). */
    public ClientServices getPortfolioModule() { return getServices(); }
    public ClientServices getServiceLocator() { return getServices(); }
    public ClientServices services() { return namedServices; }

    private final ServiceRegistry serviceRegistry = new ServiceRegistry( namedServices);

    /** Finds the session's managers by name, failing for a name none is registered under. */
    public ServiceRegistry getServiceRegistry() { return serviceRegistry; }

    /** The session's managers by name, as getServiceRegistry (e.g. the popup notifier). */
    public ServiceRegistry getBeanRegistry() { return serviceRegistry; }

    /** The session's switches and texts, kept in the user's settings folder. */
    public ClientConfig config() { return getConfig(); }
    public jfix.AppConfig appConfig() { return getConfig(); }

    /** The currencies the session offers in currency choosers. */
    public ClientConfig.Currencies getCurrencies() { return getConfig().getCurrencies(); }

    private final FileSettings fileSettings = new FileSettings( this);

    /** The user's recent files and the folders the file choosers start in. */
    public FileSettings fileSettings() { return fileSettings; }
    /** A file the user saved goes first among the recent files. */
    public void onFileSaved( String fileName) { fileSettings.addRecentFile( new mivalia.FileInfo( fileName)); }

    private final UserDirs userDirs = new UserDirs( this);

    /** The user's folders by use. */
    public UserDirs userDirs() { return userDirs; }
    public UserDirs directories() { return userDirs; }
    public UserDirs getUserDirs() { return userDirs; }

    private feature.configure.data_holders.sound.SoundSettings soundSettings;

    /** The sound rows and the selected sound profile of this session; the profile is kept in the settings. */
    public synchronized feature.configure.data_holders.sound.SoundSettings getSoundSettings() {
        if (soundSettings == null) {
            soundSettings = new feature.configure.data_holders.sound.SoundSettings( settings);
        }
        return soundSettings;
    }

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
    /** Same as isFinancialAdvisor: the session manages accounts for clients. */
    public boolean isAdvisorMode() { return isFinancialAdvisor(); }

    /** The accounts the session's views are showing now: the current account spec. */
    public jalrotor.def.AccountSpec getAccountSelection() { return getAccountSpec(); }

    /** The blotter whose table last took the focus; null when the focused table is no blotter. */
    public BlotterComponent getActiveBlotter() {
        jtable.row.BaseRowTable table = pageManager().activeRowTable();
        return table instanceof BlotterComponent ? (BlotterComponent) table : null;
    }

    private final MarketDataSelection marketDataSelection = new MarketDataSelection();

    /** The source the session's market data panel follows. */
    public MarketDataSelection getMarketDataPanel() { return marketDataSelection; }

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

    private final SessionState state = new SessionState( this);
    /** Where the session stands (see isReady). */
    public SessionState getState() { return state; }

    public SessionState getSessionState() { return state; }

    /** The text in the user's language; the text itself when it has no translation. */
    public String translate( String text) { return ji18n.Language.get( text); }

    /** Asks the query engine the question for the payload and shows the answer in a dialog. */
    public void runQuery( String title, String prompt, feature.clientqueryengine.CQEServices.QueryType type, feature.clientqueryengine.ClientQueryPayload payload) {
        feature.clientqueryengine.CqeDialog dialog = new feature.clientqueryengine.CqeDialog( this, getMainFrame(), title, prompt, null, type);
        dialog.showResponse( payload);
    }
    /** As getState(). */
    public SessionState getStatus() { return state; }
    /** The column layouts the user saved. */
    public jcolumn.LayoutList getLayouts() { return getSettings().getLayouts(); }
    /** How volatilities are quoted and in which unit: the settings' volatility settings. */
    public belvalio.VolatilitySettings getVolSettings() { return getSettings().getVolatilitySettings(); }
    private final jcolumn.LayoutCheck layoutCheck = new jcolumn.LayoutCheck();
    /** Tells whether a layout is in use. */
    public jcolumn.LayoutCheck getLayoutCheck() { return layoutCheck; }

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
    public jalrotor.def.AccountSpec defaultAccount() { return getActiveAccount(); }

    /** The session's accounts that belong to the named one, itself included. */
    public List<String> getSubAccounts( String account) {
        return getSubAccounts( new jalrotor.def.AccountSpec( account), false);
    }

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

    /** Registers the listener for the settings of the configuration node with the id. */
    public void registerConfiguration( String nodeId, trader.configuration.ConfigurationListener listener) {
        addConfigurationListener( nodeId, listener);
    }

    public void unregisterConfiguration( String nodeId, trader.configuration.ConfigurationListener listener) {
        removeConfigurationListener( nodeId, listener);
    }

    /** Registers the listener for the settings of the plugin with the name, as addConfigurationListener. */
    public void addConfiguration( String name, trader.configuration.ConfigurationListener listener) {
        addConfigurationListener( name, listener);
    }

    /** Drops the listener for the settings of the plugin with the name. */
    public void removeConfiguration( String name, trader.configuration.ConfigurationListener listener) {
        removeConfigurationListener( name, listener);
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

    /** The listeners of settings objects (those of settings nodes among them), by the settings. */
    private final Map<Object, List<trader.configuration.ConfigurationListener>> settingsListeners =
            java.util.Collections.synchronizedMap( new java.util.IdentityHashMap<>());

    /** Registers the listener for the settings and applies them to it. */
    public void restoreConfig( Object settings, trader.configuration.ConfigurationListener listener) {
        settingsListeners.computeIfAbsent( settings, k -> new CopyOnWriteArrayList<>()).add( listener);
        listener.onConfigurationChanged();
    }

    /** Unregisters the listener of the settings and tells their other listeners that they were saved. */
    public void saveConfig( Object settings, trader.configuration.ConfigurationListener listener) {
        List<trader.configuration.ConfigurationListener> list = settingsListeners.get( settings);
        if ( list == null) {
            return;
        }
        list.remove( listener);
        for ( trader.configuration.ConfigurationListener l : list) {
            l.onConfigurationChanged();
        }
    }

    private final trader.cm.BalanceService balanceService = new trader.cm.BalanceService();

    /** The session's accounts with their balances and the current account. */
    public trader.cm.BalanceService getBalanceService() { return balanceService; }

    /** The session's balances; as getBalanceService. */
    public trader.cm.BalanceService balances() { return getBalanceService(); }
    public trader.cm.BalanceService balanceService() { return balanceService; }

    private final PositionService positionService = new PositionService(balanceService);
    /** Net liquidation values per account, from the balance service. */
    public PositionService getPositionService() { return positionService; }
    private feature.combo.position.ComboPositionManager comboManager;
    /** The combo positions of the trades view; the same as getComboManager. */
    public feature.combo.position.ComboPositionManager comboManager() { return getComboManager(); }

    /** The combo positions of the trades view, made on first use. */
    public synchronized feature.combo.position.ComboPositionManager getComboManager() {
        if (comboManager == null) {
            comboManager = new feature.combo.position.ComboPositionManager( this, null, jcolumn.portfolio.PositionView.TRADES);
        }
        return comboManager;
    }

    /** The services that serve portfolio views: combo positions and trading hours of the session. */
    public ClientServices portfolioServices() {
        ClientServices s = services();
        s.setComboPositions( getComboManager());
        return s;
    }

    /** Same as portfolioServices(). */
    public ClientServices getPortfolioService() {
        return portfolioServices();
    }

    /** The service that asks the server for the positions of accounts. */
    public PortfolioManager portfolioService() {
        return getAccountService().getPositionService();
    }

    private volatile String dailyResetTimeZone = "";
    /** The zone the daily P&L resets in as set; with useDefault the JVM's zone when none is set. */
    public String dailyResetTimeZone( boolean useDefault) {
        String zone = dailyResetTimeZone;
        return zone.isEmpty() && useDefault ? java.util.TimeZone.getDefault().getID() : zone;
    }
    public void setDailyResetTimeZone( String zone) { dailyResetTimeZone = zone == null ? "" : zone; }

    /** The position snapshots of the session by account and contract: the trading summaries. */
    public talrenex.AccountSummaryFactory getTradingSnapshots() {
        return getTradingSummaries();
    }

    private volatile talrenex.AccountSummaryFactory tradingSummaries;
    /** The trading summaries of the session, one per account or group; made on first use. */
    public talrenex.AccountSummaryFactory getTradingSummaries() {
        talrenex.AccountSummaryFactory f = tradingSummaries;
        if (f == null) {
            synchronized (this) {
                if (tradingSummaries == null) {
                    tradingSummaries = new talrenex.AccountSummaryFactory(this);
                }
                f = tradingSummaries;
            }
        }
        return f;
    }
    public talrenex.AccountSummaryFactory getAccountSummaryFactory() { return getTradingSummaries(); }
    public talrenex.AccountSummaryFactory getSummaries() { return getTradingSummaries(); }
    public talrenex.AccountSummaryFactory getTradesModule() { return getTradingSummaries(); }
    public trader.cm.BalanceService getAccountManager() { return balanceService; }
    /** The portfolio's account data (accounts listed, net liquidation), as the balance service holds it. */
    public trader.cm.BalanceService getPortfolioData() { return balanceService; }
    /** The account manager, as getAccountManager(). */
    public trader.cm.BalanceService getManager() { return balanceService; }
    public trader.cm.BalanceService accountManager() { return balanceService; }
    /** The account manager, whose account model lists the session's accounts. */
    public trader.cm.BalanceService accountSupport() { return balanceService; }
    private final feature.customspread.SpreadRegistry customSpreadRegistry = new feature.customspread.SpreadRegistry();
    /** The custom spreads the user defined in the session, by id. */
    public feature.customspread.SpreadRegistry getCustomSpreadRegistry() { return customSpreadRegistry; }
    /** Account groups are answered by the account service. */
    public trader.cm.BalanceService groupManager() { return balanceService; }

    /** Who follows the positions of which account. */
    public PositionSubscriptions getPositionSubscriptions() { return namedServices.getPositionSubscriptions(); }

    private final jclient.action.ActionRegistry actionRegistry = jclient.action.SessionWindowActions.register( this, new jclient.action.ActionRegistry());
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

    public void setConnection( jconnection.Connection connection) {
        this.connection = connection;
        getFixService().attach( connection);
    }

    /** Sends the request to the server; false when there is no connection or the write failed. */
    public boolean send( jfix.FixComponent request) {
        jconnection.Connection c = connection;
        return c != null && c.send( request);
    }

    public boolean sendRequest( jfix.FixComponent request) {
        return send( request);
    }

    private final rallero.paced.QueryRouter queryRouter = new rallero.paced.QueryRouter( this);

    /** Hands the answers of the session's historical data queries to the handlers that sent them. */
    public rallero.paced.QueryRouter getResponseRouter() { return queryRouter; }
    private final rallero.paced.PacedQueryService queryService = new rallero.paced.PacedQueryService();
    public rallero.paced.PacedQueryService getQueryService() { return queryService; }
    private final feature.combo.position.ComboTransfers comboTransfers = new feature.combo.position.ComboTransfers();
    /** The combo transfers the session handled and the handler they go through. */
    public feature.combo.position.ComboTransfers getTransfers() { return comboTransfers; }

    /** Sends the historical data query; its answers go to the handler. */
    public void sendQuery( solleza.xml.Query query, rallero.IndicativeDataColumn handler) {
        queryRouter.send( query, handler);
    }

    /** Cancels the historical data query at the server; the handler, when given, gets no more of its answers. */
    public void sendCancel( solleza.xml.CancelQuery cancel, rallero.IndicativeDataColumn handler) {
        queryRouter.cancel( cancel, handler);
    }

    /**
     * Sends the historical data query; the client hears its answers through the session's query
     * cache. A query asked again under the id of an earlier one is asked afresh.
     */
    public void sendRequest( solleza.xml.Query query, solleza.ComboPanel client) {
        solleza.cache.QueryCache cache = solleza.cache.QueryCache.getInstance();
        cache.unsubscribe( client, query);
        cache.subscribe( client, query);
    }

    /** Cancels the historical data query at the server; the handler, when given, gets no more of its answers. */
    public void sendRequest( solleza.xml.CancelQuery cancel, rallero.IndicativeDataColumn handler) {
        sendCancel( cancel, handler);
    }

    private final solleza.DataClientRegistry dataClientRegistry = new solleza.DataClientRegistry();

    /** The historical data clients of the session by client id. */
    public solleza.DataClientRegistry getDataClientRegistry() { return dataClientRegistry; }

    /** Sends the definition request; a window of the session shows the wait cursor until the listener gets the answer. */
    /** The session as the sender of requests of a protocol. */
    public ClientContext protocol() { return this; }

    /** Sends the request as sendRequest does; the protocol names the kind of request it is. */
    public void send( jfix.RequestBase request, java.awt.Window window, ExchangeProtocol protocol, PortfolioTableListener listener) {
        sendRequest( request, window, listener);
    }

    /**
     * Sends the definition request under its request id; the listener, wrapped for the window as
     * sendRequest does, gets the answer. The protocol names the kind of request it is.
     */
    public void send( jfix.FixRequest request, java.awt.Window window, ExchangeProtocol protocol, PortfolioTableListener listener) {
        symbolUtils().send( request.getRequestId(), null, request, window instanceof Window2 ? new WindowRequestCallback( ( Window2) window, listener) : listener);
    }

    private final ExchangeFeed exchangeFeed = new ExchangeFeed();

    /** The contracts whose exchange param ids the session follows. */
    public ExchangeFeed exchangeFeed() { return exchangeFeed; }

    /** The session's windows: windows().tabs() is its tab manager. */
    public ClientContext windows() { return this; }

    /** The session's desktop: desktop().windowRegistry() lists its wintab windows. */
    public ClientContext desktop() { return this; }

    private final veldaren.wintab.WintabWindowRegistry windowRegistry = new veldaren.wintab.WintabWindowRegistry();

    /** The wintab windows open in the session. */
    public veldaren.wintab.WintabWindowRegistry windowRegistry() { return windowRegistry; }

    /** The session's news source; the same as getNewsProvider. */
    public feature.rss.newswire.NewsProvider newsProvider() { return getNewsProvider(); }

    private final feature.rss.NewsHistory newsHistory = new feature.rss.NewsHistory();

    /** The news the user read in this session. */
    public feature.rss.NewsHistory newsHistory() { return newsHistory; }

    /** The allocation tools of the session: the registered model manager, installed on first use. */
    public jfa.allocations.tool.AllocationToolModelMgr allocationTools() { return jfa.allocations.tool.AllocationToolModelMgr.install( this); }

    private final rallero.MarketDataFarms marketDataFarms = new rallero.MarketDataFarms();

    /** The session's market data farms by kind. */
    public rallero.MarketDataFarms marketDataFarms() { return marketDataFarms; }

    public void sendRequest( jfix.RequestBase request, java.awt.Window window, PortfolioTableListener listener) {
        symbolUtils().sendRequest( request, window instanceof Window2 ? new WindowRequestCallback( ( Window2) window, listener) : listener);
    }

    /** Sends the contract request; the listener gets the answer with only the definitions the filter accepts. */
    public void sendContractRequest( java.awt.Window window, jfix.RequestBase request, PortfolioTableListener listener, jsecdef.SecdefFilter filter) {
        sendRequest( request, window, r -> listener.process( r.isFailed() || r.getEntries() == null ? r : new jsecdef.SecdefResponse( r.getRequestId(), r.getSymbol(), r.getText(), r.getEntries().filter( filter))));
    }

    private final jclient.status.StatusRegistry statusRegistry = new jclient.status.StatusRegistry();

    /** The dialogs and windows open in the session. */
    public jclient.status.StatusRegistry getStatusRegistry() { return statusRegistry; }

    /** The fonts of the application by font type, and who follows their changes. */
    public feature.font.FontRegistry getFontManager() { return feature.font.FontRegistry.getInstance(); }
    public feature.font.FontRegistry getFontSupport() { return getFontManager(); }
    /** The colour theme the session shows. */
    public veldaren.plaf.ThemeManager getTheme() { return veldaren.plaf.ThemeManager.getInstance(); }
    public feature.font.FontRegistry fontManager() { return getFontManager(); }
    /** The size of the global font. */
    public feature.font.FontTypeData getFontSettings() { return getFontManager().getFontData( feature.font.FontType.GLOBAL); }
    public feature.font.FontRegistry getFontRegistry() { return getFontManager(); }
    public feature.font.FontRegistry fontRegistry() { return getFontManager(); }
    public feature.font.FontRegistry getFontService() { return getFontManager(); }
    public feature.font.FontRegistry fonts() { return getFontManager(); }
    public feature.font.FontRegistry getFonts() { return getFontManager(); }

    private final jclient.action.Dispatcher dispatcher = new jclient.action.Dispatcher();

    /** Hands work to the event thread. */
    public jclient.action.Dispatcher getDispatcher() { return dispatcher; }
    public jclient.action.Dispatcher dispatcher() { return dispatcher; }

    /** The positions of the session's portfolio, found by contract and account. */
    public SessionPortfolio.Positions positions() { return portfolio.getPositions(); }

    /** The feed of the broker's portfolio, which tells its listeners of each change. */
    public jalrotor.PortfolioPositions portfolioFeed() { return jalrotor.PortfolioType.IB.portfolio(); }

    /** Runs background work of the session. */
    public SessionScheduler getScheduler() { return executor; }
    /** Runs the job on the session's background threads. */
    public void execute( Runnable job) { executor.execute( job); }
    public ClientContext getThreadPools() { return this; }

    /** The threads the session's work runs on. */
    public ClientServices getExecutors() { return namedServices; }

    /** Quantities are written with thousands separators. */
    public static boolean useThousandsSeparator() { return getInstance().flag( "thousandsSeparator"); }
    private final StatusFooter footer = new StatusFooter();
    /** The message shown at the foot of the session's windows. */
    public StatusFooter getFooter() { return footer; }
    private final NumberSettings numberSettings = new NumberSettings();
    /** How numbers are shown in choosers: option counts and grouping. */
    public NumberSettings getNumberSettings() { return numberSettings; }
    /** The settings the size lists of order entry follow: the number settings. */
    public NumberSettings getLotSettings() { return numberSettings; }
    /** Quantities are written in full rather than shortened with K and M. */
    public static boolean useLongQuantityFormat() { return getInstance().flag( "longQuantity"); }

    // ---- more session switches, kept with setEnabled(); a few follow from the login state

    public boolean allowsApiCheckBoxes() { return flag( "apiCheckBoxes"); }
    public boolean hasBrokerSolicitation() { return flag( "brokerSolicitation"); }
    /** A session was made current. */
    public static boolean hasCurrentClient() { return hasInstance(); }
    public static ClientContext currentClient() { return getInstance(); }
    public boolean hasGroupSelection() { return flag( "groupSelection"); }
    public boolean hasMasterAccount() { return advisor && !accounts.isEmpty(); }
    public boolean hasMultipleAccounts() { return isMultiAccount(); }
    /** The account column is written where the session has several accounts. */
    public boolean isAccountColumnEnabled() { return isMultiAccount(); }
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
    private final AccountRules accountRules = new AccountRules();
    /** What the session's accounts may do. */
    public AccountRules getAccountRules() { return accountRules; }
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
    public void setDisplayShown( boolean on) { switches.put( "displayShown", on); }
    public boolean isDrillDownAvailable() { return flag( "drillDownAvailable"); }
    public boolean isDrillDownEnabled() { return flag( "drillDownEnabled"); }
    public static boolean isExchangeGroupAvailable() { return getInstance().flag( "exchangeGroupAvailable"); }
    public boolean isExtendedLayout() { return flag( "extendedLayout"); }
    public boolean isExtendedMode() { return flag( "extendedMode"); }
    public boolean isFa() { return advisor; }
    public boolean isFaSupported() { return flag( "faSupported"); }
    /** Whether the user's orders may carry the solicited flag and its reporting default. */
    public boolean isSolicitedSupported() { return flag( "solicited"); }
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
    /** Whether the session's settings changed since they were last saved. */
    public boolean isDirty() { return flag( "dirty"); }
    public void setDirty( boolean dirty) { switches.put( "dirty", dirty); }

    /** The broker switch of the session: on for a broker's login that manages client partitions. */
    public final class BrokerSettings {
        public boolean isEnabled() { return flag( "broker"); }
        public void setEnabled( boolean on) { switches.put( "broker", on); }
    }

    public BrokerSettings getBroker() { return new BrokerSettings(); }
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
    private final jfix.FilterSettings filterSettings = new jfix.FilterSettings( this::flag);
    /** The allocation filters the server set up for the session. */
    public jfix.FilterSettings getFilterSettings() { return filterSettings; }
    public boolean isShowAllScreens() { return flag( "showAllScreens"); }
    public void setShowAllScreens( boolean on) { switches.put( "showAllScreens", on); }
    public boolean isSilentMode() { return flag( "silentMode"); }
    public boolean isSimplifiedTrading() { return isSimpleMode(); }
    public static boolean isSizeCheckEnabled() { return getInstance().flag( "sizeCheckEnabled"); }
    public boolean isSlbEnabled() { return flag( "slbEnabled"); }
    public boolean isSnapshotPermitted() { return flag( "snapshotPermitted"); }
    public boolean isSuperUser() { return flag( "superUser"); }
    /** The session runs in blotter mode, where orders are checked against their clearing restrictions. */
    public boolean isBlotterMode() { return flag( "blotterMode"); }
    /** The server forbids the session to use allocation groups. */
    public boolean prohibitGroups() { return flag( "prohibitGroups"); }
    /** The security types the session may trade fractionally or by cash quantity: the session's config. */
    public ClientConfig getTypeSettings() { return getConfig(); }
    /** The market types the session may see: the session's config. */
    public ClientConfig getMarketSettings() { return getConfig(); }
    /** How many market data lines the session and its API clients may hold: the session's config. */
    public ClientConfig getTickerLimits() { return getConfig(); }
    /** The names of the user's company: the session's config. */
    public ClientConfig.Company getCompany() { return getConfig().getCompany(); }
    /** How many market depth lines the session and its API clients may hold: the session's config. */
    public ClientConfig getDepthSettings() { return getConfig(); }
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
    /** The session web pages sign in with (as AppContext.getCcpSession); its session id goes with their requests. */
    public ClientContext ccpSession() { return this; }
    /** The key the settings keep entries of the current session under. */
    public String getSessionKey() { return "session." + sessionId; }
    public void setSessionId( String id) { this.sessionId = id == null ? "" : id; }
    /** The session keeps its own id, presets and state: it is its own session manager, as in AppContext. */
    public ClientContext getSessionManager() { return this; }

    /** The session in use; a client runs one session at a time, so it is this one. */
    public ClientContext getActiveSession() { return this; }

    private trader.configuration.data.TraderConfig sessionTraderConfig;

    /** The tool window settings of the session, for windows that keep none of their own; made on first use. */
    public synchronized trader.configuration.data.TraderConfig getTraderConfig() {
        if ( sessionTraderConfig == null) {
            sessionTraderConfig = new trader.configuration.data.TraderConfig( pelbetec.selection.Context.UNKNOWN) { };
        }
        return sessionTraderConfig;
    }

    /** The session's state (ids, trading day, department): the session itself. */
    public ClientContext getSessionInfo() { return this; }

    /** The current request session id of the connection. */
    public int getSid() { return getConnectionManager().currentSid(); }

    private final jconnection.ServiceStatusDisplay serviceStatusDisplay = new jconnection.ServiceStatusDisplay();

    /** Shows the state of the server's services to the user; one per session. */
    public jconnection.ServiceStatusDisplay getServiceStatusDisplay() { return serviceStatusDisplay; }

    private final jconnection.DisconnectReporter disconnectReporter = new jconnection.DisconnectReporter();

    /** Reports the disconnects of the session's connection; one per session. */
    public jconnection.DisconnectReporter getDisconnectReporter() { return disconnectReporter; }

    private volatile String department = "";

    /** The department of the logged-in user, e.g. for formatting the order types it may use; "" when unknown. */
    public String getDepartment() { return department; }
    public void setDepartment( String department) { this.department = department == null ? "" : department; }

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

    private final java.util.List<Runnable> listActionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private jutils.thread.Debouncer listActions;

    /** Told, once changes settle, that the actions offered in lists changed. */
    public void addListActionListener( Runnable listener) { listActionListeners.add( listener); }
    public void removeListActionListener( Runnable listener) { listActionListeners.remove( listener); }

    /** Collects changes of the actions offered in lists; its trigger tells the listeners once the changes settle. */
    public synchronized jutils.thread.Debouncer listActions() {
        if ( listActions == null) {
            listActions = jutils.thread.Debouncer.create( 100, () -> listActionListeners.forEach( Runnable::run));
        }
        return listActions;
    }

    /** Whether the server has told what it knows of the current account. */
    public boolean hasAccountInfo() { return accountInfo != null; }

    /** The account the session works in. */
    public jalrotor.def.AccountSpec getAccountSpec() { return getActiveAccount(); }
    public jalrotor.def.AccountSpec accountSpec() { return getAccountSpec(); }

    private final jalrotor.models.AccountModel accountModel = new jalrotor.models.AccountModel();
    private final AccountRegistry accountRegistry = new AccountRegistry( this);

    /** The investment models and partitions of the session's accounts. */
    public jalrotor.models.AccountModel getModelRegistry() { return accountModel; }
    private final ModelService modelService = new ModelService();
    /** The custom models of the session. */
    public ModelService getModelService() { return modelService; }
    /** The settings of the custom models: where their cash is withdrawn from; as getModelService. */
    public ModelService getModelSettings() { return modelService; }
    /** The custom models the model checks read: the model service. */
    public ModelService getModelData() { return modelService; }

    private AccountSession accountSession;
    private DataService dataService;

    /** The sessions of the client: the account session lives on the context itself. */
    public ClientContext getSessions() { return this; }

    /** Reads the ledgers of the session's accounts; made on first use. */
    public synchronized AccountSession getAccountSession() {
        if ( accountSession == null) {
            accountSession = new AccountSession( this);
        }
        return accountSession;
    }

    /** Reads the values of the session's accounts; made on first use. */
    public synchronized DataService getDataService() {
        if ( dataService == null) {
            dataService = new DataService( this);
        }
        return dataService;
    }

    private ModelSummaryCache modelSummaryCache;
    /** The message type of model summary requests and their replies (tag 6040). */
    private static final int MODEL_SUMMARY_MESSAGE = 118;

    /** The summaries (cash per account) of the models, asked of the server; made and readied on first use. */
    public synchronized ModelSummaryCache getModelSummaryCache() {
        if (modelSummaryCache == null) {
            ModelSummaryCache cache = new ModelSummaryCache();
            cache.reinit();
            // the replies come back with the request's message type and go to the cache
            getFixService().addHandler(new jconnection.MessageHandler2() {
                @Override
                public boolean isMessageType(int type) {
                    return type == MODEL_SUMMARY_MESSAGE;
                }

                @Override
                public void onMessage(int type, jfix.ProxyMessage msg) {
                    cache.publish(msg);
                }
            });
            modelSummaryCache = cache;
        }
        return modelSummaryCache;
    }

    private advisor.UsernameFAController faRequests;

    /** The advisor allocation lookups of the session; made on first use, from when on their answers are handled. */
    public synchronized advisor.AbstractFaRequests<?> getFaRequests() {
        if (faRequests == null) {
            advisor.UsernameFAController requests = new advisor.UsernameFAController();
            getFixService().addHandler(requests.getReplyHandler());
            faRequests = requests;
        }
        return faRequests;
    }

    /** The session as the manager of its models: the active account they are managed for. */
    public ClientContext getModelManager() { return this; }
    public jalrotor.models.AccountModel getAccountModel() { return accountModel; }

    private final NotifyQueues notifyQueues = new NotifyQueues();
    private final SessionTaskQueue eventQueue = new SessionTaskQueue();
    private final java.util.List<jfix.FixDimensionTransferRequest> coreTransfers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The queues results of model requests are posted to, one per owner. */
    public NotifyQueues getNotifyQueues() { return notifyQueues; }

    /** The queue order work of model investments runs on, one task after another. */
    public SessionTaskQueue getEventQueue() { return eventQueue; }

    /** Books a transfer out of the Core sub-account, which the client keeps itself: nothing goes to the server, the transfer is logged and kept. */
    public void applyBaseTransfer( jfix.FixDimensionTransferRequest transfer) {
        if ( transfer != null) {
            transfer.logSelf();
            coreTransfers.add( transfer);
        }
    }

    /** The session's accounts, all and shown. */
    public AccountRegistry getAccountRegistry() { return accountRegistry; }
    public AccountRegistry accounts() { return accountRegistry; }

    private final talrenex.CashColumnFactory columnFactory = new talrenex.CashColumnFactory();
    /** Creates the cash balance columns of accounts and groups. */
    public talrenex.CashColumnFactory columnFactory() { return columnFactory; }
    /** The session's main account: the one its balances (balanceService().balances()) are of. */
    public jalrotor.def.AccountSpec mainAccount() { return balanceService.getDefaultAccountSpec(); }
    /** The registry that follows the session's accounts and account groups, as getAccountRegistry. */
    public AccountRegistry getPortfolioObserver() { return accountRegistry; }
    /** Where accounts are synced with the server: the session itself (syncAccount). */
    public ClientContext getAccountSync() { return this; }

    /**
     * Syncs the account with the server: subscribes the session to it again; the account the
     * configuration names as current is also made current again, telling the account listeners.
     */
    public void syncAccount( jalrotor.def.AccountSpec spec, jalrotor.def.AccountSpec current) {
        subscribeAccount( spec, spec != null && spec.equals( current));
    }
    private final AccountServices accountServices = new AccountServices( this);
    /** The services that work on the session's accounts. */
    public AccountServices getAccountServices() { return accountServices; }
    public AccountServices getAccountService() { return getAccountServices(); }
    private final talnozo.SizeSettings sizeSettings = new talnozo.SizeSettings();
    /** How the size ladders of the session are built. */
    public talnozo.SizeSettings getSizeSettings() { return sizeSettings; }
    /** Looks up the values of a model's accounts. */
    public LedgerClient getSymbolService() { return getAccountServices().getLedgerService(); }
    /** Queries the positions of model portfolios. */
    public LedgerClient getModelPortfolios() { return accountServices.getLedgerClient(); }
    /** Loads the positions of accounts for pricing them: the session's ledger client. */
    public LedgerClient getQuoteLoader() { return getModelPortfolios(); }
    /** The advisor's account groups, whose models are found by name. */
    public advisor.Account2 getModelSource() { return accountRegistry.getAccountGroups(); }
    /** Searches the session's accounts by text. */
    public jalrotor.AccountSearchMgr getAccountSearch() { return accountServices.getSearchManager(); }
    /** Writes accounts as the session shows them. */
    public AccountRegistry getAccountFormatter() { return accountRegistry; }
    /** The advisor's allocations and the matchers of the clearing fields. */
    public advisor.Account2 getAllocationServices() { return allocations(); }
    /** The advisor's groups and profiles, looked up by name. */
    public advisor.Account2 getAllocationRegistry() { return allocations(); }
    /** The advisor's allocation groups, looked up by name. */
    public advisor.KeyedItemList<jfa.groups.Group> getAllocationGroups() { return allocations().getGroups(); }
    /** Where the group an allocation is made to is looked up: the advisor's allocations. */
    public advisor.Account2 getGroupManager() { return allocations(); }
    /** Answers the allocation tool's group and profile questions. */
    public advisor.AllocationService getAllocationService() { return new advisor.AllocationService( getFaController()); }
    /** Where the advisor's profiles are kept and saved. */
    public advisor.FAController getProfileStore() { return getFaController(); }
    private final AllocationEditorState allocationEditor = new AllocationEditorState();
    /** The allocation text being edited in an order's allocation editor. */
    public AllocationEditorState getAllocationEditor() { return allocationEditor; }
    private final OrderMonitor orderMonitor = new OrderMonitor();
    public OrderMonitor getOrderMonitor() { return orderMonitor; }
    private final ColumnManager columnManager = new ColumnManager();
    /** Adds and removes columns of page tables. */
    public ColumnManager getColumnManager() { return columnManager; }
    private jclient.page.PageServices pageServices;
    /** The services page windows share, made on first use. */
    public synchronized jclient.page.PageServices getPages() {
        if ( pageServices == null) pageServices = new jclient.page.PageServices( this);
        return pageServices;
    }

    /** Shows the text in the query dialog over the parent and starts the query of the type for the payload. */
    /** Asks the query engine about the text in a dialog over the parent, as showQueryMessage. */
    public void showQuery( Window parent, String text, String message, feature.clientqueryengine.CQEServices.QueryType type,
            feature.clientqueryengine.ClientQueryPayload payload) {
        showQueryMessage( parent, text, message, type, payload);
    }

    public void showQueryMessage( Window parent, String text, String message, feature.clientqueryengine.CQEServices.QueryType type,
            feature.clientqueryengine.ClientQueryPayload payload) {
        new feature.clientqueryengine.CqeDialog( this, parent, null, text, message, type).showResponse( payload);
    }

    /** The status entry of an account, made on first lookup and updated as the server reports. */
    private volatile jfix.ContractInfo<?, ?> sessionContractInfo = logonContractInfo( null);
    /** The session's contract info, with the per-type entries of its logon; empty entries before logon. */
    public jfix.ContractInfo<?, ?> getContractInfo() { return sessionContractInfo; }
    private static final jutils.ListenerList<jfix.FixLogon> LOGON_EVENTS = new jutils.ListenerList<>();
    /** The listeners told of each logon the session completes. */
    public static jutils.ListenerList<jfix.FixLogon> logonEvents() { return LOGON_EVENTS; }
    /** Has the listener told of each logon the session completes. */
    public void addFixLogonListener( java.util.function.Consumer<jfix.FixLogon> listener) { LOGON_EVENTS.add( listener); }
    /** Tells the logon listeners of the logon just completed. */
    public void onLogon( jfix.FixLogon logon) { LOGON_EVENTS.fire( logon); fireClientEvent( logon); }
    /** Handles the server's answer to the logon; subclasses add their own setup after it. */
    protected void onLogon( jfix.ProxyMessage message, jfix.FixLogon logon, jclient.login.SessionMgr.LogonType type) {
        fixSession = new jfix.FixSession( logon, serverConnection);
        // From the logon on, the session's requests go over the channel of its server connection.
        if ( serverConnection != null && connection == null) {
            setConnection( serverConnection.lookup( jconnection.Connection.class));
        }
        applyLogonFeatures( logon);
        // who logged in to which account, as the logon answer names them (553 user, 1 account)
        if ( message != null && message.getField( 553) != null) setSessionData( new twslaunch.jclient.login.LoginInfo( message.getField( 553), message.getField( 1), false));
        onLogon( logon);
    }

    /** Switches on the session features the logon answer names: its extra field "features", comma separated. */
    private void applyLogonFeatures( jfix.FixLogon logon) {
        String names = logon == null || logon.getExtraFields() == null ? null : logon.getExtraFields().asMap().get( "features");
        if ( names == null) {
            return;
        }
        for ( String name : names.split( ",")) {
            if ( !name.trim().isEmpty()) {
                setFeatureEnabled( name.trim(), true);
            }
        }
    }

    private volatile jfix.FixSession fixSession;

    /** The FIX session the last logon opened, or null before a logon. */
    public jfix.FixSession getFixSession() { return fixSession; }

    /** The account additions of the last logon (the configured accounts and their spelling); none before a logon. */
    public jfix.AccountAdditionInfo getAccountAdditionInfo() {
        jfix.FixSession s = fixSession;
        jfix.AccountAdditionInfo info = s == null || s.getLogon() == null ? null : s.getLogon().getAccountInfo();
        return info != null ? info : new jfix.AccountAdditionInfo();
    }

    /** Handles the server's logon answer: the logon steps run, then the login completes. */
    public void handleLogonAnswer( jfix.ProxyMessage message) {
        jfix.FixLogon logon = jfix.FixLogon.createFromProfile( message, getCurrencyManager(), this);
        onLogon( message, logon, jclient.login.SessionMgr.LogonType.NORMAL);
        onLoginComplete( nextOrderId);
    }

    private volatile int nextOrderId = 1;

    /** The id the session's next order takes. */
    public int getNextOrderId() { return nextOrderId; }

    /** The login is complete; orders go on from the id given. The API connection is started. */
    public void onLoginComplete( int orderId) {
        if ( orderId > nextOrderId) {
            nextOrderId = orderId;
        }
        startConnection();
    }

    private ixnorel.EntryFilter apiConnection;

    /** Makes the connection API clients are served through; subclasses may make their own. */
    protected ixnorel.EntryFilter createApiConnection() {
        return new ixnorel.EntryFilter( this);
    }

    /** The connection API clients are served through; made on first use. */
    public synchronized ixnorel.EntryFilter getApiConnection() {
        if ( apiConnection == null) {
            apiConnection = createApiConnection();
        }
        return apiConnection;
    }

    /** True while the API connection serves clients. */
    public synchronized boolean isApiRunning() {
        return apiConnection != null && apiConnection.isRunning();
    }

    /** Starts serving API clients unless that already runs. */
    public void startConnection() {
        ixnorel.EntryFilter api = getApiConnection();
        if ( !api.isRunning()) {
            api.startApi();
        }
    }

    private final ReportingManager reportingManager = new ReportingManager();

    /** Starts and stops the session's reporting to the server. */
    public ReportingManager getReportingManager() { return reportingManager; }

    /** The session's telemetry reporting: started once after the logon, stopped with the session. */
    public static final class ReportingManager {
        private boolean started;

        public synchronized void start() {
            if ( started) {
                return;
            }
            started = true;
            feature.telemetry.TelemetryManager.start();
        }

        public synchronized void stop() {
            if ( !started) {
                return;
            }
            started = false;
            feature.telemetry.TelemetryManager.stop();
        }

        public synchronized boolean isStarted() { return started; }
    }

    private final ServiceStates serviceStates = new ServiceStates();

    /** Which of the session's services (data farms) are available and which were started. */
    public ServiceStates getServiceTracker() { return serviceStates; }

    /** Which services are available and which were started, as their events report. */
    public static final class ServiceStates {
        private final Set<jconnection.service.ServiceName> available = ConcurrentHashMap.newKeySet();
        private final Set<jconnection.service.ServiceName> started = ConcurrentHashMap.newKeySet();

        public void markAvailable( jconnection.service.ServiceName service, boolean isAvailable) {
            if ( isAvailable) {
                available.add( service);
            } else {
                available.remove( service);
                started.remove( service);
            }
        }

        /** The service was started; a started service is available too. */
        public void markStarted( jconnection.service.ServiceName service) {
            available.add( service);
            started.add( service);
        }

        public boolean isAvailable( jconnection.service.ServiceName service) { return available.contains( service); }

        public boolean isStarted( jconnection.service.ServiceName service) { return started.contains( service); }
    }

    /** Keeps the per-type entries the logon brought. */
    public void setLogonDetails( jfix.LogonDetails details) {
        sessionContractInfo = logonContractInfo( details);
    }
    private static jfix.ContractInfo<?, ?> logonContractInfo( jfix.LogonDetails details) {
        jfix.ContractInfo<?, ?> info = new jfix.ContractInfo( "");
        info.setComboLeg( details != null && details.getComboLeg() != null ? details.getComboLeg() : new jfix.ComboLeg());
        return info;
    }
    public jfix.ContractInfo2 getContractInfo( String account) { return contractInfos.computeIfAbsent( account, jfix.ContractInfo2::new); }
    public jfix.ContractInfo2 getAccountInfo( String account) { return getContractInfo( account); }
    /** The status entry of the advisor's master account (see masterAccount()). */
    public jfix.ContractInfo2 getMasterAccount() { return getContractInfo( masterAccount()); }
    /** The accounts under the given one (see getSubAccounts); othersOnly leaves the account itself out. */
    public List<String> getAccounts( jalrotor.def.AccountSpec spec, boolean othersOnly) { return getSubAccounts( spec, othersOnly); }
    private final Map<String, jfix.ContractInfo2> contractInfos = new ConcurrentHashMap<>();
    private final ContractInfoStore contractStore = new ContractInfoStore();

    /** The statuses the server reported for the session's accounts. */
    public ContractInfoStore getAccountInfos() { return contractStore; }
    public AccountList getAccountList() { return getAccounts(); }
    public advisor.FAController getFAController() { return getFaController(); }
    /** The advisor's allocation data: accounts, aliases, groups and profiles. */
    public advisor.FAController advisorData() { return getFaController(); }
    /** Whether the advisor already has a group named AllNonProp, so the name is taken. */
    public boolean hasAllNonPropGroup() { return getFaController().getGroups().containsKey( "AllNonProp"); }
    public boolean isAllNonPropReserved() { return hasAllNonPropGroup(); }

    /** The contract infos of the session's accounts, as one store. */
    public ContractInfoStore getContractStore() { return contractStore; }

    /** The contract infos made so far, one per account. */
    public final class ContractInfoStore {
        /** The infos by account, read-only; it follows later additions. */
        public jfix.ContractInfo2 getAccountInfo( String account) { return getContractInfo( account); }
        public Map<String, jfix.ContractInfo2> getContractMap() { return Collections.unmodifiableMap( contractInfos); }
    }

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
    public SettingsConfiguration getConfigurationManager() { return configuration; }
    private static volatile veldaren.table.SharesAndDollarQuantityTogglePopup<?> dollarQuantityToggle;
    /** The shares/dollar toggle the size displays follow; null while none is shown. */
    public static veldaren.table.SharesAndDollarQuantityTogglePopup<?> getDollarQuantityToggle() { return dollarQuantityToggle; }
    public static void setDollarQuantityToggle( veldaren.table.SharesAndDollarQuantityTogglePopup<?> toggle) { dollarQuantityToggle = toggle; }
    /** Whether the contract's market data comes as snapshots rather than a stream. */
    public boolean isSnapshot( Contract2 contract) { return contract != null && contract.getMarketData().isSnapshot(); }

    /** Settings kept per user across sessions. */
    public UserSettings getUserSettings() { return userSettings; }

    private final DefaultsManager defaultsManager = new DefaultsManager( this);

    /** The order default sets of the user. */
    public DefaultsManager getDefaultsManager() { return defaultsManager; }

    /**
     * The preset at the root of the active default set, which every order starts from; an empty
     * preset when the user has no default set.
     */
    public belvalio.OrderDefault getDefaults() {
        belvalio.OrderDefaultSet set = getDefaultsManager().getActive();
        belvalio.OrderDefaultLink root = set == null ? null : set.getRoot();
        belvalio.OrderDefault preset = root == null ? null : root.getOrderDefault();
        return preset != null ? preset : new belvalio.OrderDefault( jfix.ColumnFilter.DEFAULT);
    }

    private ContractSearch contractSearch;
    private PreferredExchangeResolver exchangeResolver;

    private feature.clearing.ClearingHelper clearingHelper;

    /** Fills the clearing combos of the session's pages and updates allocations' clearing. */
    public synchronized feature.clearing.ClearingHelper getClearingHelper() {
        if ( clearingHelper == null) {
            clearingHelper = new feature.clearing.ClearingHelper();
        }
        return clearingHelper;
    }

    /** Shows local changes of the session's orders, as the order services' updater. */
    public OrderUpdater getOrderUpdater() { return getOrderServices().getOrderUpdater(); }

    /** Looks contracts up by symbol for the session's pages. */
    public synchronized ContractSearch getContractLookup() {
        if ( contractSearch == null) {
            contractSearch = new ContractSearch( this);
        }
        return contractSearch;
    }

    /** Finds the contract of a conid on its preferred exchange. */
    public synchronized PreferredExchangeResolver getExchangeResolver() {
        if ( exchangeResolver == null) {
            exchangeResolver = new PreferredExchangeResolver( this);
        }
        return exchangeResolver;
    }
    public UserSettings userSettings() { return userSettings; }

    /** The user's display and behaviour preferences. */
    public UserPreferences getPreferences() { return preferences; }

    /** The style order states are drawn in: COMPACT in the compact display, DEFAULT otherwise. */
    public jfix.FixOrderState getStatusStyle() {
        UserPreferences.DisplaySettings display = preferences == null ? null : preferences.getDisplaySettings();
        return display != null && display.isCompactMode() ? jfix.FixOrderState.COMPACT : jfix.FixOrderState.DEFAULT;
    }
    /** Which columns the user switched off, kept with the user's preferences. */
    public UserPreferences.ColumnSettings columnSettings() { return preferences.getColumnSettings(); }
    public UserPreferences preferences() { return preferences; }

    /** The open watchlist and blotter pages. */
    public WatchlistRegistry getWatchlistRegistry() { return watchlistRegistry; }
    public WatchlistRegistry watchlists() { return watchlistRegistry; }

    /** Opens signed-in web pages for the session. */
    public SsoController ssoController() { return ssoController; }
    public SsoController getSsoManager() { return ssoController; }
    /** The sign-on service of the session's server connection. */
    public feature.ssoserver.SsoService getSsoService() { return feature.ssoserver.SsoService.current(); }

    private Controllers controllers;
    /** The session's details-window controllers. */
    public synchronized Controllers controllers() {
        if ( controllers == null) {
            controllers = new Controllers( this);
        }
        return controllers;
    }

    /** Makes and caches the session's market data objects. */
    public trader.common.factory.MarketDataFactory getMarketDataFactory() { return marketDataFactory; }

    private final trader.order.OrderRouter orderRouter = new trader.order.OrderRouter( this);

    /** Sends the session's orders and cancels to the server. */
    public trader.order.OrderRouter getOrderRouter() { return orderRouter; }

    private volatile OrderNavigator orderNavigator;
    private volatile SessionOrderActions orderActions;

    /** Shows orders in the session's orders blotter. */
    public OrderNavigator getOrderNavigator() {
        OrderNavigator n = orderNavigator;
        if ( n == null) {
            synchronized ( this) {
                if ( orderNavigator == null) orderNavigator = new OrderNavigator( this);
                n = orderNavigator;
            }
        }
        return n;
    }

    /** The order operations the session's menus start, e.g. a cancel. */
    public SessionOrderActions getOrderActions() {
        SessionOrderActions a = orderActions;
        if ( a == null) {
            synchronized ( this) {
                if ( orderActions == null) orderActions = new SessionOrderActions( this);
                a = orderActions;
            }
        }
        return a;
    }
    /** The context orders are made and sent in: this session. */
    public ClientContext getTradingContext() { return this; }
    public trader.order.OrderRouter getRouter() { return orderRouter; }
    public trader.order.OrderRouter getOrderService() { return orderRouter; }
    /** Sends orders through the order router. */
    public OrderSender getOrderSender() { return new OrderSender( getOrderService()); }
    /** The trading rules orders are checked against before they are sent. */
    public trader.order.OrderRules getOrderRules() { return trader.order.OrderRules.INSTANCE; }
    /** Runs actions over lists of orders: the session's order router. */
    public trader.order.OrderRouter getOrderExecutor() { return orderRouter; }
    /** Where orders are checked before they go out. */
    public OrderServices getOrderProcessing() { return getOrderServices(); }
    /** The services of the session's orders; their error log takes problems with entered values. */
    public OrderServices getOrderSession() { return getOrderServices(); }
    /** The services that process the session's orders, as getOrderServices. */
    public OrderServices getOrderProcessor() { return getOrderServices(); }
    private volatile OrderFilter orderFilter = OrderFilter.UNTRANSMITTED;
    /** The orders the session's order actions take; by default those not sent yet. */
    public OrderFilter getOrderFilter() { return orderFilter; }
    public void setOrderFilter( OrderFilter filter) { orderFilter = filter != null ? filter : OrderFilter.UNTRANSMITTED; }
    private volatile String lotMode = "";
    /** The session's lot trading mode; empty when orders are not sized in lots. */
    public String getLotMode() { return lotMode; }
    public void setLotMode( String mode) { lotMode = mode != null ? mode : ""; }

    private final feature.algotrader.AlgoTrader algoTrader = new feature.algotrader.AlgoTrader();
    /** The session's algo trading state. */
    public feature.algotrader.AlgoTrader getAlgoTrader() { return algoTrader; }

    private final AlgoManager algoManager = new AlgoManager( this);
    /** Sends the session's algo settings requests. */
    public AlgoManager algoManager() { return algoManager; }

    private final feature.dividends.DividendCache dividendCache = new feature.dividends.DividendCache();
    /** The dividend schedules the session has loaded. */
    public feature.dividends.DividendCache getDividendCache() { return dividendCache; }
    /** The same as getDividendCache(): the diagnostics read the schedules and packages there. */
    public feature.dividends.DividendCache getDividendManager() { return dividendCache; }
    /** The dividend schedules derived for contracts; the same as getDividendCache(). */
    public feature.dividends.DividendCache getDividendSchedules() { return dividendCache; }

    private final index.IndexCache indexCache = new index.IndexCache();
    /** The index lists the session has fetched, by region code. */
    public index.IndexCache getIndexCache() { return indexCache; }

    private index.BasketRequests basketRequests;
    /** The session's queries for the composition of index baskets, made on first use. */
    public synchronized index.BasketRequests getBasketRequests() { if ( basketRequests == null) { basketRequests = new index.BasketRequests( this); } return basketRequests; }

    private final TradingServices tradingServices = new TradingServices( this);
    /** The session's clearing rules, order presets and unpriced positions. */
    public TradingServices getTradingServices() { return tradingServices; }
    /** The session's trading services: presets, algo definitions and prices for the order checks. */
    public TradingServices backend() { return tradingServices; }
    private final AlertState alertState = new AlertState();
    public AlertState alertState() { return alertState; }
    private final AllocationManager allocationManager = new AllocationManager();
    public AllocationManager allocationManager() { return allocationManager; }
    private final PrecautionSettings precautionSettings = new PrecautionSettings( this);
    /** How order precautions are checked in the session. */
    public PrecautionSettings checkSettings() { return precautionSettings; }
    /** The precaution settings the server sent, as checkSettings. */
    public PrecautionSettings serverSettings() { return precautionSettings; }
    private final SymbolNames symbolNames = new SymbolNames();
    public SymbolNames symbolNames() { return symbolNames; }
    private final RefContracts refContracts = new RefContracts();
    public RefContracts refContracts() { return refContracts; }
    private final OrderGroups orderGroups = new OrderGroups( this);
    public OrderGroups orderGroups() { return orderGroups; }
    /** The advisor has allocation profiles set up. */
    public boolean hasAllocationProfiles() { return isAdvisorAccount() && getFaController().getProfiles().size() > 0; }
    /** What the connection to the trading server is synchronized on: the connection, or the session before there is one. */
    public Object jtsChannel() { jconnection.Connection c = connection; return c != null ? c : this; }
    private final Eligibility eligibility = new Eligibility();
    /** Why contracts may not be traded, as the server told. */
    public Eligibility getEligibility() { return eligibility; }
    /** The session as the keeper of its settings (getSettings). */
    public ClientContext getSettingsManager() { return this; }
    /** The company events calendar of the session. */
    public feature.company.DialogHost getDialogHost() { return getServices().getFinancialValue(); }
    private final OrderEntrySettings orderEntrySettings = new OrderEntrySettings( this);
    /** The settings order entry reads. */
    public OrderEntrySettings getOrderEntrySettings() { return orderEntrySettings; }
    /** The session's order presets. */
    public TradingServices.OrderDefaults getOrderDefaults() { return tradingServices.getOrderDefaults(); }

    private volatile ExecutionHandlers executionHandlers;

    /** Where execution reports of special kinds of orders (crosses) go. */
    public ExecutionHandlers getExecutionHandlers() {
        if ( executionHandlers == null) {
            synchronized ( this) {
                if ( executionHandlers == null) {
                    executionHandlers = new ExecutionHandlers( this);
                }
            }
        }
        return executionHandlers;
    }

    /** The order size of the default preset; 0 while the presets are not loaded or it has none. */
    public int getDefaultOrderSize() {
        TradingServices.OrderDefaults defaults = getOrderDefaults();
        belvalio.OrderDefaultSet set = defaults == null ? null : defaults.getDefaultSet();
        belvalio.OrderDefaultLink root = set == null ? null : set.getRoot();
        belvalio.OrderDefault preset = root == null ? null : root.getPreset();
        return preset == null || preset.getSize() == Integer.MAX_VALUE ? 0 : preset.getSize();
    }

    private final PortfolioManager portfolioManager = new PortfolioManager();
    /** The orders the portfolio follows and the positions it leaves out. */
    public PortfolioManager getPortfolioManager() { return portfolioManager; }
    /** The account data the P&L columns read: the portfolio bookkeeping. */
    public PortfolioManager getAccountData() { return portfolioManager; }

    private final MarketDataSettings marketDataSettings = new MarketDataSettings();
    /** The session's market data choices. */
    public MarketDataSettings getMarketDataSettings() { return marketDataSettings; }

    private final jclient.record.PermissionRecords permissionRecords = new jclient.record.PermissionRecords();
    /** The market data permissions per contract. */
    public jclient.record.PermissionRecords getPermissionRecords() { return permissionRecords; }

    /** The advisor's groups, profiles and allocation methods. */
    public advisor.Account2 getAllocationManager() { return getFaController().allocations(); }

    private volatile feature.market.ISizeDisplay sizeDisplay;
    /** How the session shows sizes that no contract display covers; plain numbers until set. */
    public feature.market.ISizeDisplay getSizeDisplay() { return sizeDisplay != null ? sizeDisplay : feature.market.NullSizeDisplay.INSTANCE; }
    public void setSizeDisplay( feature.market.ISizeDisplay display) { this.sizeDisplay = display; }

    /** Decimals of sizes: fractional trading allows jalrotor.AccountNames.SIZE_DECIMALS, else whole units. */
    public int getPrecision() { return isFractionalTrading() ? jalrotor.AccountNames.SIZE_DECIMALS : 0; }

    private final PositionServices positionServices = new PositionServices();
    /** Which position rows the user may see values of. */
    public PositionServices getPositionServices() { return positionServices; }

    /**
     * The sites each service of the session can be reached at, as the server's service
     * definitions gave them; a service tracker picks its addresses from the sites of its service.
     */
    public static final class ServiceTopology {
        private final java.util.Map<jconnection.service.ServiceName, java.util.List<jconnection.service.ServiceSite>> sitesByService =
                new java.util.concurrent.ConcurrentHashMap<>();

        /** The sites of the service, in the order they were defined; empty for an unknown service. */
        public java.util.List<jconnection.service.ServiceSite> getSites( jconnection.service.ServiceName service) {
            java.util.List<jconnection.service.ServiceSite> sites = service == null ? null : sitesByService.get( service);
            return sites == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>( sites);
        }

        /** Replaces the sites of the service; none forgets the service. */
        public void setSites( jconnection.service.ServiceName service, java.util.List<jconnection.service.ServiceSite> sites) {
            if ( sites == null || sites.isEmpty()) {
                sitesByService.remove( service);
            } else {
                sitesByService.put( service, new java.util.concurrent.CopyOnWriteArrayList<>( sites));
            }
        }

        /** Adds a site to the service unless it already is one of its sites. */
        public void addSite( jconnection.service.ServiceName service, jconnection.service.ServiceSite site) {
            java.util.List<jconnection.service.ServiceSite> sites =
                    sitesByService.computeIfAbsent( service, s -> new java.util.concurrent.CopyOnWriteArrayList<>());
            ((java.util.concurrent.CopyOnWriteArrayList<jconnection.service.ServiceSite>) sites).addIfAbsent( site);
        }
    }

    /** The web region settings of the session: whether web addresses come from the server's address book. */
    public static final class RegionSettings {
        private volatile twslaunch.trader.common.url.WebRegionMgr$CookbookMode cookbookMode =
                twslaunch.trader.common.url.WebRegionMgr$CookbookMode.AUTO;

        /** The cookbook mode; AUTO until one is set. */
        public twslaunch.trader.common.url.WebRegionMgr$CookbookMode getCookbookMode() { return cookbookMode; }

        /** Sets the cookbook mode; null goes back to AUTO. */
        public void setCookbookMode( twslaunch.trader.common.url.WebRegionMgr$CookbookMode mode) {
            cookbookMode = mode == null ? twslaunch.trader.common.url.WebRegionMgr$CookbookMode.AUTO : mode;
        }
    }

    private final ServiceTopology serviceTopology = new ServiceTopology();
    private final RegionSettings regionSettings = new RegionSettings();

    /** The sites the session's services can be reached at. */
    public ServiceTopology getServiceTopology() { return serviceTopology; }

    /** The session's web region settings. */
    public RegionSettings getRegionMgr() { return regionSettings; }

    private final Workspace workspace = new Workspace();
    /** The session's workspace. */
    public Workspace getWorkspace() { return workspace; }

    public Workspace workspace() { return workspace; }
    private final belvalio.WindowsSettings windowsSettings = new belvalio.WindowsSettings();
    /** The configurations of the windows the session opened, by key. */
    public belvalio.WindowsSettings windowConfigurations() { return windowsSettings; }
    /** The configurations of the windows the session opened, for the dialogs that keep theirs. */
    @Override
    public belvalio.WindowsSettings getWindowSettings() { return windowsSettings; }
    /** Saved size of the window with the key; null when none was saved. */
    public java.awt.Dimension windowSize( String key) {
        belvalio.WindowConfiguration window = windowsSettings.find( key);
        return window == null || window.getBounds().isEmpty() ? null : window.getBounds().getSize();
    }

    private advisor.FAController faController;

    /** The advisor's groups, profiles and allocation rules of this session, made on first use. */
    public synchronized advisor.FAController getFaController() {
        if ( faController == null) {
            faController = new advisor.FAController( this);
        }
        return faController;
    }

    public advisor.FAController faController() { return getFaController(); }

    /** Whether orders for the account, and the contract when one is given, may not be placed. */
    public boolean isRestrictedAccount( String account, Contract2 contract) {
        if ( isRestricted() || ( account != null && getAccountRegistry().isExcluded( account))) {
            return true;
        }
        return contract != null && !canTrade( contract);
    }

    private final trader.tab.TabManager tabManager = new trader.tab.TabManager();

    /** The session's open tab containers and their desktop settings. */
    public trader.tab.TabManager getTabManager() {
        return tabManager;
    }

    private final trader.quotedetails.snapshot.SnapshotQuoteService snapshotQuoteService = new trader.quotedetails.snapshot.SnapshotQuoteService();

    /** Paces snapshot quote requests and keeps the server's messages about them. */
    public trader.quotedetails.snapshot.SnapshotQuoteService getSnapshotService() {
        return snapshotQuoteService;
    }

    /** Whether some window still subscribes to the contract's data. */
    public boolean isContractInUse(Contract2 contract) {
        return !Contract2.isNull(contract) && contract.getSubscriptions().isWanted();
    }

    private final trader.tab.WindowActivator windowActivator = new trader.tab.WindowActivator();

    /** Brings tab windows to front. */
    public trader.tab.WindowActivator getWindowActivator() {
        return windowActivator;
    }

    private final AccountService accountService = new AccountService(this);

    /** Account lookups of the session. */
    public AccountService accountService() {
        return accountService;
    }

    /** The advisor's groups, profiles and preset allocation params. */
    public advisor.Account2 allocations() {
        return getFaController().allocations();
    }

    public advisor.Account2 getAccountGroups() {
        return allocations();
    }

    /** The services that work on the session's orders; made on first use. */
    public synchronized OrderServices getOrderServices() {
        if ( orderServices == null) {
            orderServices = new OrderServices( this);
        }
        return orderServices;
    }
    private OrderServices orderServices;

    /** The positions the account holds; with includeFlat also those closed to zero. */
    public List<talrenex.TradingSnapshot> getPositions( jalrotor.def.AccountSpec account, boolean includeFlat) {
        talrenex.AccountTradingSummary summary = getTradingSummaries().get( account);
        return includeFlat ? summary.getAllPositions() : summary.getRelevantSnapshots();
    }

    /** The session's windows. */
    public FrameManager getFrameManager() { return frameManager; }
    private final LayoutPersistence layoutPersistence = new LayoutPersistence( this);
    /** Keeps the layouts the user changed with the session's settings. */
    public LayoutPersistence layoutPersistence() { return layoutPersistence; }
    /** The frame windows open over when no other desktop frame hosts them: the main window. */
    public DesktopFrame getDefaultFrame() { return getMainFrame(); }
    private final FrameManager frameManager = new FrameManager();

    /** The session's hotkey actions and their scope. */
    public pelbetec.HotkeyService getHotkeyService() { return hotkeyService; }
    private final feature.selector.FeatureManager featureManager = new feature.selector.FeatureManager( this);
    /** The session's features as settings pages see them: switches, action features and their listeners. */
    public feature.selector.FeatureManager getFeatureManager() { return featureManager; }
    private feature.buttons.ButtonGroupsService buttons;
    /** The session's buttons windows and button groups, as the settings pages reach them. */
    public synchronized feature.buttons.ButtonGroupsService getButtons() {
        if ( buttons == null) {
            buttons = new feature.buttons.ButtonGroupsService( getServices().getWindowManager());
        }
        return buttons;
    }
    public pelbetec.HotkeyService getHotkeyConfiguration() { return hotkeyService; }
    private final pelbetec.HotkeyService hotkeyService = new pelbetec.HotkeyService( this);

    /** The web apps open in the session. */
    public feature.webapp.WebAppManager getWebAppManager() { return webAppManager; }
    private final feature.webapp.WebAppManager webAppManager = new feature.webapp.WebAppManager();

    /** The historical market data side of the session. */
    public HmdsClient hmdsClient() { return hmdsClient; }
    /** The historical data queries of the session and the clients that made them. */
    public solleza.cache.QueryCache getHmdsSessions() { return solleza.cache.QueryCache.getInstance(); }
    private final HmdsClient hmdsClient = new HmdsClient( this);
    /** Same as hmdsClient(). */
    public HmdsClient getHmds() { return hmdsClient; }

    /** The user's permission for FX market data. */
    public Permissions.Service getFxPermission() { return permissions.fx(); }
    /** The user's permission for the FX dealing venue's data and trading. */
    public Permissions.Service getIdealProPermission() { return permissions.idealPro(); }

    private final MarketDataStatus marketDataStatus = new MarketDataStatus( this);
    /** The market data lines the session holds, as the status bar shows them. */
    public MarketDataStatus getMarketDataStatus() { return marketDataStatus; }

    private volatile ixnorel.SubscriptionManager apiSubscriptions;
    /** The market data lines of the API clients; null unless the session serves the API. */
    public synchronized ixnorel.SubscriptionManager getSubscriptionManager() {
        if ( !isApiMode()) {
            return null;
        }
        if ( apiSubscriptions == null) {
            apiSubscriptions = new ixnorel.SubscriptionManager( this);
        }
        return apiSubscriptions;
    }

    /** The advisor setup: groups and the model filter. */
    public feature.advisorsetup.core.AdvisorSetup getAdvisorSetup() { return advisorSetup; }
    private final feature.advisorsetup.core.AdvisorSetup advisorSetup = new feature.advisorsetup.core.AdvisorSetup( this);

    /** Contract lookups by conid, from the registry or the server. */
    public ContractManager getContractManager() { return contractManager; }
    public ContractManager getSecDefService() { return contractManager; }
    /** Requests contract details by conid: the contract lookups of the session. */
    public ContractManager getContractRequester() { return contractManager; }
    private final ContractEditors contractEditors = new ContractEditors();

    /** The windows entering orders for contracts. */
    public ContractEditors getOrderEntryMode() { return contractEditors; }

    /** The contract service; the same as getSecDefService. */
    public ContractManager getSecDefManager() { return contractManager; }
    /** The contract lookups of the session, as getContractManager. */
    public ContractManager getContractService() { return contractManager; }
    /** The session's option exercise state; made on first use and kept among the services under its name. */
    public synchronized trader.exercise.ExerciseManager getExerciseManager() {
        Object known = getServices().lookup( trader.exercise.ExerciseManager.SERVICE_NAME);
        if ( known instanceof trader.exercise.ExerciseManager) return (trader.exercise.ExerciseManager) known;
        trader.exercise.ExerciseManager manager = new trader.exercise.ExerciseManager();
        getServices().register( trader.exercise.ExerciseManager.SERVICE_NAME, manager);
        return manager;
    }
    private final portfolio.model.SnapshotService snapshotService = new portfolio.model.SnapshotService( this);
    /** Loads account snapshots (positions and cash) for the models. */
    public portfolio.model.SnapshotService snapshotService() { return snapshotService; }
    /** The advisor's store of models, looked up by name through registry(). */
    public advisor.Account2 modelStore() { return getAccountGroups(); }
    /** Tells which accounts hold a contract. */
    public talrenex.AccountSummaryFactory accountRouter() { return getTradingSummaries(); }
    public ClientServices marketDataService() { return namedServices; }
    private final jclient.currency.CurrencyService currencyService = new jclient.currency.CurrencyService();
    public jclient.currency.CurrencyService getCurrencyService() { return currencyService; }
    public ContractManager contractDetails() { return contractManager; }
    /** The loader the session asks contract definitions by id with, as getServices().contractResolver(). */
    public SecDefBatchLoader secDefRequests() { return getServices().contractResolver(); }
    /** The definition service, the same as getSecDefService. */
    public ContractManager secdefService() { return contractManager; }
    /** The settings of the session's definition lookups by symbol: derivatives of the symbol included. */
    public jfix.RequestBase secdefOptions() {
        jfix.RequestBase options = new jfix.RequestBase();
        options.setDerivative( true);
        return options;
    }
    public ContractManager getContractResolver() { return contractManager; }

    /** The market data subscriptions by security type, and the page that manages them. */
    public SubscriptionService subscriptions() { return namedServices.getSubscriptionService(); }
    public SubscriptionService subscriptionManager() { return subscriptions(); }
    private final ContractManager contractManager = new ContractManager( this);
    private final SessionEventBus eventBus = new SessionEventBus( this);
    /** The hub of server events several parts wait for, such as security definitions. */
    public SessionEventBus getEventBus() { return eventBus; }
    public SessionEventBus getEvents() { return eventBus; }
    private final trader.order.ContractStatusColumn contractStatus = new trader.order.ContractStatusColumn( this);
    /** The preset tree new orders take their defaults from and the preset link applied last. */
    public trader.order.ContractStatusColumn getContractStatus() { return contractStatus; }
    public trader.order.ContractStatusColumn getContractStatusColumn() { return contractStatus; }
    /** The open watchlist and blotter pages. */
    public WatchlistRegistry getBlotter() { return watchlistRegistry; }
    /** The open watchlist and blotter pages, as their tabs are ordered. */
    public WatchlistRegistry getBlotterModel() { return watchlistRegistry; }

    private final javax.swing.SingleSelectionModel blotterSelection = new javax.swing.DefaultSingleSelectionModel();
    /** Which of the open blotter pages is selected, by its index in getBlotterModel(). */
    public javax.swing.SingleSelectionModel getSelectionModel() { return blotterSelection; }

    /** The advisor's allocation settings: group defaults and preset flags. */
    public advisor.Account2 faSettings() {
        return allocations();
    }

    /** The display switches of the settings dialog. */
    public SettingsConfiguration.Display display() { return configuration.display(); }

    private final SetupPresets setupPresets = new SetupPresets();
    /** The links the advisor setup messages open, from the session's settings. */
    public SetupPresets presets() { return setupPresets; }

    private final FaConfigurationPresets faConfigurationPresets = new FaConfigurationPresets();

    /** The financial advisor configuration presets: the defaults the session keeps of the server's copy. */
    public final class FaConfigurationPresets {
        /**
         * Removes the presets: the session's copy of the configuration defaults is dropped; the
         * callback is told whether that was done (false while no session connection is up).
         */
        public void removeRemote( jalrotor.models.Callback<Boolean> callback) {
            boolean connected = connection != null;
            if ( connected) {
                faConfig().defaults().root().clear();
            }
            if ( callback != null) {
                callback.execute( Boolean.valueOf( connected));
            }
        }
    }

    /** Links of the advisor setup messages; each is read from the session's settings when asked for. */
    public final class SetupPresets {
        /** The page about allocation groups. */
        public jfix.PresetValueHandle groupPresets() { return link( "allocationGroupsUrl"); }
        /** The page about allocation profiles. */
        public jfix.PresetValueHandle profilePresets() { return link( "allocationProfilesUrl"); }
        /** The order presets of the session and their copy on the server. */
        public jfix.PresetSender orderPresets() { return getPresetSender(); }
        /** The financial advisor configuration presets of the session. */
        public FaConfigurationPresets faConfigurationPresets() { return faConfigurationPresets; }

        private jfix.PresetValueHandle link( String key) {
            String url = getLinks().getUrl( key);
            return new jfix.PresetValueHandle( url == null || url.isEmpty() ? null : url);
        }
    }

    private final BalancePresets balancePresets = new BalancePresets();
    /** The links of the advisor setup models messages, from the session's settings. */
    public BalancePresets getBalances() { return balancePresets; }

    /** Links of the advisor setup models messages; each is read from the session's settings when asked for. */
    public final class BalancePresets {
        /** The page of the models message. */
        public jfix.PresetValueHandle getPrimary() { return link( "modelsUrl"); }
        /** The page of the models instructions. */
        public jfix.PresetValueHandle getSecondary() { return link( "modelsInstructionsUrl"); }

        /** The balances the server last reported for the account; empty until some arrive. */
        public trader.cm.BalanceKind getBalance( jalrotor.def.AccountSpec account) {
            return getBalanceService().balancesOf( account);
        }

        /** The net liquidation value of all the session's accounts together; Double.MAX_VALUE while not known. */
        public double getTotal() {
            return getPortfolio().getTotalNlv();
        }

        private jfix.PresetValueHandle link( String key) {
            String url = getLinks().getUrl( key);
            return new jfix.PresetValueHandle( url == null || url.isEmpty() ? null : url);
        }
    }

    private final SessionSubmitter orderSubmitter = new SessionSubmitter();

    /** Where the session's lookups and hedge orders are submitted. */
    public SessionSubmitter getOrderSubmitter() { return orderSubmitter; }

    /** Submits orders for the session as a whole: lookup results over the main window, and the hedges of delta-neutral orders. */
    public final class SessionSubmitter implements jsecdef.OrderSubmitter {
        @Override
        public java.awt.Window getOwnerWindow() {
            return getMainFrame();
        }

        /**
         * Sends the hedge of a delta-neutral order: an order of the hedge type on the order's
         * underlying, on the side opposite the source order, attached to the parent and sent for
         * the account. With transmitNow it goes out at once; otherwise it waits with the target
         * among the session's orders. done hears whether it went out (or was kept).
         */
        public void submit( Order order, String account, Order parent, Order source, Order target, syvivio.OrderType hedgeType,
                            boolean transmitNow, jalrotor.models.Callback<Boolean> done) {
            Contract2 underlying = order == null ? null : order.getUnderlying();
            if ( Contract2.isNull( underlying) || hedgeType == null) {
                if ( done != null) {
                    done.execute( Boolean.FALSE);
                }
                return;
            }
            Order hedge = new Order( underlying, account);
            hedge.setOrderType( hedgeType);
            hedge.setSide( source != null && source.isBuy() ? Order.SELL : Order.BUY);
            hedge.setFlag( Order.Flag.HEDGE, true);
            hedge.setParent( parent != null ? parent : target);
            if ( transmitNow) {
                getOrderManager().transmit( hedge, false, true, false, null, ( o, sent) -> {
                    if ( done != null) {
                        done.execute( Boolean.valueOf( sent));
                    }
                });
            } else {
                getOrderRegistry().add( hedge);
                if ( done != null) {
                    done.execute( Boolean.TRUE);
                }
            }
        }
    }

    private final KnownAccounts knownAccounts = new KnownAccounts();
    /** The account ids of the session, to tell known accounts from others. */
    public KnownAccounts accountSpecs() { return knownAccounts; }

    /** The account ids the session knows. */
    public final class KnownAccounts {
        public boolean isKnown( String accountId) { return isKnownAccount( accountId); }
    }

    private final GroupStore groupStore = new GroupStore();
    /** The allocation groups of the session, by profile, and where each group is allowed. */
    public GroupStore groupStore() { return groupStore; }

    /** Allocation groups known to the session, each under the profile it belongs to (none for a null profile). */
    public static final class GroupStore {
        private final java.util.Set<String> groups = java.util.concurrent.ConcurrentHashMap.newKeySet();
        private final java.util.Set<String> allowed = java.util.concurrent.ConcurrentHashMap.newKeySet();

        private static String key( String... parts) {
            StringBuilder sb = new StringBuilder();
            for ( String part : parts) {
                sb.append( part == null ? "" : part).append( '\u0001');
            }
            return sb.toString();
        }

        public boolean hasGroup( String group, String profile) {
            return groups.contains( key( group, profile));
        }

        /** Records the group under the profile; the callback, when given, hears the group's name. */
        @SuppressWarnings( { "rawtypes", "unchecked" })
        public void addGroup( String group, String profile, jalrotor.models.Callback cb) {
            groups.add( key( group, profile));
            if ( cb != null) {
                cb.execute( group);
            }
        }

        /** Allows the group key in the account for the profile. */
        public void allowGroupIn( String key, String account, String profile) {
            allowed.add( key( key, account, profile));
        }

        /** Whether the group key is allowed in the account for the profile, or for the account under any profile. */
        public boolean isGroupAllowedIn( String key, String account, String profile) {
            return allowed.contains( key( key, account, profile)) || allowed.contains( key( key, account, null));
        }
    }

    private final FaConfig faConfig = new FaConfig();
    /** The financial advisor configuration of the session. */
    public FaConfig faConfig() { return faConfig; }

    /** The financial advisor configuration: its default values by key. */
    public static final class FaConfig {
        private final FaDefaults defaults = new FaDefaults();
        public FaDefaults defaults() { return defaults; }
    }

    /** The default values of the financial advisor configuration. */
    public static final class FaDefaults {
        private final Map<String, Object> root = new java.util.concurrent.ConcurrentHashMap<>();
        /** The values by key; the map is live. */
        public Map<String, Object> root() { return root; }
    }

    private final SessionPageContext pageContext = new SessionPageContext();

    /** The context the session's page commands run in. */
    public SessionPageContext getPageContext() { return pageContext; }

    /** The context pages of the session run in: the session itself. */
    public final class SessionPageContext implements PageContext {
        public ClientContext getSession() { return ClientContext.this; }
    }

    private final RebalanceTargets rebalanceTargets = new RebalanceTargets();

    /** The target quantities of the open rebalance, by contract. */
    public RebalanceTargets getRebalanceModel() { return rebalanceTargets; }

    /** Target quantities the rebalance sets for contracts, by contract id. */
    public static final class RebalanceTargets {
        private final Map<Integer, Double> targets = new java.util.concurrent.ConcurrentHashMap<>();

        /** Records the quantity the rebalance aims at for the contract; an unknown quantity removes it. */
        public void setTargetQuantity( Contract2 contract, double quantity) {
            if ( contract == null) {
                return;
            }
            if ( Double.isNaN( quantity) || quantity == Double.MAX_VALUE) {
                targets.remove( contract.getConid());
            } else {
                targets.put( contract.getConid(), quantity);
            }
        }

        /** The quantity the rebalance aims at for the contract; Double.MAX_VALUE when it has none. */
        public double getTargetQuantity( Contract2 contract) {
            Double q = contract == null ? null : targets.get( contract.getConid());
            return q == null ? Double.MAX_VALUE : q;
        }

        public void clear() {
            targets.clear();
        }
    }

    /** Whether the session works in an account spec. */
    public boolean hasAccountSpec() { return getAccountSpec() != null; }

    private final MessageSender messageSender = new MessageSender();
    /** Sends requests of the session to the server. */
    public MessageSender getMessageSender() { return messageSender; }

    /** Sends requests over the session's connection. */
    public final class MessageSender {
        /** Sends the request; false when there is no connection or the write failed. */
        public boolean send( jfix.FixComponent request) { return ClientContext.this.send( request); }
    }

    private final ReferenceData referenceData = new ReferenceData();
    /** The reference data the server sent: the currencies and where they trade. */
    public ReferenceData getReferenceData() { return referenceData; }

    /** Reference data of the session. */
    public static final class ReferenceData {
        private final Currencies currencies = new Currencies();
        public Currencies getCurrencies() { return currencies; }
    }

    /** The currencies of the reference data, by code (compared without case). */
    public static final class Currencies {
        private final Map<String, syvivio.Currency> byCode = new java.util.concurrent.ConcurrentHashMap<>();

        /** Records the currency under its code. */
        public void add( syvivio.Currency currency) {
            if ( currency != null) {
                byCode.put( currency.toString(), currency);
            }
        }

        /** The currency of the code; null when the reference data has none. */
        public syvivio.Currency find( String code) {
            return code == null ? null : byCode.get( code.trim().toUpperCase( java.util.Locale.ROOT));
        }
    }

    /**
     * Subscribes the session to the account or model spec: the request goes to the server, and
     * with notify the balance service makes it current and tells its account listeners.
     */
    public void subscribeAccount( jalrotor.def.AccountSpec spec, boolean notify) {
        if ( spec == null) {
            return;
        }
        send( new jfix.FixAccountSpecRequest( spec, trader.cm.BalanceService.getAccountLabel( spec)));
        if ( notify) {
            balanceService.setCurrentAccount( spec);
        }
    }

    /** The account aliases stored for the session, looked up by account. */
    public advisor.Account2 aliases() {
        return allocations();
    }

    public advisor.Account2 getAllocationData() {
        return allocations();
    }

    private final OrderRegistry orderRegistry = new OrderRegistry();
    /** The orders of the session. */
    public OrderRegistry orders() { return orderRegistry; }
    private volatile jalrotor.AccountFilter accountFilter = jalrotor.AccountFilter.DEFAULT;

    /** The orders of the session and who listens to them. */
    public OrderRegistry getOrderRegistry() { return orderRegistry; }

    private final jclient.page.PageRegistry pageRegistry = new jclient.page.PageRegistry();

    /** The openers of the pages that open on their own, e.g. the allocation page of an order. */
    public jclient.page.PageRegistry getPageRegistry() { return pageRegistry; }
    /** The session's orders, as getOrderRegistry. */
    public OrderRegistry getOrders() { return orderRegistry; }
    /** Where listeners hear of the session's orders being added, changed and removed: the registry. */
    public OrderRegistry getOrderEvents() { return orderRegistry; }
    private final talnozo.MarketRulesRegistry rulesRegistry = new talnozo.MarketRulesRegistry();
    /** The market rules the server sent, by id, name and exchange. */
    public talnozo.MarketRulesRegistry getRulesRegistry() { return rulesRegistry; }
    public talnozo.MarketRulesRegistry getMarketRulesRegistry() { return rulesRegistry; }
    /** The price rules of the security type on the exchange, from the rules registry. */
    public talnozo.TradingRules getTradingRules( jfix.ColumnFilter secType, String exchange, String currency, String primaryExchange) {
        return rulesRegistry.getTradingRules( secType, exchange, currency, primaryExchange);
    }
    /** Where the session's orders are kept: the order registry. */
    public OrderRegistry orderStore() { return orderRegistry; }

    private final TickDispatcher tickDispatcher = new TickDispatcher();

    /** Hands the session's ticks to the listeners of each kind. */
    public TickDispatcher getTickDispatcher() { return tickDispatcher; }
    public OrderRegistry getOrderModel() { return orderRegistry; }
    /** The session's orders, tested against an order condition. */
    public OrderRegistry getOrderFilters() { return orderRegistry; }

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
    public java.beans.PropertyChangeSupport getPropertyChangeSupport() { return propertySupport; }
    /** The session's property changes by name (settings, permissions); the same as getPropertySupport. */
    public java.beans.PropertyChangeSupport getRecord() { return propertySupport; }
    /** Fires "Volatility Units" when the user changes the volatility units. */
    public java.beans.PropertyChangeSupport getVolatilityUnitsProperty() { return propertySupport; }

    private final BeanFactory beanFactory = new BeanFactory();
    /** The session's shared objects by name. */
    public BeanFactory getBeanFactory() { return beanFactory; }
    /** The licence check of this installation. */
    public iserver.LicenseCheck getLicense() { return iserver.LicenseCheck.getInstance(); }

    /** Tells the listener when the named session setting (e.g. "Configuration") changes. */
    public void addObserver( String property, java.beans.PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener( property, listener);
    }

    private final PostLogonObserverSupport postLogonObservers = new PostLogonObserverSupport();

    /** Tells the observer after each logon of the given scopes (first logon, relogon). */
    public void addObserver( PostLogonObserverSupport.Observer observer, PostLogonObserverSupport.Scope... scopes) {
        postLogonObservers.addObserver( observer, scopes);
        LOGON_EVENTS.add( postLogonObservers);
    }

    private final jutils.ListenerList<Boolean> sessionEvents = new jutils.ListenerList<>();

    /** Told true when the session's connection comes back and false when it is lost. */
    public jutils.ListenerList<Boolean> getSessionEvents() { return sessionEvents; }

    /** Runs work on the event thread after the current event. */
    public jclient.action.Dispatcher getUiExecutor() { return dispatcher; }
    public jclient.action.Dispatcher getUiQueue() { return dispatcher; }
    public jclient.action.Dispatcher uiQueue() { return dispatcher; }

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
    public UserPreferences.DisplaySettings displaySettings() { return preferences.getDisplaySettings(); }

    /** How prices are shown (see UserPreferences.PriceDisplay). */
    public int displayMode() { return preferences.getPriceDisplay().getMode(); }

    public ApplicationMode getMode() { return applicationMode; }

    /** The session's account setup and feature switches answer on the session itself. */
    public ClientContext accountSetup() { return this; }
    public ClientContext getFeatureSelector() { return this; }
    public ClientContext getServerSession() { return this; }
    public ClientContext login() { return this; }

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
    public MainWindow getFrame() { return getMainFrame(); }
    /** The window the session's messages are shown over: the main window. */
    public java.awt.Window getWindow() { return getMainFrame(); }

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
    /** The selectors and the registry of their menu items, as getSelector. */
    public feature.selector.NodeSelector getSelectorSupport() { return selector; }
    public feature.selector.NodeSelector nodeSelector() { return selector; }
    /** The session's ticker (trading buttons column) feature; listed in the selector on first use. */
    public synchronized feature.selector.Feature tickerFeature() {
        feature.selector.Feature feature = selector.getFeatures().get( "TICKER");
        if ( feature == null) {
            feature = new feature.selector.Feature( "TICKER");
            selector.getFeatures().add( feature);
        }
        return feature;
    }
    /** Turns the session's feature with the id on or off; an unknown id changes nothing. */
    public void select( String featureId, boolean on) {
        feature.selector.Feature feature = selector.getFeatures().get( featureId);
        if ( feature != null) {
            selector.select( feature, on);
        }
    }
    private final pelbetec.selection.SelectionManager selectionManager = new pelbetec.selection.SelectionManager();
    /** The selected window and contract of the session, which selection hotkeys act on. */
    public pelbetec.selection.SelectionManager getSelectionManager() { return selectionManager; }
    /** The trading side of the session: its selection, orders and routing. */
    public ClientContext getTradingEngine() { return this; }
    /** The desktop side of the session: its windows, through getWindowManager. */
    public ClientContext getDesktop() { return this; }

    /** The open tab windows of the application. */
    public TabWindowList getWindowList() { return new TabWindowList(); }
    private final ChartViewOpener timeAndSales = new ChartViewOpener( "time and sales");
    private final ChartViewOpener multiTimeAndSales = new ChartViewOpener( "multi time and sales");
    /** Opens the time and sales of one contract. */
    public ChartViewOpener timeAndSales() { return timeAndSales; }
    /** Opens one time and sales view of several contracts. */
    public ChartViewOpener multiTimeAndSales() { return multiTimeAndSales; }
    private volatile calvarel.ia.gui.LookAndFeelKeys.LFStyle buttonStyle = calvarel.ia.gui.LookAndFeelKeys.LFStyle.DEFAULT;
    /** The look and feel style new toolbars give their buttons. */
    public calvarel.ia.gui.LookAndFeelKeys.LFStyle getButtonStyle() { return buttonStyle; }
    public void setButtonStyle( calvarel.ia.gui.LookAndFeelKeys.LFStyle style) { buttonStyle = style != null ? style : calvarel.ia.gui.LookAndFeelKeys.LFStyle.DEFAULT; }
    private final ia.PnlParamsCache pnlParamsCache = new ia.PnlParamsCache();
    /** The P&L params of the session's contracts, by contract id. */
    public ia.PnlParamsCache pnlParamsCache() { return pnlParamsCache; }
    public feature.selector.NodeSelector getSelectors() { return selector; }
    public feature.selector.NodeSelector getSelectorManager() { return selector; }
    public feature.selector.NodeSelector getSelectorModel() { return selector; }
    private final jcolumn.AttributeRegistry attributeRegistry = new jcolumn.AttributeRegistry( this);
    /** The order attributes of the session by id, whose display refresh switches on their selector category. */
    public jcolumn.AttributeRegistry getAttributeRegistry() { return attributeRegistry; }
    public jcolumn.AttributeRegistry getRecordModelProvider() { return attributeRegistry; }

    private final DataServices dataServices = new DataServices( this);
    private final feature.company.CompanyServices companyServices = new feature.company.CompanyServices();
    private final trader.alert.data.AlertService alertService = new trader.alert.data.AlertService();
    private final feature.company.ratios.RatiosService ratiosService = new feature.company.ratios.RatiosService();
    private final torlerel.TickSources tickSources = new torlerel.TickSources();

    /** News feeds, fundamentals reports and contract details of the session. */
    public DataServices getDataServices() { return dataServices; }
    /** Fundamentals sections and similar-products scans of the session. */
    public feature.company.CompanyServices getCompanyServices() { return companyServices; }
    /** The services the product scanners use (similar products and the like); the same as getCompanyServices(). */
    public feature.company.CompanyServices getScanner() { return companyServices; }
    /** The fundamentals of companies the session offers. */
    public feature.company.fundamentals.FundamentalsService getFundamentals() { return companyServices.getFundamentalsService(); }
    /** The user's content subscriptions (fundamentals and legacy fundamentals), kept by the fundamentals service. */
    public feature.company.fundamentals.FundamentalsService getSubscriptions() { return getFundamentals(); }
    /** Who follows changes of the session's alerts. */
    public trader.alert.data.AlertService getAlertService() { return alertService; }
    private final trader.alert.data.AlertData alertData = new trader.alert.data.AlertData();
    /** Who is told when an alert of the session changes or is removed. */
    public trader.alert.data.AlertData getAlertData() { return alertData; }
    private final trader.alert.data.AlertStore alertStore = new trader.alert.data.AlertStore( alertData);
    /** The alerts of the session. */
    public trader.alert.data.AlertStore getAlertStore() { return alertStore; }
    private final trader.alert.AlertManager alertManager = new trader.alert.AlertManager( this);
    /** Keeps, sends and edits the session's alerts. */
    public trader.alert.AlertManager getAlertManager() { return alertManager; }
    /** The alert service of the session: the manager that keeps, sends and edits its alerts. */
    public trader.alert.AlertManager alertService() { return alertManager; }
    private final trader.alert.AlertContext alertContext = new trader.alert.AlertContext( alertStore);
    /** The alerts of the session. */
    public trader.alert.AlertContext getAlertContext() { return alertContext; }
    /** Where fundamental ratios of companies are asked for. */
    public feature.company.ratios.RatiosService getRatiosService() { return ratiosService; }
    /** Where page cache ticks of contracts are asked for. */
    public torlerel.TickSources getTickSources() { return tickSources; }
    /** The features of the session and their selection; the same as getSelector(). */
    public feature.selector.NodeSelector getFeatureModel() { return selector; }
    /** Starts grouping feature selection changes, e.g. while the settings show the feature nodes. */
    public void activate() { selector.createSelection(); }
    /** Tells the grouped feature selection changes to the listeners. */
    public void deactivate() { selector.commit(); }
    /** Sends the session's order presets to the server and takes its answers. */
    public jfix.PresetSender getPresetSender() { return jfix.PresetSender.of( this); }

    private final feature.evrule.EventRules eventRules = new feature.evrule.EventRules();
    /** The session's economic value rules, by contract and by ticker. */
    public feature.evrule.EventRules eventRules() { return eventRules; }
    /** Keeps the session's economic value rules; their snapshot comes from getRules(). */
    public feature.evrule.EventRules getEventRuleManager() { return eventRules; }
    /** Where listeners register to be told of changed display settings. */
    public UserPreferences.DisplaySettings displayEvents() { return preferences.getDisplaySettings(); }
    public feature.selector.NodeSelector aj() { return selector; }

    /** The user's date formats, one per kind of date. */
    public feature.formatter.DateFormats getDateFormats() { return dateFormats; }

    private static volatile MessageReporter.Source defaultSource = MessageReporter.Source.DEFAULT;
    private final MessageReporter reporter = new MessageReporter();
    private final CashCurrencies cashCurrencies = new CashCurrencies();
    private final trader.rebalance.RebalanceSession rebalance = new trader.rebalance.RebalanceSession();

    /** The session's rebalance: the model of the open rebalance. */
    public trader.rebalance.RebalanceSession getRebalance() { return rebalance; }

    private final TradingTools tradingTools = new TradingTools();

    /** The trading tools hotkeys hand their selections to. */
    public TradingTools getTradingTools() { return tradingTools; }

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

    /** The users of the session. */
    public SessionUsers users() { return sessionUsers; }

    private final SessionUsers sessionUsers = new SessionUsers( this);

    /** Whether forms show their hint column; the user turns hints off with help. */
    public boolean showsHints() { return helpEnabled; }

    private final jclient.orderentrymode.OrderEntryModes entryModes = new jclient.orderentrymode.OrderEntryModes();
    private feature.orderentrymode.OrderEntryModeManager orderEntryModeManager;

    /** The contracts in order entry mode and the views told of changes. */
    public jclient.orderentrymode.OrderEntryModes getEntryModes() { return entryModes; }
    public jclient.orderentrymode.OrderEntryModes getOrderEntryModes() { return entryModes; }

    /** Whether the contract can be put in order entry mode: a valid contract while the session keeps entry modes. */
    public boolean supportsOrderEntryMode( Contract2 contract) { return entryModes != null && !Contract2.isInvalid( contract); }

    /** Which contracts are in order entry mode for which views; made on first use. */
    public synchronized feature.orderentrymode.OrderEntryModeManager getOrderEntryModeManager() {
        if ( orderEntryModeManager == null) {
            orderEntryModeManager = new feature.orderentrymode.OrderEntryModeManager( this);
        }
        return orderEntryModeManager;
    }

    private volatile scanner.ScanParameterResponse scanParameters = scanner.ScanParameterResponse.EMPTY_RESPONSE;

    /** The scanner parameters of the session: instruments, locations, scan types and filters. */
    public scanner.ScanParameterResponse getScannerManager() { return scanParameters; }
    public void setScannerParameters( scanner.ScanParameterResponse parameters) {
        scanParameters = parameters != null ? parameters : scanner.ScanParameterResponse.EMPTY_RESPONSE;
    }

    private volatile talnozo.DigitRule sizeLadder = new talnozo.StepLadder( 100);

    /** The steps size choosers offer between sizes; round lots of 100 until the user sets them. */
    public talnozo.DigitRule getSizeLadderConfig() { return sizeLadder; }
    public void setSizeLadderConfig( talnozo.DigitRule ladder) { sizeLadder = ladder != null ? ladder : new talnozo.StepLadder( 100); }

    private final java.util.Set<Contract2> snapshotCache = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The hotkeys of the session's main window and the contract they act on. */
    public pelbetec.HotkeyMgr getHotkeys() { return AppContext.getInstance().getHotkeyMgr(); }
    public pelbetec.HotkeyMgr getHotkeyMgr() { return getHotkeys(); }
    public pelbetec.HotkeyMgr getHotkeyManager() { return getHotkeyMgr(); }
    /** The hotkeys of the whole application, which windows without hotkeys of their own use. */
    public pelbetec.HotkeyMgr getGlobalHotkeyMgr() { return getHotkeyMgr(); }
    /** The settings plugins of the session, found by tag and name and opened over a window. */
    public feature.configure.SettingsDialog getPluginManager() { return getSettingsDialog(); }
    /** Options of the order blotter, from the session's settings. */
    public belvalio.BlotterSettings2 getBlotterSettings() { return getSettings().getBlotterSettings(); }

    /**
     * Opens the windows of the settings: each gets a container in its desktop slot with the saved
     * bounds, link group and title, and its contents are shown in it.
     */
    public void openWindows( belvalio.WindowsSettings settings) {
        for ( belvalio.WindowConfiguration config : new java.util.ArrayList<>( settings.getWindowConfigurations())) {
            trader.tab.ActivatableContainer container = new trader.tab.ActivatableContainer( this, config.getDesktopConfig(),
                    config.getTitle() != null ? config.getTitle() : config.getFactory(), false, true);
            if ( config.hasBounds()) {
                container.setBounds( config.getBounds());
            }
            if ( config.getGroup() != null) {
                container.setWindowGroup( config.getGroup());
            }
            for ( int i = 0; i < config.getContentCount(); i++) {
                belvalio.AbstractContent content = config.getContent( i);
                if ( content != null) {
                    content.showIn( i, container);
                }
            }
            if ( config.isVisible()) {
                container.setVisible( true);
            }
            if ( config.isActive()) {
                container.toFront();
            }
        }
    }

    private final RowLimits rowLimits = new RowLimits();

    /** How many rows the session's pages may hold. */
    public RowLimits getRowLimits() { return rowLimits; }

    /** The application the session runs in. */
    public AppContext getApplication() { return AppContext.getInstance(); }

    /** Addresses of the web pages the session links to. */
    public UrlConfig getLinks() { return getApplication().getUrlConfig(); }
    public UrlConfig links() { return getLinks(); }
    /** The session's user, whose display name and user name it keeps. */
    public ClientContext getUserInfo() { return this; }
    /** The addresses of the help pages. */
    public UrlConfig helpLinks() { return getLinks(); }
    /** The same as helpLinks. */
    public UrlConfig getHelpLinks() { return getLinks(); }

    /** Whether the contract's market data comes from snapshots the user asks for. */
    public boolean hasSnapshotData( Contract2 contract) { return isSnapshot( contract); }
    private final SessionServerSettings serverSettings = new SessionServerSettings();
    /** The settings the server sent at login. */
    public SessionServerSettings getServerSettings() { return serverSettings; }
    private final SnapshotTracker snapshotTracker = new SnapshotTracker();
    /** The snapshots the session's windows asked for. */
    public SnapshotTracker getSnapshotTracker() { return snapshotTracker; }
    private final NotificationTracker notificationTracker = new NotificationTracker();
    /** The notifications of the session not looked at yet, which the toolbar badge shows. */
    public NotificationTracker getNotificationTracker() { return notificationTracker; }
    /** Whether the contract's prices come by snapshot here: the session may take snapshots and the contract has no live feed. */
    public boolean isSnapshotNeeded( Contract2 contract) { return contract != null && isSnapshotPermitted() && contract.isSnapshotEligible(); }

    /** The contracts whose requested snapshot has come in. */
    public java.util.Set<Contract2> getSnapshotCache() { return snapshotCache; }

    /**
     * Opens trading for the contract with the id: the contract is looked up, then its quote
     * details with their order entry open in the selection's window group (the default group
     * for none), in a window of their own when asked.
     */
    public void open( boolean newWindow, pelbetec.selection.SelectionContext selection, int conid) {
        getContractManager().requestContract( conid, "ANYEXCH", ExchangeProtocol.DEFAULT, new trader.common.data.DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                trader.quotedetails.QuoteDetailsWindowManager windows = getService( trader.quotedetails.QuoteDetailsWindowManager.class);
                if ( windows == null) {
                    windows = new trader.quotedetails.QuoteDetailsWindowManager();
                }
                pelbetec.selection.SelectionContext target = selection != null ? selection
                        : newWindow ? pelbetec.selection.SelectionContext.PRIMARY : pelbetec.selection.SelectionContext.DEFAULT;
                windows.showQuoteDetailsInternal( contract, target);
            }
        });
    }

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

    /** The contract descriptions of the session: the factory's description manager, as services() gives it. */
    public feature.description.DescriptionManager getDescriptionService() { return getFactory().getDescriptions(); }

    private final feature.calendars.CalendarAccess calendarAccess = new feature.calendars.CalendarAccess();

    /** The session's access to the company calendar. */
    public feature.calendars.CalendarAccess getCalendarService() { return calendarAccess; }
    /** The company calendar settings the calendar columns read: the session's calendar access. */
    public feature.calendars.CalendarAccess calendarSettings() { return calendarAccess; }
    /** The company event settings; the calendar access covers the event views as well. */
    public feature.calendars.CalendarAccess eventSettings() { return calendarAccess; }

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

    // ---- the application's window factory

    private volatile trader.common.factory.ApplicationFactory applicationFactory;

    /** The factory that opens the application's windows; made on first use unless one was set. */
    public trader.common.factory.ApplicationFactory b3() {
        trader.common.factory.ApplicationFactory f = applicationFactory;
        if ( f == null) {
            synchronized ( this) {
                if ( applicationFactory == null) {
                    applicationFactory = new trader.common.factory.ApplicationFactory();
                }
                f = applicationFactory;
            }
        }
        return f;
    }

    /** As b3(): the factory that opens the application's windows. */
    /** The account list the accounts panel shows, with the account selected in it. */
    public trader.cm.BalanceService getAccountsPanel() {
        return getBalanceService();
    }

    public trader.common.factory.ApplicationFactory getFactory() {
        return b3();
    }

    private final RfqManager rfqManager = new RfqManager();

    /** The requests for quote the session has open. */
    public RfqManager getRfqManager() {
        return rfqManager;
    }

    /** How copying to the clipboard is shown. */
    public final class ClipboardSettings {
        private volatile String icon = "";

        /** The name of the icon copy actions show; empty when none is set. */
        public String getIcon() { return icon; }
        public void setIcon( String icon) { this.icon = icon == null ? "" : icon; }
    }

    private final ClipboardSettings clipboardSettings = new ClipboardSettings();

    public ClipboardSettings getClipboardSettings() {
        return clipboardSettings;
    }

    /** The session's compliance switches. */
    public final class ComplianceSettings {
        /** The compliance checks of trades (e.g. bond consent and reports) are switched off for the session. */
        public boolean isComplianceDisabled() { return flag( "complianceDisabled"); }
        public void setComplianceDisabled( boolean disabled) { switches.put( "complianceDisabled", disabled); }
    }

    private final ComplianceSettings complianceSettings = new ComplianceSettings();

    public ComplianceSettings getComplianceSettings() {
        return complianceSettings;
    }

    /** The session's newswire: the news views open in it. */
    public final class Newswire {
        private final java.util.List<feature.rss.newswire.NewsForComboLegsView> views = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** The open news views, in the order they opened. */
        public java.util.Collection<feature.rss.newswire.NewsForComboLegsView> getNewsViews() {
            return java.util.Collections.unmodifiableList( views);
        }

        /** A news view was opened; one already known is not added again. */
        public void addNewsView( feature.rss.newswire.NewsForComboLegsView view) {
            if ( view != null && !views.contains( view)) {
                views.add( view);
            }
        }

        /** A news view was closed. */
        public void removeNewsView( feature.rss.newswire.NewsForComboLegsView view) {
            views.remove( view);
        }
    }

    private final Newswire newswire = new Newswire();

    public Newswire getNewswire() {
        return newswire;
    }

    /** The session's algo order support. */
    public final class AlgoSupport {
        /** The session's XML algo manager: the algos the server describes and their destinations. */
        public feature.xmlalgo.XmlAlgoManager getXmlAlgoManager() {
            return getFeatures().getXmlAlgo();
        }
    }

    private final AlgoSupport algoSupport = new AlgoSupport();

    public AlgoSupport getAlgoSupport() {
        return algoSupport;
    }

    /** The session's application factory; the same as getFactory. */
    public trader.common.factory.ApplicationFactory getApplicationFactory() {
        return getFactory();
    }

    /** The session's services as the views reach them. */
    public final class ServiceFacade {
        /** The destinations (routes) orders of the session can go to. */
        public feature.destination.DestinationUtil getDestinations() {
            return ClientContext.this.getDestinations();
        }

        private final talrenex.history.HistoryService historyService = new talrenex.history.HistoryService( ClientContext.this);

        /** The history services: the order status subscriptions of the history views. */
        public talrenex.history.HistoryService getHistoryService() {
            return historyService;
        }
    }

    private final ServiceFacade serviceFacade = new ServiceFacade();

    public ServiceFacade getServiceFacade() {
        return serviceFacade;
    }

    /** The session's services the order views use, as getServiceFacade. */
    public ServiceFacade getExecutionServices() {
        return serviceFacade;
    }

    /** Names the client and account the session's windows show, for window titles. */
    public final class AccountTitle {
        /**
         * The user and the account the session works in, as "user - account"; either alone when the
         * other is unknown, null when both are.
         */
        public String result() {
            String user = getUserName();
            String account = getCurrentAccountId();
            boolean hasUser = user != null && !user.isEmpty();
            boolean hasAccount = account != null && !account.isEmpty();
            if (hasUser && hasAccount) {
                return user + " - " + account;
            }
            return hasUser ? user : hasAccount ? account : null;
        }
    }

    private final AccountTitle accountTitle = new AccountTitle();

    /** Names the client and account the session's windows show. */
    public AccountTitle getAwtChecker() {
        return accountTitle;
    }

    /** The session's workspace service, as the application factory holds it. */
    public trader.workspace.WorkspaceManager getWorkspaceManager() {
        return getFactory().getWorkspaceManager();
    }

    /** The factory that turns actions into window actions. */
    public trader.action.ActionFactory getActionFactory() {
        return trader.action.ActionFactory.getInstance();
    }

    /** The factory of the trades (execution) window, which shows the session's activity. */
    public talrenex.TradeFlags activity() {
        return getFactory().getExecution();
    }

    public void setApplicationFactory( trader.common.factory.ApplicationFactory factory) {
        this.applicationFactory = factory;
    }

    /** The window manager of the performance scenario windows. */
    public trader.common.factory.AbstractFrame aK() {
        return trader.common.factory.LayoutFrame.forName( "MainFrame");
    }

    /** The registry of configuration listeners by key: the session itself. */
    public ClientContext N() {
        return this;
    }

    /** Same as addConfigurationListener. */
    public void a( String key, trader.configuration.ConfigurationListener listener) {
        addConfigurationListener( key, listener);
    }

    /** The trading side of the session: the session itself. */
    public ClientContext getTrader() {
        return this;
    }

    /** Opens the session's performance details window. */
    public feature.performance.PerformanceLauncher getPerformanceLauncher() {
        return new feature.performance.PerformanceLauncher( this);
    }

    /** The window layout of the session as last stored, kept until cleared. */
    public static final class LayoutStore {
        private volatile belvalio.WindowsSettings stored;

        /** Stores the window settings in use. */
        public void save( belvalio.Settings settings) {
            stored = settings == null ? null : settings.getCurrentSettings();
        }

        public belvalio.WindowsSettings getStored() {
            return stored;
        }

        private final java.util.Map<BlotterComponent, jcolumn.Layout> pageLayouts = new java.util.concurrent.ConcurrentHashMap<>();

        /** Keeps the layout set for the table page; a null layout drops it. */
        public void put( BlotterComponent page, jcolumn.Layout layout) {
            if ( layout == null) {
                pageLayouts.remove( page);
            } else {
                pageLayouts.put( page, layout);
            }
        }

        /** The layout set for the table page, or null. */
        public jcolumn.Layout get( BlotterComponent page) {
            return pageLayouts.get( page);
        }

        public void clear() {
            stored = null;
        }
    }

    /** Whether settings are saved when the connection ends, by the end's status (a DisconnectReason ordinal). */
    public static final class DisconnectPolicy {
        /** Saved for every end but "still connected" (status 0). */
        public boolean shouldSaveSettings( int status) {
            return status != twslaunch.jconnection.DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS.ordinal();
        }
    }

    /** The session's start-up timers; stopped once start-up is over. */
    public static final class Schedulers {
        private final java.util.List<javax.swing.Timer> timers = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Runs the task once on the event thread after the delay, unless stopped first. */
        public void schedule( Runnable task, int delayMillis) {
            javax.swing.Timer timer = new javax.swing.Timer( delayMillis, e -> task.run());
            timer.setRepeats( false);
            timers.add( timer);
            timer.start();
        }

        public void stop() {
            for ( javax.swing.Timer t : timers) {
                t.stop();
            }
            timers.clear();
        }
    }

    /** The session's threads: its background executor and the event thread. */
    public static final class Threads {
        private final ClientContext context;

        Threads( ClientContext context) {
            this.context = context;
        }

        /** Runs the session's background work. */
        public java.util.concurrent.ScheduledExecutorService executor() {
            return context.getExecutor();
        }

        /** Same as executor(): runs work off the event thread. */
        public java.util.concurrent.ScheduledExecutorService background() {
            return executor();
        }

        /** Runs the task on the event thread: at once when called there, else later. */
        public void runOnUiThread( Runnable task) {
            if ( javax.swing.SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                javax.swing.SwingUtilities.invokeLater( task);
            }
        }
    }

    private final Threads threads = new Threads( this);
    public Threads threads() { return threads; }

    /** When the session was last restored, with which status, and how often. */
    public static final class SessionTracker {
        private volatile int lastStatus = -1;
        private volatile long restoredAt;
        private final java.util.concurrent.atomic.AtomicInteger restores = new java.util.concurrent.atomic.AtomicInteger();

        public void sessionRestored( int status) {
            lastStatus = status;
            restoredAt = System.currentTimeMillis();
            restores.incrementAndGet();
        }

        public int getLastStatus() { return lastStatus; }
        public long getRestoredAt() { return restoredAt; }
        public int getRestoreCount() { return restores.get(); }
    }

    private final AutoShowAncestorListener ancestorListener = new AutoShowAncestorListener( this);
    /** The session's connection service: the contracts its windows observe, by kind of window. */
    public AutoShowAncestorListener getAncestorListener() { return ancestorListener; }

    /** The session's restored windows, each in the slot it was saved at. */
    public static final class SessionWindows {
        /** The slots, growing to the highest index restored. */
        private static final class Slots extends trader.common.WindowCollection {
            synchronized trader.common.WindowEntry slot( int index) {
                java.util.List<trader.common.WindowEntry> entries = getWindows();
                while ( entries.size() <= index) {
                    entries.add( new trader.common.WindowEntry( entries.size()));
                }
                return entries.get( index);
            }
        }

        private final Slots slots = new Slots();

        /** The windows the session's window managers look through. */
        public trader.common.WindowCollection getWindows() {
            return slots;
        }

        /** Puts the window in the slot of the index, named and placed as saved; shown when it was saved open. */
        public void restoreWindow( int index, Window2 window, belvalio.WindowConfiguration configuration) {
            trader.common.WindowEntry entry = slots.slot( index);
            entry.setWindow( window);
            if ( configuration != null) {
                entry.setName( configuration.getWindowName());
                if ( configuration.getBounds() != null) {
                    window.setBounds( configuration.getBounds());
                }
                if ( configuration.isOpen()) {
                    window.setVisible( true);
                }
            }
        }
    }

    private final FrameRegistry frameRegistry = new FrameRegistry();
    /** The window managers the application factory made for the session. */
    public FrameRegistry getFrameRegistry() { return frameRegistry; }

    private final SessionWindows sessionWindows = new SessionWindows();
    public SessionWindows getWindowRegistry() { return sessionWindows; }
    /** The windows of the session's window slots. */
    public trader.common.WindowCollection getWindows() { return sessionWindows.getWindows(); }

    private final LayoutStore layoutStore = new LayoutStore();
    private final DisconnectPolicy disconnectPolicy = new DisconnectPolicy();
    private final Schedulers schedulers = new Schedulers();
    private final SessionTracker sessionTracker = new SessionTracker();
    public LayoutStore getLayoutStore() { return layoutStore; }
    public DisconnectPolicy getDisconnectPolicy() { return disconnectPolicy; }
    public Schedulers getSchedulers() { return schedulers; }
    public SessionTracker getSessionTracker() { return sessionTracker; }

    // ---- option trader lookups

    /** The session's features, asked for the option series switch (e3()). */
    public SessionFeatures dg() { return features; }

    /** The session's named services, the indicative data subscriptions among them. */
    public ClientServices cG() { return namedServices; }

    /** Whether the session runs the option model, so symbols can be pasted into it. */
    public boolean bg() { return flag( "optionModel"); }

    /** The services that check and send the session's orders. */
    public OrderServices u() { return getOrderServices(); }

    /** The session's features, asked whether symbol entry goes through the contract menu (b()). */
    public SessionFeatures cy() { return features; }

    /** Sends the session's security definition requests. */
    public SymbolUtils bp() { return symbolUtils(); }

    /** The code of the session's current account. */
    public String aw() { return account; }

    /** Same as getFaController. */
    public advisor.FAController getFaManager() { return getFaController(); }

    private final SessionModels sessionModels = new SessionModels( this);

    /** The investment model services of the session. */
    public SessionModels getModels() { return sessionModels; }

    private final List<Runnable> startupTasks = new CopyOnWriteArrayList<>();

    /** Work to run once the session is logged in; what is added is run at the next login. */
    public List<Runnable> getStartupTasks() { return startupTasks; }

    private feature.fyi.FyiManager fyiManager;

    /** The session's FYI notifications; made on first use, at the latest at login. */
    public synchronized feature.fyi.FyiManager getFyiManager() {
        if ( fyiManager == null) {
            fyiManager = feature.fyi.FyiSession.create( this);
        }
        return fyiManager;
    }

    /** Same as getFyiManager. */
    public feature.fyi.FyiManager fyiCenter() { return getFyiManager(); }

    {
        // at login the session's FYI manager is made and starts monitoring the server's notifications
        startupTasks.add( () -> getFyiManager().startMonitoring());
        // at login the session's ticket ownership manager is registered, where TicketOwnershipMgr.getInstance finds it
        startupTasks.add( () -> feature.ticketownership.TicketOwnershipSession.install( this));
    }

    private final StartupNotifier startupNotifier = new StartupNotifier();
    /** Tells listeners when the session has started, by way of the startup tasks. */
    public StartupNotifier getStartupNotifier() { return startupNotifier; }

    /** Hands startup listeners to the startup tasks, so they are told at the next login. */
    public final class StartupNotifier {
        public void addListener( feature.welcome.StartupListener listener) { startupTasks.add( listener::onStartupComplete); }
    }

    private final jclient.currency.CurrencyManager currencyManager = new jclient.currency.CurrencyManager();

    /** The currencies the server allows for the session, filled from the logon answer. */
    public jclient.currency.CurrencyManager getCurrencyManager() { return currencyManager; }

    /** Runs and drops the startup tasks. */
    private void runStartupTasks() {
        for ( Runnable task : startupTasks) {
            startupTasks.remove( task);
            task.run();
        }
    }

    private final trader.cm.CmSettings cmSettings = new trader.cm.CmSettings();

    /** The settings of the client model service. */
    public trader.cm.CmSettings getCmSettings() { return cmSettings; }

    /** Same as getTabManager. */
    public trader.tab.TabManager getTabs() { return getTabManager(); }
    /** Same as getTabManager. */
    public trader.tab.TabManager tabs() { return getTabManager(); }
    /** Same as getTabManager. */
    public trader.tab.TabManager tabManager() { return getTabManager(); }
    /** The windows tabs open in: the tab manager. */
    public trader.tab.TabManager getTabWindowManager() { return getTabManager(); }
    /** The registry of open tabs: the tab manager. */
    public trader.tab.TabManager getTabRegistry() { return getTabManager(); }
    /** The session's destinations: the desk tree of users, desks and firm. */
    public feature.destination.DestinationUtil getDestinations() { return feature.destination.DestinationUtil.getInstance(); }
    /** The session's destination service, over the destination tree getDestinations gives. */
    public feature.destination.DestinationService getDestinationService() { return new feature.destination.DestinationService( getDestinations()); }
    private final feature.blotter.BlotterWindowTracker blotterTracker = new feature.blotter.BlotterWindowTracker();
    /** Counts the blotter windows of the session. */
    public feature.blotter.BlotterWindowTracker getBlotterTracker() { return blotterTracker; }
    public ClientConfig.OmsSettings getOmsSettings() { return getConfig().getOmsSettings(); }

    private final FixService fixService = new FixService( this);

    /** The session's exchange with the server's FIX services. */
    public FixService getFixService() { return fixService; }

    /** The session's data model (its accounts, orders and positions); the context holds it. */
    public ClientContext getModel() { return this; }

    private final Futures futures = new Futures();

    /** Helpers for the futures the session waits on. */
    public Futures futures() { return futures; }

    /** Helpers for the futures the session waits on. */
    public static final class Futures {

        /**
         * A future completed with the result of the given one, or with the fallback when the
         * result has not come within the time; the given future itself is left as it is.
         */
        public <T> java.util.concurrent.CompletableFuture<T> withTimeout(java.util.concurrent.CompletableFuture<T> future, T fallback, long timeout, java.util.concurrent.TimeUnit unit) {
            return future.copy().completeOnTimeout( fallback, timeout, unit);
        }
    }

    /** Makes contracts from derivative cache entries, through the session's contract registry. */
    public ContractFactory contractFactory() { return contractRegistry::create; }

    /** Same as b3(): the factory that opens the application's windows. */
    public trader.common.factory.ApplicationFactory factory() { return b3(); }

    /** Puts time limits on the futures the session waits on. */
    public Futures getTimeoutScheduler() { return futures; }

    /** Whether the session offers the "AllNonProp" allocation group. */
    public boolean supportsNonProp() { return hasAllNonPropGroup(); }

    /** The contract info kept for the account, by account id; null when none is known. */
    public jfix.ContractInfo2 getContract( String accountId) { return contractRegistry.find( accountId); }

    /** The session's accounts under the named one, the account itself left out. */
    public List<String> getChildAccounts( String account) {
        return getSubAccounts( new jalrotor.def.AccountSpec( account), true);
    }

    /** The names of the session's allocation profiles, in their order. */
    public List<String> getProfiles() {
        advisor.KeyedItemList<?> profiles = getFaController().getProfiles();
        List<String> names = new ArrayList<>();
        for ( int i = 0; i < profiles.size(); i++) {
            names.add( profiles.keyAt( i));
        }
        return names;
    }

    /** The session's base UI font, the one the user chose for the whole application. */
    public java.awt.Font getBaseFont() { return getFont(); }

    /** The text of a window title for the session: the title followed by the session's account, when there is one. */
    public String formatTitle( twslaunch.veldaren.WindowTitle title) {
        return formatTitle( title == null ? null : title.getText());
    }

    /** The text of a window title for the session: the text followed by the session's account, when there is one. */
    public String formatTitle( String text) {
        String base = text == null ? "" : text;
        String id = account;
        return id == null || id.isEmpty() ? base : base.isEmpty() ? id : base + " - " + id;
    }

    /** The title of the application: the main window's, or empty before it is made. */
    public String getApplicationTitle() {
        MainWindow frame = mainFrame;
        return frame == null || frame.getTitle() == null ? "" : frame.getTitle();
    }

    /** Checks orders before they go: the session's order validator, with no OCO grouping. */
    public OrderChecker getOrderChecker() {
        return order -> getOrderServices().getValidator().validate( order, jclient.order.OcoScope.NONE);
    }

    /** The trading hours of the session's contracts and orders. */
    public TradingHoursCache getTradingHoursCache() { return getCalendar(); }

    /** The session's portfolios; the context holds them. */
    public ClientContext getPortfolios() { return this; }

    /** Tells listeners of a contract's positions when they change. */
    public PortfolioManager getPositionManager() { return portfolioManager; }

    /** The window the session's popups open over: the focused one, else the main frame. */
    public Window getOwner() { return getDialogParent(); }

    private final Set<Integer> flaggedRows = ConcurrentHashMap.newKeySet();

    /** The table rows flagged by the columns, by row index. */
    public Set<Integer> getFlaggedRows() { return flaggedRows; }

    /** Runs the session's timed work; the context holds the scheduler (getExecutor()). */
    public ClientContext getTimer() { return this; }

    /** Runs the session's background work; the context holds the executor (getExecutor()). */
    public ClientContext getThreadPool() { return this; }

    /** Runs the session's tasks; the context holds the executor (getExecutor()). */
    public ClientContext getTaskManager() { return this; }

    /** The folder exports are written to: the one set in the system settings, else the settings folder. */
    public String getExportDirectory() {
        String dir = settings.systemSettings().getAutoExportDirectory();
        return dir == null || dir.trim().isEmpty() ? twslaunch.jclient.login.JtsPath.get() : dir;
    }

    /** Tells its subscribers when the session's account or its settings change. */
    public SessionEventBus.AccountEvents getAccountNotifier() { return eventBus.getAccountEvents(); }

    /** The advisor settings of order entry: the clearing controller says whether orders are allocated on demand. */
    public feature.clearing.ClearingController getFaSettings() { return tradingServices.getClearing(); }

    /** The hotkeys the session's menu actions run under. */
    public pelbetec.HotkeyMgr getActionContext() { return getHotkeyMgr(); }

    /** Same as getSnapshotPermissionChecker: which snapshot data the user may see for a contract. */
    public jclient.record.SnapshotPermissionChecker getSnapshotPermissions() { return snapshotPermissionChecker; }

    /** The session's connection state, as its event bus tells it. */
    public SessionEventBus getConnectionState() { return eventBus; }

    /** Same as getInstance(): the current session. */
    public static ClientContext getTwsClientContext() { return getInstance(); }

    /** Runs the session's requests off the caller's thread, on its background executor. */
    public java.util.concurrent.Executor getRequestExecutor() { return getExecutor(); }

    /** The rules allocations are matched by: the advisor's groups and profiles. */
    public advisor.FAController getAllocationRules() { return getFaController(); }

    /** The advisor's allocation store: its groups, profiles and models. */
    public advisor.Account2 getAllocationStore() { return getAllocationManager(); }

    /** Where the session's accounts come from: the account registry. */
    public AccountRegistry getAccountSource() { return accountRegistry; }

    /** Asks for the definitions of many contracts at once: the contract manager's batch loader. */
    public SecDefBatchLoader getSecdefBatcher() { return contractManager.getBatchLoader(); }

    /** The session's threads: its background executor and the event thread. */
    public Threads executors() { return threads; }

    /** The frame dialogs open over when there is no main window yet: the shared root frame of Swing's dialogs. */
    public java.awt.Frame defaultFrame() { return javax.swing.JOptionPane.getRootFrame(); }

    /** Runs the task on the session's background executor, so the caller does not wait for it. */
    public void submit( Runnable task) { executor.execute( task); }

    /** The configuration listeners made for the aggregated views' listeners, by the view listener. */
    private final Map<trader.configuration.ViewSettingsListener, trader.configuration.ConfigurationListener> aggregationListeners = new ConcurrentHashMap<>();

    /** Tells the listener when the settings of the key change (see addConfigurationListener). */
    public void addConfigListener( String key, trader.configuration.ViewSettingsListener listener) {
        addConfigurationListener( key, aggregationListeners.computeIfAbsent( listener, l -> new trader.configuration.ConfigurationListener() {
            @Override
            public void onConfigurationChanged() {
                l.configurationChanged();
            }
        }));
    }

    public void removeConfigListener( String key, trader.configuration.ViewSettingsListener listener) {
        trader.configuration.ConfigurationListener adapter = aggregationListeners.remove( listener);
        if ( adapter != null) {
            removeConfigurationListener( key, adapter);
        }
    }

    /** Same as addConfigurationListener. */
    public void addConfigListener( String key, trader.configuration.ConfigurationListener listener) { addConfigurationListener( key, listener); }

    /** Same as removeConfigurationListener. */
    public void removeConfigListener( String key, trader.configuration.ConfigurationListener listener) { removeConfigurationListener( key, listener); }

    /** The paths of the recently used files, newest first; one removed through the iterator is dropped from the kept list. */
    public java.util.Collection<String> getRecentFiles() {
        List<String> paths = new ArrayList<>();
        for ( mivalia.FileInfo info : fileSettings.recentFiles().getAll()) {
            paths.add( info.toString());
        }
        return new java.util.AbstractCollection<String>() {
            @Override
            public java.util.Iterator<String> iterator() {
                java.util.Iterator<String> it = paths.iterator();
                return new java.util.Iterator<String>() {
                    private String last;

                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public String next() {
                        last = it.next();
                        return last;
                    }

                    @Override
                    public void remove() {
                        it.remove();
                        fileSettings.removeRecentFile( last);
                    }
                };
            }

            @Override
            public int size() {
                return paths.size();
            }
        };
    }

    /** Finds the algorithms orders use: the services' algo registry. */
    public ClientServices.AlgoRegistry getAlgoContext() {
        return getServices().getAlgoManager();
    }

    /** Writes the session's client settings to storage (see {@link Persistence}). */
    public Persistence persistence() {
        return new Persistence( this);
    }

    /** Writes the client settings of a session to storage on request. */
    public static final class Persistence {
        private final ClientContext session;

        Persistence( ClientContext session) {
            this.session = session;
        }

        /** Writes the client configuration to its file now. */
        public void save() {
            ClientConfig config = session.getConfig();
            if ( config != null) {
                config.save();
            }
        }
    }

    private final DragState dragState = new DragState();

    /** The state of the drag in progress in the session's windows. */
    public DragState getDragState() {
        return dragState;
    }

    private final ExchangeGroups exchangeGroups = new ExchangeGroups();

    /** The exchange groups of the user: the home group chosen in the settings. */
    public ExchangeGroups getExchangeGroups() {
        return exchangeGroups;
    }

    /** The user's exchange group choices. */
    public static final class ExchangeGroups {
        private volatile feature.exchangegroup.ExchangeGroup homeExchangeGroup;

        /** The user's home exchange group; null when none is set. */
        public feature.exchangegroup.ExchangeGroup getHomeExchangeGroup() {
            return homeExchangeGroup;
        }

        public void setHomeExchangeGroup( feature.exchangegroup.ExchangeGroup group) {
            homeExchangeGroup = group;
        }
    }

    private final WatchList watchList = new WatchList();

    /** The contracts the session watches, e.g. to keep their market data. */
    public WatchList watchList() {
        return watchList;
    }

    /** The contracts a session watches, each once, in the order added. */
    public static final class WatchList {
        private final java.util.Set<Contract2> contracts = new java.util.concurrent.CopyOnWriteArraySet<>();

        /** Watches the contract; false when it is already watched or none is given. */
        public boolean add( Contract2 contract) {
            return contract != null && contracts.add( contract);
        }

        public boolean remove( Contract2 contract) {
            return contracts.remove( contract);
        }

        public boolean contains( Contract2 contract) {
            return contracts.contains( contract);
        }

        public java.util.List<Contract2> getContracts() {
            return new java.util.ArrayList<>( contracts);
        }
    }

    /** Saves orders: sends their changes through the session's order service. */
    public OrderController getOrderController() {
        return new OrderController( this);
    }

    /** Saves the orders of a session. */
    public static final class OrderController {
        private final ClientContext session;

        OrderController( ClientContext session) {
            this.session = session;
        }

        /** Sends the order's changes as an order of the kind; false when it did not go out. */
        public boolean save( Order order, trader.order.OrderKind kind) {
            return order != null && order.canSave() && session.getOrderService().submit( order, kind);
        }
    }

    /**
     * The state of a drag in the session's windows (see the class comment).
     */
    public static final class DragState {
        private static final boolean MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

        private volatile boolean copyKeyPressed;
        private volatile boolean listening;

        /** Whether the copy key (Ctrl, Alt on the Mac) is held during the current drag. */
        public boolean isCopyKeyPressed() {
            startListening();
            return copyKeyPressed;
        }

        /** Records the copy key from an input event of the drag, e.g. a mouse drag event. */
        public void update(java.awt.event.InputEvent event) {
            if (event != null) {
                copyKeyPressed = MAC ? event.isAltDown() : event.isControlDown();
            }
        }

        private void startListening() {
            if (listening) {
                return;
            }
            synchronized (this) {
                if (listening) {
                    return;
                }
                listening = true;
                try {
                    java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                        if (e instanceof java.awt.event.InputEvent) {
                            update((java.awt.event.InputEvent) e);
                        }
                    }, java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
                } catch (SecurityException | java.awt.HeadlessException e) {
                    // without a toolkit listener the state follows only the events given to update
                }
            }
        }

        /** Whether the key event is the copy key itself. */
        public static boolean isCopyKey(java.awt.event.KeyEvent event) {
            return event != null && event.getKeyCode() == (MAC ? java.awt.event.KeyEvent.VK_ALT : java.awt.event.KeyEvent.VK_CONTROL);
        }
    }

    /** The time in force rules of the session (see {@link TifRules}). */
    public TifRules getTifRules() {
        return new TifRules( this);
    }

    /** Which times in force orders may take in a session. */
    public static final class TifRules {
        private final ClientContext session;

        TifRules( ClientContext session) {
            this.session = session;
        }

        /** The TIF codes the order may take: those the session allows; none for no order. */
        public java.util.Collection<String> allowedTifs( Order order, Order details) {
            if ( order == null) {
                return java.util.Collections.emptyList();
            }
            return new java.util.ArrayList<>( session.tifLoader().allowedTifs());
        }
    }

    /** Fills the time in force combos of order cells (see {@link TifModel}). */
    public TifModel getTifModel() {
        return new TifModel( this);
    }

    /** Fills a time in force combo with the choices of an order. */
    public static final class TifModel {
        private final ClientContext session;

        TifModel( ClientContext session) {
            this.session = session;
        }

        /** Fills the combo with the times in force the session offers, Day selected; empty for no order or contract. */
        public void populate( veldaren.TifComboBox combo, Order order, Contract2 contract) {
            if ( order == null || Contract2.isNull( contract)) {
                combo.removeAllItems();
                return;
            }
            session.tifLoader().fillTifs( combo);
        }
    }

    /** Where orders stand against the market (see {@link PriceMonitor}). */
    public PriceMonitor getPriceMonitor() {
        return new PriceMonitor();
    }

    /** Compares order prices with the market of their contracts. */
    public static final class PriceMonitor {
        /**
         * Whether the order's limit is at or through the touch of the contract, so that it stands
         * at the top of its side: a buy at or above the bid, a sell at or below the ask. False
         * without a limit price or a quote.
         */
        public boolean isNearTouch( Order order, Contract2 contract) {
            if ( order == null || Contract2.isNull( contract)) {
                return false;
            }
            double limit = order.getLimitPrice();
            InstrumentState state = contract.getMarketData();
            if ( state == null || !jutils.StringUtils.isValidPrice( limit)) {
                return false;
            }
            if ( order.isBuy()) {
                double bid = state.getBid();
                return jutils.StringUtils.isValidPrice( bid) && limit >= bid;
            }
            double ask = state.getAsk();
            return jutils.StringUtils.isValidPrice( ask) && limit <= ask;
        }
    }

    private final feature.combo.HoursCache hoursCache = new feature.combo.HoursCache();

    /** The trading hours of order contracts as the order columns' tooltips show them. */
    public feature.combo.HoursCache getHoursCache() {
        return hoursCache;
    }

    /** The order routing of the session (see {@link Routing}). */
    public Routing getRouting() {
        return new Routing( this);
    }

    /** Where a session routes orders. */
    public static final class Routing {
        private final ClientContext session;

        Routing( ClientContext session) {
            this.session = session;
        }

        /** The routing rules; the routing itself. */
        public Routing getRules() {
            return this;
        }

        /** The destination of the order: the one set on it, else the one of its exchange; null when it has none. */
        public feature.destination.Destination destinationFor( Order order) {
            return order == null ? null : session.getServices().getDestinationUtil().getDestination( order, true);
        }
    }

    /** Whether sizes may be entered in fractions of a share for the session. */
    public boolean isFractionalSizeEnabled() {
        return allowsFractionalSize();
    }

    /** The session's allocation groups and profiles, kept by the advisor controller. */
    public advisor.FAController getAllocations() {
        return getFaController();
    }

    private final QuantityHistory quantityHistory = new QuantityHistory();

    /** The contracts the user last gave sizes for. */
    public QuantityHistory getQuantityHistory() {
        return quantityHistory;
    }

    /** Whether the user is warned when a cash quantity order is not routed through smart routing. */
    public static boolean isSmartRoutingWarningEnabled() {
        return getInstance().flag( "smartRoutingWarning");
    }

    private final torlerel.PriceProvider priceProvider = new DepthPriceProvider();

    /** Where columns take the prices of contracts from where the market view has them. */
    public torlerel.PriceProvider getPriceProvider() {
        return priceProvider;
    }

    /** Whether an order a hotkey modifies passes its aux (stop) price on to the order that replaces it. */
    public boolean copyAuxPrice() {
        return flag( "copyAuxPrice");
    }

    private final Definitions definitions = new Definitions();

    /** The definitions the server sent for the session's accounts. */
    public Definitions getDefinitions() {
        return definitions;
    }

    /** The definitions the server sent for the session's accounts. */
    public final class Definitions {
        /** The status the server reported for the account; null when it reported none. */
        public jfix.ContractInfo2 findContract( String account) {
            return account == null ? null : contractRegistry.find( account);
        }
    }

    private final Resources resources = new Resources();

    /** The texts of the user's language. */
    public Resources getResources() {
        return resources;
    }

    /** The texts of the user's language, by key. */
    public static final class Resources {
        public String getString( String key) {
            return ji18n.Language.get( key);
        }
    }

    /** A fresh context for restoring a page: an order book of its own, with the session's order groups. */
    public jclient.page.OrderBook newPageContext() {
        return new jclient.page.OrderBook( new OrderGroups( this));
    }

    private final ScanFilters scanFilters = new ScanFilters();

    /** The scanner filters of the session's scanner parameters. */
    public ScanFilters getFilterRegistry() {
        return scanFilters;
    }

    /** The scanner filters of the scanner parameters the session holds. */
    public final class ScanFilters {
        /** The filters by column of the parameters kept for the default context; an empty registry while none were received. */
        public scanner.ColumnFilterRegistry getFilters() {
            scanner.ScanParameterResponse response = getServices().getScannerRegistry().getParameterStore().get( scanner.ScanParametersContext.Default);
            scanner.ColumnFilterRegistry registry = response == null ? null : response.getFilterRegistry();
            return registry != null ? registry : new scanner.ColumnFilterRegistry( new scanner.filter.FilterList());
        }
    }

    private final SizeSelector sizeSelector = new SizeSelector();

    /** The size selected for click trading, as a version counter. */
    public SizeSelector getSizeSelector() {
        return sizeSelector;
    }

    /** The click-trader size selection: its index changes whenever the selected size changes. */
    public static final class SizeSelector {
        private final java.util.concurrent.atomic.AtomicInteger index = new java.util.concurrent.atomic.AtomicInteger();

        /** The version of the selection. */
        public int getIndex() {
            return index.get();
        }

        /** Notes that the selected size changed. */
        public void changed() {
            index.incrementAndGet();
        }
    }

    private final ConfigEvents configEvents = new ConfigEvents();

    /** Configuration changes, to listeners of the settings under a filter label. */
    public ConfigEvents getConfigEvents() {
        return configEvents;
    }

    /** Tells listeners registered for a filter label (a settings section) that the configuration changed. */
    public final class ConfigEvents {
        private final java.util.Map<String, java.util.List<trader.configuration.ConfigurationListener>> listeners = new java.util.concurrent.ConcurrentHashMap<>();

        public void addListener( String filterLabels, trader.configuration.ConfigurationListener listener) {
            if ( listener == null) {
                return;
            }
            listeners.computeIfAbsent( filterLabels == null ? "" : filterLabels, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add( listener);
            getEventBus().addListener( listener);
        }

        public void removeListener( String filterLabels, trader.configuration.ConfigurationListener listener) {
            java.util.List<trader.configuration.ConfigurationListener> list = listeners.get( filterLabels == null ? "" : filterLabels);
            if ( list != null) {
                list.remove( listener);
            }
            getEventBus().removeListener( listener);
        }
    }

    private final ConfigureManager configureManager = new ConfigureManager();

    /** The settings dialog's panels. */
    public ConfigureManager getConfigureManager() {
        return configureManager;
    }

    /** The panels the settings dialog shows. */
    public static final class ConfigureManager {
        private final Panels panels = new Panels();

        public Panels getPanels() {
            return panels;
        }

        /** The panels of the settings dialog, as they are shown now. */
        public static final class Panels {
            /** The generic settings panel shown now in any window; null when none is shown. */
            public feature.configure.panels.generic.GenericPanel getGenericPanel() {
                for ( java.awt.Window window : java.awt.Window.getWindows()) {
                    if ( window.isShowing()) {
                        feature.configure.panels.generic.GenericPanel panel = find( window);
                        if ( panel != null) {
                            return panel;
                        }
                    }
                }
                return null;
            }

            private static feature.configure.panels.generic.GenericPanel find( java.awt.Component c) {
                if ( c instanceof feature.configure.panels.generic.GenericPanel && c.isShowing()) {
                    return (feature.configure.panels.generic.GenericPanel) c;
                }
                if ( c instanceof java.awt.Container) {
                    for ( java.awt.Component child : ( (java.awt.Container) c).getComponents()) {
                        feature.configure.panels.generic.GenericPanel panel = find( child);
                        if ( panel != null) {
                            return panel;
                        }
                    }
                }
                return null;
            }
        }
    }

    /** The root node of the settings tree, as the settings dialog holds it. */
    public feature.configure.plugins.generic.ConfigTreeNode getConfigRoot() {
        return getSettingsDialog().getRoot();
    }

    private final feature.blotter.BlotterWindowRegistry blotterWindowRegistry = new feature.blotter.BlotterWindowRegistry();

    private final jcolumn.greeks.GreekCalculators greekCalculators = new jcolumn.greeks.GreekCalculators();

    /** The calculators of position greeks the session shares. */
    public jcolumn.greeks.GreekCalculators greeks() {
        return greekCalculators;
    }

    /** The blotter windows set up in the session. */
    public feature.blotter.BlotterWindowRegistry getBlotterWindowRegistry() {
        return blotterWindowRegistry;
    }

    private final SessionNotifiers sessionNotifiers = new SessionNotifiers();

    /** The session-wide notices: corporate actions, changed contracts, caches to clear. */
    public SessionNotifiers notifiers() { return sessionNotifiers; }

    /** The names symbols are shown with, as symbolNames(). */
    public SymbolNames symbols() { return symbolNames(); }

    /** The session's portfolio, as getPortfolio(). */
    public SessionPortfolio portfolio() { return getPortfolio(); }

    private final DockHandlers dockHandlers = new DockHandlers();

    /** The handlers of the session's docks, by dock id. */
    public DockHandlers dockHandlers() { return dockHandlers; }

    /** The platform the session runs on: the session itself, as getLogin(). */
    public ClientContext getPlatform() { return this; }

    /** The login session of the platform: the session itself, which knows the user (getUser()). */
    public ClientContext getLoginSession() { return this; }

    /** The stamp a tool window's opening is tracked with: the current time in milliseconds. */
    public long getOpenStamp() { return System.currentTimeMillis(); }

    /** The stamp a tool window's closing is tracked with: the current time in milliseconds. */
    public long getCloseStamp() { return System.currentTimeMillis(); }

    private final java.util.Map<String, Long> trackedSince = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, Long> trackedMillis = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Counts the tool window open under its name and tag, as register does, and tracks the time
     * its kind is open from the stamp of the first one opened.
     */
    public void startTracking( String name, String tag, long openStamp) {
        register( name, tag, isInlineDisabled());
        trackedSince.putIfAbsent( name + "/" + tag, openStamp);
    }

    /**
     * Takes the tool window off again, as unregister does; once the last one of its kind closed,
     * the time since the opening stamp is added to the kind's open time.
     */
    public void stopTracking( String name, String tag, long closeStamp) {
        unregister( name, tag, isInlineDisabled());
        String key = name + "/" + tag;
        if ( countOpen( name, tag) == 0) {
            Long since = trackedSince.remove( key);
            if ( since != null) {
                trackedMillis.merge( key, Math.max( 0L, closeStamp - since), Long::sum);
            }
        }
    }

    /** How long tool windows of the name and tag were open in all, in milliseconds. */
    public long getTrackedMillis( String name, String tag) {
        return trackedMillis.getOrDefault( name + "/" + tag, 0L);
    }
}
