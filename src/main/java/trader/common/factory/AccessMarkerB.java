/*
 * Builds, once per instance, the services a window factory reaches through the PricingLoader
 * getters, using the session that is current when the constructor runs. Services passed through
 * service() are also recorded in sessionServices, in constructor order. release walks that list
 * and gives each recorded service whichever ClientContext is current at that moment, then
 * deactivates the table layout and refreshes market prices. The other objects are built without
 * the session, or are taken from it once, and release does not touch them. Account info, events
 * and market price are not stored but looked up on every call.
 */
package trader.common.factory;

import feature.activitymonitor.ActivityMonitor;
import feature.activitymonitor.ui.ControlFlags;
import feature.blotter.BlotterManager;
import feature.calendars.DateFormatContext;
import feature.calendars.unified.UnifiedCalendar;
import feature.company.DialogHost;
import feature.company.fundamentals.FundamentalsData;
import feature.company.fundamentals.FundamentalsWindow;
import feature.configupload.ConfigUploader;
import feature.configure.data_holders.layout.JournalToolBar;
import feature.dmm.DmmManager;
import feature.event.EventManager;
import feature.farm.FarmManager;
import feature.folio.sleeveapi.SleeveApi;
import feature.marketprice.MarketPriceManager;
import feature.rss.newswire.TotalTableModelFactory;
import feature.rss.research.ResearchWindow;
import feature.rss.topnews.TopNewsWindow;
import feature.search.SearchModel;
import feature.slb.SlbManager;
import feature.tabs.TabsManager;
import feature.xmlalgo.XmlAlgoManager;
import ia.marketdata.MaData;
import jalrotor.AccountInfo;
import tordenex.BasketManager;
import jclient.AppContext;
import jclient.AutoShowAncestorListener;
import jclient.ClientContext;
import jclient.ClientPage;
import jclient.login.LoginManager;
import jclient.page.Book;
import jclient.status.StatusManager;
import jalrorio.ComboManager;
import talrenex.ExecService;
import talrenex.history.ExecHistory;
import ixnorel.ExtensionManager;
import jfa.allocations.tool.win.AllocationToolLauncher;
import jtable.layout.TableLayoutManager;
import veldaren.ComponentsManager;
import optionmodel.PriceDisplay;
import scanner.ScannerManager;
import scanner.defaulttickers.MainScreenDefaultTickersMgr;
import scanner.similarproducts.SimilarProductsService;
import trader.common.data.DataCache;
import trader.option.logic.OptionLogicUtil;
import trader.order.confirm.OrderConfirmManager;
import trader.workspace.WorkspaceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The factory's services, each made once for the current session. Services of the session are
 * handed it again when released so none keeps a session that ended.
 */
class AccessMarkerB implements PricingLoader {
    /**
     * Written only during construction through service(), and read by release. The copy-on-write
     * list makes each loop run over a fixed snapshot of its contents.
     */
    private final List<FactoryService> sessionServices = new CopyOnWriteArrayList<>();

    private final ActivityMonitor activityMonitor;
    private final XmlAlgoManager xmlAlgo;
    /**
     * The three XmlAlgoManager fields are separate instances that differ only by the name string
     * they are built with. Each is registered on its own, so each receives the session in release.
     */
    private final XmlAlgoManager algoOrders;
    private final XmlAlgoManager algoPresets;
    /**
     * Built from the application rather than the session and not registered, so release never
     * passes it a session.
     */
    private final AllocationToolLauncher allocationsTool;
    private final BasketManager basket;
    private final BlotterManager blotter;
    private final DateFormatContext calendars;
    private final ClientPage clientPage;
    private final ComboManager comb;
    private final DialogHost companyInfo;
    private final JournalToolBar configLayout;
    private final ConfigUploader configUpload;
    /**
     * Taken from the session once at construction and not a registered service, so it stays the
     * listener of that session after release.
     */
    private final AutoShowAncestorListener connection;
    private final DataCache dataCache;
    private final MainScreenDefaultTickersMgr defaultTickers;
    private final DmmManager dmm;
    private final ExecService execService;
    private final ExtensionManager extend;
    private final FarmManager farm;
    private final FundamentalsWindow fundamentals;
    private final FundamentalsData fundamentalsData;
    private final ExecHistory history;
    private final TableLayoutManager layout;
    private final LoginManager login;
    private final MaData maData;
    private final ControlFlags marketWatch;
    private final NameMatchPredicate networkInfo;
    private final TotalTableModelFactory newswire;
    private final OptionLogicUtil optionLogic;
    /**
     * This is the only field that changes after construction. It is volatile, so a value set
     * through setOptionModel is seen by getOptionModel on any thread.
     */
    private volatile PriceDisplay optionModel = PriceDisplay.DEFAULT;
    private final OrderConfirmManager orderConfirm;
    private final Book pageData;
    private final ResearchWindow research;
    private final ScannerManager scanner;
    private final SearchModel searchModel;
    private final SimilarProductsService similarProducts;
    private final SlbManager slb;
    private final SleeveApi sleeveApi;
    private final StatusManager status;
    private final TabsManager tabsManager;
    private final TopNewsWindow topNews;
    private final ComponentsManager tsComponents;
    private final UnifiedCalendar unifiedCalendar;
    private final WorkspaceManager workspaceManager;

