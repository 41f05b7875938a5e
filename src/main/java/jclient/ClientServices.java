package jclient;

import java.awt.GraphicsEnvironment;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The managers of a session that parts register by name (a partition manager, a browser
 * manager, ...) and look up by the same name, and the threads background work runs on.
 */
public class ClientServices {
    /** The tab windows of the session; their count decides the file menu's window item. */
    public trader.tab.TabManager getContainers() {
        return ClientContext.getInstance().getTabManager();
    }

    /** Shows contract descriptions: the session factory's description manager. */
    public feature.description.DescriptionManager getDescriptionService() {
        return ClientContext.getInstance().getFactory().getDescriptions();
    }

    /** The blotter services of the session, as its features give them. */
    public feature.blotter.BlotterServices getBlotter() {
        return ClientContext.getInstance().getFeatures().getBlotter();
    }


    private final Map<String, Object> byName = new ConcurrentHashMap<>();
    /** Makers of the managers made on first lookup, by the name they are looked up under. */
    private final Map<String, java.util.function.Supplier<?>> creators = new ConcurrentHashMap<>();

    {
        // the last price column looks its schedule loader up by name
        register( feature.combo.LastPriceScheduleHelper.NAME, new feature.combo.LastPriceScheduleHelper( this));
        // the average price columns look their formats up by name
        register( feature.configure.data_holders.avgprice.AveragePriceFormaterMgr.NAME, new feature.configure.data_holders.avgprice.AveragePriceFormaterMgr());
        // web panels, hyperlinks and trading links open their pages through the browser manager
        register( "WebBrowserMgr", new jclient.action.WebBrowserAction());
        // the contract details columns and underlying rows ask it for the details a row is missing
        register( feature.company.PendingRemovals.NAME, new feature.company.PendingRemovals());
        // the option hedger, the news listeners and the partition users look their managers up by name; made on first lookup
        define( "LightWeightDerivativeRequestManager", new feature.derivatives.LightWeightDerivativeRequestManagerCreator());
        define( "SearchableNewsManager", new feature.searchablenews.SearchableNewsMgrCreator());
        creators.put( feature.partitions.ModelStore.SERVICE_NAME, feature.partitions.ModelStore::new);
        // the exercise columns, suggestions and instructions look their managers up by name; made on first lookup
        creators.put( feature.exercise.feed.InTheMoneyManager.SERVICE_NAME, feature.exercise.feed.InTheMoneyManager::new);
        creators.put( trader.exercise.ExerciseManager.SERVICE_NAME, trader.exercise.ExerciseManager::new);
        creators.put( feature.optionexercise.clearing.ClearingHouseMgr.SERVICE_NAME, feature.optionexercise.clearing.ClearingHouseMgr::new);
        // the P&L settings page looks the daily P&L manager up by name; made by its creator and started, as on first use
        creators.put( "DailyPnLMgr", () -> {
            feature.pnl.DailyPnLManager manager = (feature.pnl.DailyPnLManager) new feature.pnl.DailyPnLMgrCreator().create( "DailyPnLMgr", new java.util.Properties());
            manager.start();
            return manager;
        });
    }

    /** The web pages the session links to. */
    public WebServices getWebServices() {
        return new WebServices( ClientContext.getInstance());
    }

    /** Loads the destinations of orders, as editors show them. */
    public feature.destination.OrderDestinationLoader getDestinationLoader() {
        return new feature.destination.OrderDestinationLoader( getDestinationUtil());
    }

    /** The session's destination service. */
    public feature.destination.DestinationService getDestinationService() {
        return ClientContext.getInstance().getDestinationService();
    }

    /** The helpers of the session's destination tree. */
    public feature.destination.DestinationUtil getDestinationUtil() {
        return ClientContext.getInstance().getDestinations();
    }

    /** Keeps what the session stores on the server. */
    public feature.storage.StorageService getStorageService() {
        return ClientContext.getInstance().getStorage();
    }

    /** Where the session's news comes from. */
    public feature.rss.newswire.NewsProvider getNewsProvider() {
        return ClientContext.getInstance().getNewsProvider();
    }

    /** The news sources of the session and what each offers. */
    public feature.rss.newswire.NewsWire newswire() {
        return ClientContext.getInstance().getNewsManager().getNewsWire();
    }

    /** The features switched on for the session. */
    public SessionFeatures getFeatureFlags() {
        return ClientContext.getInstance().getFeatureFlags();
    }

    /** Opens quote details windows: the session's quote details manager. */
    public trader.quotedetails.QuoteDetailsWindowManager getQuoteDetailsOpener() {
        return ClientContext.getInstance().getWindowManager().getQuoteDetailsManager();
    }

