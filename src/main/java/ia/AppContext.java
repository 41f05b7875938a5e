package ia;

import app.portfolio.IAUsageStatistics;

import jclient.ClientContext;

/**
 * The integrated analytics part of the session as the option model, surface and term structure
 * views reach it: the usage counts of its features and its display preferences. The counts are
 * the ones the portfolio analysis keeps, so one report holds both.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext(app.portfolio.AppContext.getInstance());

    /** The settings switch that shows the labels of fitted points. */
    public static final String FIT_LABELS_KEY = "showFitLabels";

    private final app.portfolio.AppContext portfolio;
    private final com.ib.nia.service.NiaServices niaServices =
        new com.ib.nia.service.NiaServices(com.ib.nia.service.VolCurveChannelService.getInstance());

    private AppContext(app.portfolio.AppContext portfolio) {
        this.portfolio = portfolio;
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    /** Counts the use of the analytics features for the usage report. */
    private final PortfolioStore portfolioStore = new PortfolioStore();

    /** The what-if portfolios loaded in the session. */
    public PortfolioStore getPortfolioStore() {
        return portfolioStore;
    }

    private final ComboRegistry comboRegistry = new ComboRegistry();

    /** The combo keys met in the session, by combo id. */
    public ComboRegistry getComboRegistry() {
        return comboRegistry;
    }

    /** The combo keys met in the session, by combo id; the same registry as getComboRegistry. */
    public ComboRegistry getComboKeys() {
        return comboRegistry;
    }

    private final OrderSessions orderSessions = new OrderSessions();

    /** Finds the trading session orders for a portfolio go through. */
    public OrderSessions getOrderSessions() {
        return orderSessions;
    }

    private final ia.dependency.ServiceLocator serviceLocator = new ia.dependency.ServiceLocator();

    /** Finds the contracts the analytics need among those the session loaded. */
    public ia.dependency.ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    private investment.portfolio.ConfigurationFilter configurationFilter;

    /** The risk navigator's windows of the analytics, whose portfolios are traded from; made on first use. */
    public synchronized investment.portfolio.ConfigurationFilter getConfigurationFilter() {
        if (configurationFilter == null) {
            configurationFilter = new investment.portfolio.ConfigurationFilter();
        }
        return configurationFilter;
    }

    public IAUsageStatistics getUsageStatistics() {
        return portfolio.tracker();
    }

    /** Same as getUsageStatistics. */
    public IAUsageStatistics usageStatistics() {
        return getUsageStatistics();
    }

    /** Same as getUsageStatistics. */
    public IAUsageStatistics statistics() {
        return getUsageStatistics();
    }

    /** Whether fitted volatility points show their labels: the session's "showFitLabels" switch. */
    public boolean showFitLabels() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getSettings().isEnabled(FIT_LABELS_KEY);
    }

    /** The services of the analytics engine. */
    public com.ib.nia.service.NiaServices getNiaContext() {
        return niaServices;
    }

    /** Same as getNiaContext. */
    public com.ib.nia.service.NiaServices getServices() {
        return niaServices;
    }

    /** The analytics engine over the services of this context. */
    public com.ib.nia.Nia getNia() {
        return com.ib.nia.Nia.instance();
    }

    /**
     * Whether this context provides a service of the type: the analytics engine and its services,
     * the chain queries and the contract checker.
     */
    public boolean hasService(Class<?> type) {
        if (type == null) {
            return false;
        }
        return type.isInstance(getNia()) || type.isInstance(niaServices)
            || type.isInstance(chainQueryService) || type.isInstance(contractChecker);
    }

    /** Counts the use of analytics features: the session's feature usage. */
    public jclient.FeatureUsage getFeatureUsage() {
        return ClientContext.getInstance().getFeatureUsage();
    }

    private final AnalyticsFormats formats = new AnalyticsFormats();

    /** Tells the analytics views whether the user's own combos are displayed. */
    public MyCombosNotifier getMyCombosNotifier() {
        return MyCombosNotifier.INSTANCE;
    }

    /** The formats the analytics views show dates and values with. */
    public AnalyticsFormats getFormats() {
        return formats;
    }

    /** Whether the session is connected, so requests to the server can be made. */
    public boolean isReady() {
        return portfolio.isReady();
    }

    private final ChainQueryService chainQueryService = new DefinitionChainQueryService();

    /** Answers the historical option chain queries of the analytics windows. */
    public ChainQueryService getChainQueryService() {
        return chainQueryService;
    }

    private final nia.ContractChecker contractChecker = new nia.ContractChecker();

    /** Checks futures before the analytics views offer them (rejects expired ones). */
    public nia.ContractChecker getContractChecker() {
        return contractChecker;
    }

    private final nia.ChainResolver chainResolver = new nia.ChainResolver();

    /** Resolves the options of an underlying for the option volatility charts. */
    public nia.ChainResolver getChainResolver() {
        return chainResolver;
    }

    private MarketDataServices marketDataServices;

    /** The market data services of the analytics views; made for the session on first use. */
    public synchronized MarketDataServices marketData() {
        if (marketDataServices == null) {
            marketDataServices = new MarketDataServices(ClientContext.getInstance());
        }
        return marketDataServices;
    }

    private var.VolatilityService volatilityService;

    /** Hands the volatility of contracts to the analytics views; made for the session on first use. */
    public synchronized var.VolatilityService getVolatilityService() {
        if (volatilityService == null) {
            volatilityService = new var.VolatilityService(ClientContext.getInstance());
        }
        return volatilityService;
    }

    private CacheFactory cacheFactory;

    /** The cached answers of the historical chain queries (frame surfaces per date); made on first use. */
    public synchronized CacheFactory getCacheFactory() {
        if (cacheFactory == null) {
            cacheFactory = new CacheFactory(getChainQueryService());
        }
        return cacheFactory;
    }

    /** The last trading days of the chains as they stood on past dates: the same cache. */
    public CacheFactory histLtds() {
        return getCacheFactory();
    }

    private altatec.chart.SubscriptionHandle subscriptionHandle;

    /** Hands the historical frames of option series to the option model views; made on first use. */
    public synchronized altatec.chart.SubscriptionHandle getSubscriptionHandle() {
        if (subscriptionHandle == null) {
            subscriptionHandle = new altatec.chart.SubscriptionHandle();
        }
        return subscriptionHandle;
    }

    private altatec.chart.DeepBookLoader deepBookLoader;

    /** Loads the historical midpoint volatilities of option series from the shared subscription handle; made on first use. */
    public synchronized altatec.chart.DeepBookLoader getDeepBookLoader() {
        if (deepBookLoader == null) {
            deepBookLoader = new altatec.chart.DeepBookLoader(getSubscriptionHandle());
        }
        return deepBookLoader;
    }

    private altatec.chart.HistVolCurveService histVolCurveService;

    /** The historical volatility curves of the option model views, from the on-demand service; made on first use. */
    public synchronized altatec.chart.HistVolCurveService histVolCurves() {
        if (histVolCurveService == null) {
            histVolCurveService = new altatec.chart.HistVolCurveService(
                    bravania.OdmTransporterITF$Factory.createInstance(Thread.currentThread().getThreadGroup()));
        }
        return histVolCurveService;
    }

    /** Makes the analyses of loaded what-if portfolios. */
    public static final class AnalysisFactory {
        private AnalysisFactory() {
        }

        /** A new analysis of the portfolio. */
        public calvarel.ia.PortfolioAnalysisIf createAnalysis(PortfolioModel portfolio) {
            return new app.portfolio.PortfolioAnalysis(portfolio);
        }
    }

    private final AnalysisFactory analysisFactory = new AnalysisFactory();

    /** Makes the analyses of the what-if portfolios loaded from files. */
    public AnalysisFactory getAnalysisFactory() {
        return analysisFactory;
    }

    private final AccountPortfolios accountPortfolios = new AccountPortfolios();

    /** The portfolios of the session's accounts: the main account's and the net one. */
    public AccountPortfolios getPortfolios() {
        return accountPortfolios;
    }

    /** The risk analyses of the account portfolios, refreshed when their positions change. */
    public app.portfolio.PortfolioRegistry getRiskModel() {
        return portfolio.getPortfolioRegistry();
    }

    private jalvatra.trading.ComboPanel comboPanel;

    /**
     * The combo panel of the risk portfolios, made on first use. It shows the option model's
     * interest curves and, while the model runs, is told of their changes.
     */
    public synchronized jalvatra.trading.ComboPanel getComboPanel() {
        if (comboPanel == null) {
            comboPanel = new jalvatra.trading.ComboPanel(currency -> {
                optionmodel.EquityOptionModelManager models = optionmodel.EquityOptionModelManager.getInstance();
                return models == null ? null : models.getInterestCurve(currency);
            });
            optionmodel.EquityOptionModelManager models = optionmodel.EquityOptionModelManager.getInstance();
            if (models != null) {
                models.setComboPanel(comboPanel);
            }
        }
        return comboPanel;
    }

    private final Session session = new Session();

    /** The trading session the analytics run in: its accounts. */
    public Session getSession() {
        return session;
    }

    /** The trading session of the analytics. */
    public static final class Session {
        private final SessionAccounts accounts = new SessionAccounts();

        private Session() {
        }

        public SessionAccounts getAccounts() {
            return accounts;
        }
    }

    /** The accounts of the session. */
    public static final class SessionAccounts {
        private SessionAccounts() {
        }

        /** The session's default account: the account orders go to unless another is chosen. */
        public jalrotor.def.AccountSpec getDefault() {
            return jclient.ClientContext.getInstance().getDefaultAccount();
        }
    }
}