    AccessMarkerB() {
        AppContext app = AppContext.getInstance();
        // Every service below that takes a client is built with this one session object.
        ClientContext client = app.getSession();

        // Each service() call appends to sessionServices, so release visits the services in the
        // order of these lines.
        activityMonitor = service(new ActivityMonitor(client));
        xmlAlgo = service(new XmlAlgoManager(client, "algos"));
        algoOrders = service(new XmlAlgoManager(client, "algoOrders"));
        algoPresets = service(new XmlAlgoManager(client, "algoPresets"));
        allocationsTool = new AllocationToolLauncher(app);
        basket = service(new BasketManager(client));
        blotter = new BlotterManager();
        calendars = service(new DateFormatContext(client));
        clientPage = service(new ClientPage(client));
        comb = service(new ComboManager(client));
        companyInfo = new DialogHost();
        configLayout = service(new JournalToolBar(client));
        configUpload = service(new ConfigUploader(client));
        connection = client.getAncestorListener();
        dataCache = service(new DataCache(client));
        defaultTickers = new MainScreenDefaultTickersMgr();
        dmm = service(new DmmManager(client));
        execService = service(new ExecService(client));
        extend = service(new ExtensionManager(client));
        farm = new FarmManager();
        fundamentals = new FundamentalsWindow();
        fundamentalsData = service(new FundamentalsData(client));
        history = service(new ExecHistory(client));
        layout = service(new TableLayoutManager(client));
        login = service(new LoginManager(client));
        maData = service(new MaData(client));
        marketWatch = service(new ControlFlags(client));
        networkInfo = service(new NameMatchPredicate(client));
        newswire = service(new TotalTableModelFactory(client));
        optionLogic = new OptionLogicUtil();
        orderConfirm = service(new OrderConfirmManager(client));
        pageData = service(new Book(client));
        research = new ResearchWindow();
        scanner = service(new ScannerManager(client));
        searchModel = service(new SearchModel(client));
        similarProducts = new SimilarProductsService();
        slb = service(new SlbManager(client));
        sleeveApi = service(new SleeveApi(client));
        status = service(new StatusManager(client));
        tabsManager = service(new TabsManager(client));
        topNews = new TopNewsWindow();
        tsComponents = service(new ComponentsManager(client));
        unifiedCalendar = service(new UnifiedCalendar(client));
        workspaceManager = service(new WorkspaceManager(client));
    }

    /**
     * Returns its argument, so each field is assigned and registered in one expression. The type
     * parameter keeps the concrete type for the field.
     */
    private <T extends FactoryService> T service(T s) {
        sessionServices.add(s);
        return s;
    }

    /** The option model's price display, as the user last chose it. */
    void setOptionModel(PriceDisplay display) {
        // A null display is stored as PriceDisplay.DEFAULT, so getOptionModel hands back DEFAULT
        // rather than null.
        optionModel = display == null ? PriceDisplay.DEFAULT : display;
    }