    /** The algo definitions the session loaded. */
    public feature.xmlalgo.XmlAlgoManager xmlAlgo() {
        return ClientContext.getInstance().getFeatures().getXmlAlgo();
    }

    /** The session's IBTypes manager. */
    public feature.ibtypes.IbTypesManager ibTypesManager() {
        return ClientContext.getInstance().getIbTypes().getMgr();
    }

    /** The session's event hub, where settings pages publish the settings they saved. */
    public SessionEventBus getEventBus() {
        return ClientContext.getInstance().getEventBus();
    }
    private final feature.exchangegroup.ExchangeGroupLookup exchangeLookup = new feature.exchangegroup.ExchangeGroupLookup();

    /** Finds the session's exchange groups (the default one settings pages show). */
    public feature.exchangegroup.ExchangeGroupLookup getExchangeLookup() {
        return exchangeLookup;
    }

    /** Loads the persisted product universe of the session from the server. */
    public feature.productuniverse.ProductUniverseManager getPersistence() {
        return ClientContext.getInstance().getFeatures().getProductUniverseManager();
    }
    private final ScheduledExecutorService executor;

    public ClientServices( ScheduledExecutorService executor) {
        this.executor = executor;
    }

    private final jalrotor.PortfolioPositions portfolioMirror = new jalrotor.PortfolioPositions( "Mirror");

    /** The copy of the portfolio table's rows kept for the windows that mirror the portfolio. */
    public jalrotor.PortfolioPositions portfolioMirror() {
        return portfolioMirror;
    }

    private final trader.order.message.ConflictService conflictService = new trader.order.message.ConflictService();

    /** Watches orders for conflicts with their presets. */
    public trader.order.message.ConflictService conflictService() {
        return conflictService;
    }

    /** The allocation matchers of the session's accounts: those the account service keeps. */
    public feature.clearing.AllocationMatchers getAllocationMatchers() {
        ClientContext client = ClientContext.getInstance();
        return client != null ? client.getAccountManager().getAllocationMatchers() : new feature.clearing.AllocationMatchers();
    }

    /** Sends and syncs the session's order presets. */
    public jfix.PresetSender getPresetSender() {
        return ClientContext.getInstance().getPresetSender();
    }

    /** The account the session works in. */
    public jalrotor.def.AccountSpec getAccount() {
        return ClientContext.getInstance().getAccount();
    }

    /** Loads the contracts of many ids at once through the session's contract service. */
    public SecDefBatchLoader contractResolver() {
        return ClientContext.getInstance().getContractManager().getBatchLoader();
    }

    /** The loader of contracts by id, as contractResolver(). */
    /** The session's tick history sources, which answer history requests for contracts. */
    public torlerel.TickSources getHistoryService() {
        return ClientContext.getInstance().getTickSources();
    }

    private final feature.rss.topnews.TopNewsService topNewsService = new feature.rss.topnews.TopNewsService();

    /** The session's top news service. */
    public feature.rss.topnews.TopNewsService getTopNewsService() {
        return topNewsService;
    }

    public SecDefBatchLoader getContractLoader() {
        return contractResolver();
    }

    public SecDefBatchLoader contractLoader() {
        return contractResolver();
    }

    private final FillService fillService = new FillService();

    /** Tells listeners about the fills of the session's orders. */
    public FillService fills() {
        return fillService;
    }

    private final StatusService statusService = new StatusService();

    /** The status strip of the open settings window. */
    public StatusService getStatusService() {
        return statusService;
    }

    private final jclient.record.SnapshotManager snapshotManager = new jclient.record.SnapshotManager();

    /** Shows market data snapshots on request. */
    public jclient.record.SnapshotManager getSnapshotManager() {
        return snapshotManager;
    }

    private final ralrerix.RalreRixManager ralreRixManager = new ralrerix.RalreRixManager();

    /** Opens the P&L curve windows' contents. */
    public ralrerix.RalreRixManager getRalreRixManager() {
        return ralreRixManager;
    }

    /** The user interface services of the session. */
    public ClientServices ui() {
        return this;
    }

    /** The contract multipliers of the session. */
    public ClientServices multipliers() {
        return this;
    }

    /**
     * What one price unit of the contract is worth: its multiplier (1 when it names none), a
     * hundredth of that when prices are quoted in percent of face value.
     */
    public double getMultiplier( Contract2 contract) {
        double m = contract.getMultiplier();
        if ( m <= 0 || m == Double.MAX_VALUE) {
            m = 1.0;
        }
        return "%".equals( contract.priceUnit()) ? m / 100.0 : m;
    }

    private final Styles styles = new Styles();

    /** Applies the look and feel's styles to components. */
    public Styles styles() {
        return styles;
    }

    private final Access access = new Access();

    /** What the session's user may do. */
    public Access access() {
        return access;
    }

    /** The user's rights in the session; a restricted session (read-only or without a licence) has no full access. */
    public static final class Access {
        public boolean isFullAccess() {
            return !ClientContext.getInstance().isRestricted();
        }

        /** Whether repeated queries are run again rather than reused: the session's forceRefresh switch. */
        public boolean isForceRefresh() {
            return ClientContext.getInstance().isEnabled( "forceRefresh");
        }
    }

    /** The session's orders. */
    public OrderManager getOrders() {
        return ClientContext.getInstance().getOrderManager();
    }

    private final TradingConfig tradingConfig = new TradingConfig();

    /** What the session allows for stored trades. */
    public TradingConfig getTradingConfig() {
        return tradingConfig;
    }

    /** What the session allows for stored trades, on its switches. */
    public static final class TradingConfig {
        /** Whether commissions may move with combo position transfers: the session's comboTransfer switch. */
        public boolean isCommissionAllowed() {
            return ClientContext.getInstance().isComboTransferEnabled();
        }
    }

    private final PreConfiguration preConfiguration = new PreConfiguration();

    /** Pre-configuration of blotter entry rows: whether the session allows it. */
    public PreConfiguration preConfiguration() {
        return preConfiguration;
    }

    /** Pre-configuration of blotter entry rows, on where the session's preConfiguration switch is. */
    public static final class PreConfiguration {
        public boolean isEnabled() {
            return ClientContext.getInstance().isEnabled( "preConfiguration");
        }
    }

    /** The IB types of server side algo configs, requested by config id and destination: the IB types manager. */
    public feature.ibtypes.IbTypesManager algoConfigs() {
        return ibTypesManager();
    }

    private final ExchangeRegistry exchangeRegistry = new ExchangeRegistry();

    /** Tells which exchange a destination routes to. */
    public ExchangeRegistry getExchangeRegistry() {
        return exchangeRegistry;
    }

    /** Which exchange a destination routes to: the exchange its code names. */
    public static final class ExchangeRegistry {
        public boolean isExchange( jfix.ColumnFilter destination, String exchange) {
            return destination != null && exchange != null && exchange.equalsIgnoreCase( destination.getCode());
        }
    }

    /** The session's order presets: loads them and hands out the one for an order. */
    public TradingServices.OrderDefaults orderDefaults() {
        return ClientContext.getInstance().getOrderDefaults();
    }

    private final Windows windows = new Windows();

    /** The session's list of windows. */
    public Windows windows() {
        return windows;
    }

    /** The session's window slots. */
    public static final class Windows {
        /** Empties the slots whose window was disposed, so the list shows only open windows. */
        public void refresh() {
            trader.common.WindowRegistry entries = ClientContext.getInstance().getWindows().windowIterator();
            while ( entries.hasNext()) {
                trader.common.WindowEntry entry = entries.next();
                if ( entry.getWindow() != null && !entry.getWindow().isDisplayable()) {
                    entry.setWindow( null);
                }
            }
        }
    }

    /** Applies the current look and feel to a component tree, e.g. after its parts were replaced. */
    public static final class Styles {
        public void apply( java.awt.Component component) {
            javax.swing.SwingUtilities.updateComponentTreeUI( component);
        }
    }

    /** Registers the manager under its name, replacing one registered before. */
    public void register( String name, Object service) {
        byName.put( name, service);
    }

    public void unregister( String name) {
        byName.remove( name);
    }

    /** The manager registered under the name, or null when none is; one a creator is defined for is made now. */
    public Object lookup( String name) {
        Object service = byName.get( name);
        return service == null && name != null && creators.containsKey( name) ? create( name) : service;
    }

    /** The service of the name, as lookup; throws when the session has none of that name. */
    public Object require( String name) throws javax.naming.NameNotFoundException {
        Object service = lookup( name);
        if ( service == null) {
            throw new javax.naming.NameNotFoundException( name);
        }
        return service;
    }

    /** Has the factory creator make the manager of the name when it is first looked up. */
    private void define( String name, trader.common.factory.IFactoryBeanCreator creator) {
        creators.put( name, () -> creator.create( name, new java.util.Properties()));
    }

    /** Makes the named manager with its creator and keeps it; a session service is handed the session. */
    private synchronized Object create( String name) {
        Object service = byName.get( name);
        if ( service == null) {
            service = creators.get( name).get();
            if ( service instanceof trader.common.factory.holdingsExpiriesKey) {
                ((trader.common.factory.holdingsExpiriesKey) service).setContainer( ClientContext.getInstance());
            }
            byName.put( name, service);
        }
        return service;
    }

    public Object get( String name) {
        return lookup( name);
    }

    /** The session manager registered under the name, e.g. "WebBrowserMgr"; as lookup. */
    public Object getManager( String name) {
        return lookup( name);
    }