    /** Hands every session service the session now current, dropping any that ended. */
    @Override
    public void release() {
        // The context is read once before the loop, so every service receives the same one even if
        // the current session changes while the loop runs.
        ClientContext current = ClientContext.current();
        for (FactoryService s : sessionServices) {
            s.setClientContext(current);
        }
        // layout is itself in sessionServices, so the loop has already passed it the new context
        // before it is set inactive here.
        layout.setActive(false);
        // Runs last, after every registered service has received the current session.
        MarketPriceManager.getInstance().refresh();
    }

    /**
     * Read from the current session on each call rather than held in a field, so it follows a
     * session change even without release.
     */
    @Override public AccountInfo getAccountInfo() { return ClientContext.current().getAccountInfo(); }
    @Override public ActivityMonitor getActivityMonitor() { return activityMonitor; }
    @Override public XmlAlgoManager getAlgoOrders() { return algoOrders; }
    @Override public XmlAlgoManager getAlgoPresets() { return algoPresets; }
    @Override public AllocationToolLauncher getAllocationsTool() { return allocationsTool; }
    @Override public BasketManager getBasket() { return basket; }
    @Override public BlotterManager getBlotter() { return blotter; }
    @Override public DateFormatContext getCalendars() { return calendars; }
    @Override public ClientPage getClientPage() { return clientPage; }
    @Override public ComboManager getComb() { return comb; }
    @Override public DialogHost getCompanyInfo() { return companyInfo; }
    @Override public JournalToolBar getConfigLayout() { return configLayout; }
    @Override public ConfigUploader getConfigUpload() { return configUpload; }
    @Override public AutoShowAncestorListener getConnection() { return connection; }
    @Override public DataCache getDataCache() { return dataCache; }
    @Override public MainScreenDefaultTickersMgr getDefaultTickers() { return defaultTickers; }
    @Override public DmmManager getDmm() { return dmm; }
    /**
     * Events and market price come from their singletons on each call, so this class holds no
     * reference to them.
     */
    @Override public EventManager getEvents() { return EventManager.getInstance(); }
    @Override public ExecService getExecService() { return execService; }
    @Override public ExtensionManager getExtend() { return extend; }
    @Override public FarmManager getFarm() { return farm; }
    @Override public FundamentalsWindow getFundamentals() { return fundamentals; }
    @Override public FundamentalsData getFundamentalsData() { return fundamentalsData; }
    @Override public ExecHistory getHistory() { return history; }
    @Override public TableLayoutManager getLayout() { return layout; }
    @Override public LoginManager getLogin() { return login; }
    @Override public MaData getMaData() { return maData; }
    @Override public MarketPriceManager getMarketPrice() { return MarketPriceManager.getInstance(); }
    @Override public ControlFlags getMarketWatch() { return marketWatch; }
    @Override public NameMatchPredicate getNetworkInfo() { return networkInfo; }
    @Override public TotalTableModelFactory getNewswire() { return newswire; }
    @Override public OptionLogicUtil getOptionLogic() { return optionLogic; }
    /**
     * Returns whatever setOptionModel last stored, or DEFAULT before any call.
     */
    @Override public PriceDisplay getOptionModel() { return optionModel; }
    @Override public OrderConfirmManager getOrderConfirm() { return orderConfirm; }
    @Override public Book getPageData() { return pageData; }
    @Override public ResearchWindow getResearch() { return research; }
    @Override public ScannerManager getScanner() { return scanner; }
    @Override public SearchModel getSearchModel() { return searchModel; }
    @Override public SimilarProductsService getSimilarProducts() { return similarProducts; }
    @Override public SlbManager getSlb() { return slb; }
    @Override public SleeveApi getSleeveApi() { return sleeveApi; }
    @Override public StatusManager getStatus() { return status; }
    @Override public TabsManager getTabsManager() { return tabsManager; }
    @Override public TopNewsWindow getTopNews() { return topNews; }
    @Override public ComponentsManager getTsComponents() { return tsComponents; }
    @Override public UnifiedCalendar getUnifiedCalendar() { return unifiedCalendar; }
    @Override public WorkspaceManager getWorkspaceManager() { return workspaceManager; }
    /**
     * Returns the manager built with "algos", which is a separate instance from those returned by
     * getAlgoOrders and getAlgoPresets.
     */
    @Override public XmlAlgoManager getXmlAlgo() { return xmlAlgo; }
}