    private final CqeManager cqeManager = new CqeManager();
    private final SessionManager sessionManager = new SessionManager();
    private final SsoManager ssoManager = new SsoManager();
    private final SessionRecordService sessions = new SessionRecordService();

    /** The records of the sessions by name, their export and the session's exporter. */
    public SessionRecordService sessions() {
        return sessions;
    }

    /** The client query services of the session. */
    public CqeManager getCqeManager() {
        return cqeManager;
    }

    /** The web session of the signed-in user. */
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** Asks the server for single sign-on tokens. */
    public SsoManager getSsoManager() {
        return ssoManager;
    }

    public Object getService( String name) {
        return lookup( name);
    }

    /** The scanner's histogram service; one that answers every request as unavailable until the connection registers its own. */
    public scanner.histogram.HistogramService getHistogramService() {
        Object service = lookup( scanner.histogram.HistogramService.SERVICE_NAME);
        return service instanceof scanner.histogram.HistogramService
                ? (scanner.histogram.HistogramService) service
                : scanner.histogram.HistogramService.UNAVAILABLE;
    }

    /** The WSH calendar data manager of the session; fails when none was registered. */
    public ixnorel.wsh.WshDataManager getWshDataManager() throws javax.naming.NameNotFoundException {
        Object service = lookup( ixnorel.wsh.WshDataManager.DATA_MGR_NAME);
        if (!(service instanceof ixnorel.wsh.WshDataManager)) {
            throw new javax.naming.NameNotFoundException( ixnorel.wsh.WshDataManager.DATA_MGR_NAME);
        }
        return (ixnorel.wsh.WshDataManager) service;
    }

    /** Checks addresses before they are downloaded from; the session network's checker. */
    public ConnectionChecker getConnectionChecker() {
        return ClientContext.getInstance().getNetwork().getConnectionChecker();
    }

    private final portfolio.PortfolioConfig portfolioConfig = new portfolio.PortfolioConfig();

    /** The portfolio services of the session; getPortfolio().getConfig() is the page's settings. */
    public ClientServices getPortfolio() {
        return this;
    }

    /** The portfolio page's settings of the session. */
    public portfolio.PortfolioConfig getConfig() {
        return portfolioConfig;
    }

    /** The portfolio page's settings of the session, as getConfig. */
    public portfolio.PortfolioConfig getPortfolioConfig() {
        return getConfig();
    }

    public portfolio.PortfolioConfig config() {
        return portfolioConfig;
    }

    private volatile boolean greeksNoticeEnabled = true;

    /** The portfolio shows its notice on the greeks columns until the user dismisses it. */
    public boolean isGreeksNoticeEnabled() {
        return greeksNoticeEnabled;
    }

    public void setGreeksNoticeEnabled( boolean enabled) {
        greeksNoticeEnabled = enabled;
    }

    /** How positions held through combos are counted: backed out into their legs where the settings back out PnL. */
    public feature.combo.position.ComboPositionAggregation getComboAggregation() {
        ClientConfig config = ClientContext.hasInstance() ? ClientContext.getInstance().getConfig() : null;
        return config != null && config.isBackoutPnlEnabled()
                ? feature.combo.position.ComboPositionAggregation.BACKOUT
                : feature.combo.position.ComboPositionAggregation.NONE;
    }

    private final scanner.ScannerSubscriptions scannerSubscriptions = new scanner.ScannerSubscriptions();

    /** The registry of the session's scans and the scanner parameters. */
    public scanner.ScannerSubscriptions getScannerSubscriptions() {
        return scannerSubscriptions;
    }

    public scanner.ScannerSubscriptions getScannerRegistry() {
        return scannerSubscriptions;
    }

    private final feature.subscription.Subscriptions subscriptions = new feature.subscription.Subscriptions();

    /** The session's data subscriptions, one per contract and kind, shared by all who ask for them. */
    public feature.subscription.Subscriptions getSubscriptions() {
        return subscriptions;
    }

    /** Runs background work of the session. */
    /** Where contract details are asked for: the session's contract manager. */
    public ContractManager getContractDetailsService() {
        return ClientContext.getInstance().getContractManager();
    }

    private final AccountProperties accountProperties = new AccountProperties();

    /** The sign-in properties of the account's web pages. */
    public AccountProperties getAccountProperties() {
        return accountProperties;
    }

    /** The single sign-on exchange of the session's server connection; null while not connected. */
    public feature.ssoserver.SsoService getSsoService() {
        return feature.ssoserver.SsoService.current();
    }

    /** Asks the server again for the market data of every subscribed contract. */
    public void resubscribe() {
        ClientContext.getInstance().getMarketDataManager().requestMarketData( false);
    }

    /** As resubscribe; with liveReset the contracts also count as not live until their data comes back. */
    public void reset( boolean liveReset) {
        ClientContext.getInstance().getMarketDataManager().requestMarketData( liveReset);
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public ScheduledExecutorService getScheduler() {
        return executor;
    }

    /** True when there is no screen: the session runs without windows. */
    public boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    private final optionmodel.TimeValueModel timeValueModel = new optionmodel.TimeValueModel();

    /** Computes the time value of combos from their legs. */
    public optionmodel.TimeValueModel timeValueModel() {
        return timeValueModel;
    }

    private final TradingHoursCache tradingHoursCache = new TradingHoursCache();

    /** Gives each order's trading interface. */
    public syvivio.TraderApi.Provider getTraderApiProvider() {
        return syvivio.TraderApi::new;
    }

    /** The trading hours received in the session, by contract. */
    public TradingHoursCache getTradingHoursCache() {
        return tradingHoursCache;
    }

    /** Same as getTradingHoursCache. */
    public TradingHoursCache getTradingHoursRegistry() {
        return getTradingHoursCache();
    }

    private final torlerel.TickerInfo tickerInfo = new torlerel.TickerInfo();

    /** Which tickers show frozen data. */
    public torlerel.TickerInfo getTickerInfo() {
        return tickerInfo;
    }

    /** The same trading hours, as portfolio views ask for them. */
    public TradingHoursCache getTradingHoursMgr() {
        return getTradingHoursCache();
    }

    public TradingHoursCache tradingHours() {
        return tradingHoursCache;
    }

    private volatile feature.combo.position.ComboPositionManager comboPositions;

    /** The session's combo positions; the context hands them over. */
    public feature.combo.position.ComboPositionManager comboPositions() {
        return comboPositions;
    }

    /** Same as comboPositions(). */
    public feature.combo.position.ComboPositionManager getComboPositions() {
        return comboPositions;
    }

    public void setComboPositions( feature.combo.position.ComboPositionManager manager) {
        comboPositions = manager;
    }

    private final PositionSubscriptions positionSubscriptions = new PositionSubscriptions();
    private final PnlService pnlService = new PnlService();
    private final feature.rss.newswire.NewsService newsService = new feature.rss.newswire.NewsService();

    /** Whether the session's news is restricted. */
    public feature.rss.newswire.NewsService getNewsService() {
        return newsService;
    }

    private feature.analystaction.data.AnalystActionService analystActionService;

    /** The analyst action requests of the session, one per region and day; made on first use. */
    public synchronized feature.analystaction.data.AnalystActionService getAnalystActionService() {
        if (analystActionService == null) {
            analystActionService = new feature.analystaction.data.AnalystActionService();
        }
        return analystActionService;
    }

    private feature.marketdata.HmdsReutersSupplier hmdsSupplier;

    /** The news supplier that sends news requests over the HMDS route; made on first use. */
    public synchronized feature.marketdata.HmdsReutersSupplier getHmdsSupplier() {
        if (hmdsSupplier == null) {
            hmdsSupplier = new feature.marketdata.HmdsReutersSupplier();
        }
        return hmdsSupplier;
    }
    private final PriceOverrides priceOverrides = new PriceOverrides();
    private final BondFactors bondFactors = new BondFactors();

    private final feature.evrule.PriceEvaluator priceEvaluator = new feature.evrule.PriceEvaluator();

    /** Turns money amounts into the prices of contracts not priced in money. */
    public feature.evrule.PriceEvaluator priceEvaluator() {
        return priceEvaluator;
    }

    private volatile feature.destination.DestinationMgr destinationMgr;

    /** Reads the routed entities of orders (routed to, ticket owner) through the session's destinations; made once. */
    public feature.destination.DestinationMgr getDestinationMgr() {
        if ( destinationMgr == null) {
            synchronized ( this) {
                if ( destinationMgr == null) {
                    destinationMgr = new feature.destination.DestinationMgr( ClientContext.getInstance().getDestinations());
                }
            }
        }
        return destinationMgr;
    }

    /** Keeps the daily P&L of subscribed accounts coming. */
    public PnlService getPnlService() {
        return pnlService;
    }

    private final feature.evrule.MarketRuleService marketRuleService = new feature.evrule.MarketRuleService();

    /** Gives the mark prices the market sets for contracts. */
    public feature.evrule.MarketRuleService getMarketRuleService() {
        return marketRuleService;
    }

    /** Prices the user entered in place of computed ones. */
    public PriceOverrides getPriceOverrides() {
        return priceOverrides;
    }

    /** Pool factors and index ratios of bonds. */
    /** The session's portfolio, which asks the server for positions and executions. */
    public SessionPortfolio getPortfolioService() {
        return ClientContext.getInstance().getPortfolio();
    }

    public BondFactors getBondFactors() {
        return bondFactors;
    }

    /** Who follows the positions of which account. */
    public PositionSubscriptions getPositionSubscriptions() {
        return positionSubscriptions;
    }

    /** The contracts subscribed to deep book data. */
    public java.util.List<Contract2> getBookContracts() {
        return ClientContext.getInstance().getContractRegistry().getContracts( app.marketdata.MarketDataType.DEEP);
    }

    private final rallero.RoutingManager router = new rallero.RoutingManager();

    /** Chooses the farm each data connection of the session is served by. */
    public rallero.RoutingManager getRouter() {
        return router;
    }

    private final MessageBus messageBus = new MessageBus();
    private final feature.evrule.EvPriceCalculator priceCalculator = new feature.evrule.EvPriceCalculator();

    private final trader.tab.TabPlacer tabPlacer = new trader.tab.TabPlacer();

    /** Sizes and places new windows. */
    public trader.tab.TabPlacer getTabPlacer() {
        return tabPlacer;
    }

    /** Prices contracts with an economic value rule. */
    public feature.evrule.EvPriceCalculator priceCalculator() {
        return priceCalculator;
    }
    private final cybezo.SubscriptionService history = new cybezo.SubscriptionService();
    private final cybezo.SubscriptionService subscriptionService = history;
    private final FilterRegistry filters = new FilterRegistry();

    /** The display filters switched on in the session. */
    public FilterRegistry getFilters() {
        return filters;
    }

    /** Subscribes contracts to the market data their history and deep books come from. */
    public cybezo.SubscriptionService getHistory() {
        return history;
    }

    /** Messages of the session, such as failed edits, for whoever subscribed. */
    public MessageBus getMessageBus() {
        return messageBus;
    }

    private final scanner.permission.PermissionService permissionService = new scanner.permission.PermissionService();

    /** The locations each permissioned feature is allowed for. */
    public scanner.permission.PermissionService permissionService() {
        return permissionService;
    }

    private feature.combo.RequestService requestService;

    /** Keeps the session's trading hours requests; made on first use. */
    public synchronized feature.combo.RequestService requestService() {
        if ( requestService == null) {
            requestService = new feature.combo.RequestService( ClientContext.getInstance());
        }
        return requestService;
    }

    public feature.combo.RequestService getRequestService() { return requestService(); }

    public SecDefBatchLoader getContractResolver() { return contractResolver(); }

    private FixServices fix;

    /** The session's FIX queries; made on first use. */
    public synchronized FixServices getFix() {
        if ( fix == null) {
            fix = new FixServices( ClientContext.getInstance());
        }
        return fix;
    }

    private final Map<Integer, syvivio.ExchangeRules> exchangeRules = new ConcurrentHashMap<>();

    /** The depth rules of the exchange parameters, by id, as the server gave them. */
    public Map<Integer, syvivio.ExchangeRules> getExchangeRulesRegistry() { return exchangeRules; }

    private volatile feature.combo.position.ComboPositionService comboPositionService;

    /** Makes the session's combo positions; made on first use. */
    public synchronized feature.combo.position.ComboPositionService getComboPositionService() {
        if ( comboPositionService == null) {
            comboPositionService = new feature.combo.position.ComboPositionService( ClientContext.getInstance());
        }
        return comboPositionService;
    }

    private feature.buttons.ButtonsWindowManager buttonsWindowManager;

    /** Keeps the session's buttons windows and button groups; made on first use. */
    /** The session's trade source: the trades, and the listeners told of new ones. */
    public talrenex.ModeFlags getTradeData() {
        return talrenex.ModeFlags.getInstance();
    }

    /** Opens chart windows and adds contracts to open ones: the session window manager's. */
    public ChartManager getChartManager() {
        return ClientContext.getInstance().getWindowManager().getChartManager();
    }

    public synchronized feature.buttons.ButtonsWindowManager getWindowManager() {
        if (buttonsWindowManager == null) {
            buttonsWindowManager = new feature.buttons.ButtonsWindowManager();
        }
        return buttonsWindowManager;
    }

    private final feature.mdbuttons.MdButtonsManager mdButtonsManager = new feature.mdbuttons.MdButtonsManager();

    /** Keeps the rows that show market data buttons. */
    public feature.mdbuttons.MdButtonsManager getMdButtonsManager() {
        return mdButtonsManager;
    }

    /** The market data subscription page. */
    /** The session's allocation settings. */
    public belvalio.AllocationSettings getAllocationSettings() {
        return ClientContext.getInstance().getAllocationSettings();
    }

    private trader.rebalance.vendormodel.FixMarketplaceURLSignManager urlSignManager;

    /** Signs marketplace links through the server; one per session. */
    public synchronized trader.rebalance.vendormodel.FixMarketplaceURLSignManager getUrlSignManager() {
        if (urlSignManager == null) {
            urlSignManager = new trader.rebalance.vendormodel.FixMarketplaceURLSignManager();
        }
        return urlSignManager;
    }

    public cybezo.SubscriptionService subscriptions() {
        return getSubscriptionService();
    }

    /** Resolves the indicative contract that stands in for a contract without data of its own. */
    public cybezo.SubscriptionService getIndicativeResolver() {
        return subscriptionService;
    }

    private final jclient.autohelp.PropertiesService propertiesService = new jclient.autohelp.PropertiesService();

    /** The values help pages are opened with, as a session ticket from the server. */
    public jclient.autohelp.PropertiesService getPropertiesService() {
        return propertiesService;
    }

    private final jclient.autohelp.ContentTransformer contentTransformer = new jclient.autohelp.ContentTransformer();

    /** Makes auto-help pages ready to show: texts put in, the look's style added. */
    public jclient.autohelp.ContentTransformer getContentTransformer() {
        return contentTransformer;
    }

    public cybezo.SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    /** Runs work that needs no particular thread. */
    public java.util.concurrent.Executor getDefaultExecutor() {
        return executor;
    }

    /** Runs long background work. */
    public java.util.concurrent.Executor getBackgroundExecutor() {
        return executor;
    }

    private final ExchangeRoutes exchangeRoutes = new ExchangeRoutes();

    /** The session's routes: smart exchange names and the default route. */
    public ExchangeRoutes getExchanges() {
        return exchangeRoutes;
    }

    public ExchangeRoutes getDefaultRoute() {
        return exchangeRoutes;
    }

    /** The news feeds of the user's providers, looked up by source code. */
    public feature.rss.newswire.NewsWire getNewsFeeds() {
        return ClientContext.getInstance().getNewsManager().getNewsWire();
    }

    private volatile feature.company.DialogHost companyCalendar;

    /** The company events calendar: the events shown and the dialog showing them; made on first use. */
    public synchronized feature.company.DialogHost getFinancialValue() {
        if ( companyCalendar == null) {
            companyCalendar = new feature.company.DialogHost();
        }
        return companyCalendar;
    }

    private volatile norrivio.algo.AlgoService algoService;

    /** Looks up algo attributes; made on first use. */
    public synchronized norrivio.algo.AlgoService getAlgoService() {
        if ( algoService == null) {
            algoService = new norrivio.algo.AlgoService( executor);
        }
        return algoService;
    }

    /** Same as getSubscriptionService. */
    public cybezo.SubscriptionService N() {
        return getSubscriptionService();
    }

    private final jfix.ConnectionStatus.Registry connectionStatuses = new jfix.ConnectionStatus.Registry();

    /** The connection status of each server subsystem by name, as the subsystems report it. */
    public jfix.ConnectionStatus.Registry getConnectionStatuses() {
        return connectionStatuses;
    }

    private volatile talrenex.ReportStores reportStores;

    /** The session's record stores, per account, under the session folder; made on first use. */
    public synchronized talrenex.ReportStores storage() {
        if ( reportStores == null) {
            reportStores = new talrenex.ReportStores( java.nio.file.Paths.get(
                    ClientContext.getInstance().userDirs().pathFor( jclient.login.UserDirUsage.SESSION)));
        }
        return reportStores;
    }

    private final talrenex.ActivityEventLog activityEventLog = new talrenex.ActivityEventLog();

    /** The log of the session's cash activity. */
    public talrenex.ActivityEventLog activityEventLog() {
        return activityEventLog;
    }

    /** Where the user's questions about the session's data go: the session's query engine service. */
    public feature.clientqueryengine.CqeQueryService getQueryEngine() {
        return ClientContext.getInstance().getServiceManager().getCqeService();
    }

    private final trader.alert.data.AlertService alertService = new trader.alert.data.AlertService();

    /** The session's alerts and who follows them. */
    public trader.alert.data.AlertService getAlertService() {
        return alertService;
    }

    private feature.abfeature.ABFeatureManager abFeatureService;

    /** The session's A/B test features, asked from the server once and kept. */
    public synchronized feature.abfeature.ABFeatureManager getAbFeatureService() {
        if (abFeatureService == null) {
            abFeatureService = new feature.abfeature.ABFeatureManager();
        }
        return abFeatureService;
    }

    private final PositionEvents positionEvents = new PositionEvents();

    /** Where parts learn of position update events of the session. */
    public PositionEvents getPositionEvents() {
        return positionEvents;
    }

    /** Tells the registered listeners of position update events. */
    public static final class PositionEvents {
        private final java.util.List<Runnable> overnightListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Adds a listener run when the scheduled position updates pass overnight. */
        public void addOvernightListener(Runnable listener) {
            if (listener != null && !overnightListeners.contains(listener)) {
                overnightListeners.add(listener);
            }
        }

        public void removeOvernightListener(Runnable listener) {
            overnightListeners.remove(listener);
        }

        /** The scheduled position updates passed overnight: runs every overnight listener. */
        public void onOvernightUponScheduledPositionUpdates() {
            for (Runnable listener : overnightListeners) {
                listener.run();
            }
        }
    }

    private final DeltaFormatter deltaFormatter = new DeltaFormatter();

    /** Formats the deltas of contracts for display. */
    public DeltaFormatter getDeltaFormatter() {
        return deltaFormatter;
    }

    /** Formats a contract's delta with a number of decimals; an unknown delta is shown empty. */
    public static final class DeltaFormatter {
        public String formatDelta( Contract2 contract, double delta, int decimals) {
            if ( Double.isNaN( delta) || Double.isInfinite( delta) || delta == Double.MAX_VALUE) {
                return "";
            }
            return java.math.BigDecimal.valueOf( delta).setScale( Math.max( 0, decimals), java.math.RoundingMode.HALF_UP).toPlainString();
        }
    }

    private final AlgoRegistry algoRegistry = new AlgoRegistry();

    /** Finds the algorithms orders use. */
    public AlgoRegistry getAlgoManager() {
        return algoRegistry;
    }

    /**
     * Finds the algorithm an order uses among the algo exchanges the server defined: the order's own
     * exchanges where it narrowed them, else all of the session's.
     */
    public static final class AlgoRegistry {

        /** The algorithms of the session; the registry itself. */
        public AlgoRegistry getAlgoProvider() {
            return this;
        }

        /** The algorithm settings of the session; the registry itself. */
        public AlgoRegistry getConfig() {
            return this;
        }

        /** The algorithms the server defined; the registry itself. */
        public AlgoRegistry getAlgorithms() {
            return this;
        }

        /** The algorithm the order is set to; null for an order without one or one no exchange offers. */
        public norrivio.algo.Algorithm findFor(Order order) {
            if (order == null) {
                return null;
            }
            String name = order.getAlgoName();
            if (name == null || name.isEmpty()) {
                return null;
            }
            norrivio.algo.AlgoExchanges exchanges = order.getAlgoExchanges(name);
            if (exchanges == null) {
                exchanges = norrivio.algo.AlgoExchanges.INSTANCE;
            }
            norrivio.algo.AlgoExchange exchange = exchanges.findExchange(name);
            return exchange == null ? null : exchange.getAlgorithmsMap().get(name);
        }

        /** The algorithm selected for the order: the one it is set to. */
        public norrivio.algo.Algorithm getSelectedAlgorithm(Order order) {
            return findFor(order);
        }
    }

    private final LayoutNotifier layoutNotifier = new LayoutNotifier();

    /** Tells the listeners of a layout that it changed. */
    public LayoutNotifier getLayoutNotifier() {
        return layoutNotifier;
    }

    /** Tells the listeners of layouts that a layout changed. */
    public static final class LayoutNotifier {
        /** Tells the layout's listeners it changed, then calls done with it. */
        public void notifyLayout( jcolumn.Layout layout, java.util.function.Consumer<jcolumn.Layout> done) {
            if ( layout != null) {
                layout.fireLayoutChanged();
            }
            if ( done != null) {
                done.accept( layout);
            }
        }
    }

    private final FixHandler fixHandler = new FixHandler();

    /** Takes messages as if the server sent them. */
    public FixHandler fixHandler() {
        return fixHandler;
    }

    /** Applies messages to the session's orders as if the server sent them. */
    public static final class FixHandler {
        /**
         * An RFQ response: a quote gives the RFQ order the quoted price and how long the quote holds
         * (seconds); a reject ('4') rejects the order with the response's message.
         */
        public void handle( jfix.RfqResponse response) {
            if ( response == null || !ClientContext.hasInstance()) {
                return;
            }
            Order order = ClientContext.getInstance().orders().find( response.getOrderId());
            if ( Order.isEmpty( order)) {
                return;
            }
            if ( response.getStatus() == jfix.RfqResponse.REJECTED) {
                order.setStatus( Order.Status.REJECTED, response.getMessage());
                return;
            }
            if ( response.isQuoted()) {
                order.setLimitPrice( response.getPrice(), false);
                order.setAttribute( "rfqDuration", response.getDuration());
                order.setAttribute( "rfqMessage", response.getMessage());
                order.fireChanged();
            }
        }
    }

    /** Sends the market data changes made so far to the server: the subscribed contracts are asked for again. */
    public void flush() {
        resubscribe();
    }

    /** The clearing rules of the session's trading services; request(contract, handler) hands them out. */
    public TradingServices getClearingRules() {
        return ClientContext.getInstance().getTradingServices();
    }
}
