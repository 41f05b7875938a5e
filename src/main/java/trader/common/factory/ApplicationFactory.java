/*
 * Gives the trading client one access point for its application-wide managers and windows, and
 * drives those windows through a session's lifecycle. The constructor builds two delegates:
 * backend supplies most window getters and the window iterator, and services supplies managers
 * such as blotter, login and market price. Restore, save, show, release and destroy each walk
 * every window from backend's iterator. Connection and service events are wrapped in tasks run on
 * the Swing event thread. restoreSessionState always ends by scheduling deferred init, queuing the
 * main window and running post-login checks.
 */
package trader.common.factory;

import feature.activitymonitor.ActivityMonitor;
import feature.activitymonitor.ui.ControlFlags;
import feature.advisorsetup.core.AdvisorSetup;
import feature.aggbook.ui.AggBookWindow;
import feature.analystaction.ui.BaseParser;
import feature.awaypta.AwayPtaManager;
import feature.blotter.BlotterManager;
import feature.blotter.tickets.history.TicketDetailsWindow;
import feature.bulletin.BulletinManager;
import feature.buttons.ButtonsManager;
import feature.calendars.DateFormatContext;
import feature.calendars.unified.UnifiedCalendar;
import feature.company.CompanyManager;
import feature.company.DialogHost;
import feature.company.fundamentals.FundamentalsData;
import feature.company.fundamentals.FundamentalsWindow;
import feature.completeapp.CompleteAppWindow;
import feature.complex.ComplexView;
import feature.configupload.ConfigUploader;
import feature.configure.data_holders.layout.JournalToolBar;
import feature.crossentry.CrossEntryWindow;
import feature.customerpanel.CustomerPanel;
import feature.description.DescriptionManager;
import feature.desktop.Desktops;
import feature.desktop.RowModel;
import feature.desktop.sidecar.SidecarWindow;
import feature.dmm.DmmManager;
import feature.event.EventManager;
import feature.exitstrategy.ExitStrategyFrame;
import feature.farm.FarmManager;
import feature.folio.sleeveapi.SleeveApi;
import feature.futtermstruct.FutTermStructWindow;
import feature.fx.matrix.FxMatrixWindow;
import feature.group.GroupManager;
import feature.integratedticket.IntegratedTicket;
import feature.lineup.LineupWindow;
import feature.mainwin.MainFrameImpl;
import feature.mainwin.MainWindowManager;
import feature.marketprice.MarketPriceManager;
import feature.models.checkbalance.CheckBalanceWindow;
import feature.mutualfundcomparison.AlgoHintState;
import feature.optionchain.ui.OptionChainWindow;
import feature.optionexercise.OptionExerciseWindow;
import feature.optionseries.ComboPanel;
import feature.page.MainFrame;
import feature.performance.perfgraph.PerfGraphWindow;
import feature.performance.portfolio.RestrictionsColumn;
import feature.predefinedwatchlists.PredefinedWatchlists;
import feature.probabilitylab.ItemList;
import feature.probabilitylab.ProbabilityLab;
import feature.rss.RssInitializer;
import feature.rss.details.RssDetailsWindow;
import feature.rss.newswire.TotalTableModelFactory;
import feature.rss.research.ResearchWindow;
import feature.rss.topnews.TopNewsWindow;
import feature.search.SearchModel;
import feature.search.ui.ClockOperand;
import feature.selector.TagSelector;
import feature.slb.SlbManager;
import feature.slbrates.SlbRatesWindow;
import feature.spreadbuilder.ui.SpreadBuilderLauncher;
import feature.spreadscanner.TransferPosition;
import feature.tabs.TabsManager;
import feature.telemetry.TelemetryManager;
import feature.toolbox.ToolboxWindow;
import feature.volatilitylab.base.VolatilityLabTool;
import feature.webapp.BrowserEnvironment;
import feature.webviewframe.ibotwizard.WizardBrowserContentFactory;
import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;
import feature.webviewframe.learntab.newsibkr.NewsIBKRFactory;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsFactory;
import feature.welcome.WelcomeManager;
import feature.xmlalgo.XmlAlgoManager;

import solleza.cache.CacheIO;

import ia.SessionView;
import ia.dvdview.DvdViewWindow;
import ia.greeks.GreeksWindow;
import ia.irview.IrViewWindow;
import ia.marketdata.MaData;
import ia.altatec.AltaTecWindow;
import ia.opttermstruct.OptTermStructWindow;
import ralrerix.RalreRixWindow;
import investment.portfolio.ProfileChangeRequest;
import ia.surface3d.SurfaceWindowFactory;

import iserver.LicenseCheck;

import java.awt.Window;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import jalrotor.AccountInfo;
import jalrotor.AccountPanel;

import tordenex.BasketManager;

import lannovio.BookManager;

import norveza.ClickTrader;

import jclient.AppContext;
import jclient.AutoShowAncestorListener;
import jclient.BlotterComponent;
import jclient.ClientPage;
import jclient.FrameDecorator;
import jclient.OrderRow;
import jclient.PageController;
import jclient.login.LoginManager;
import jclient.page.Book;
import jclient.status.StatusManager;

import jalrorio.ComboManager;

import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import talrenex.ExecService;
import talrenex.TradeFlags;
import talrenex.history.ExecHistory;

import ixnorel.ExtensionManager;

import jfa.allocations.tool.win.AllocationToolLauncher;
import advisor.ui.AdvisorWindowFactory;

import jfix.BuildInfo;

import jindexmeter.KeySetMatcher;

import belvalio.UpgradeHistory;
import belvalio.WindowSettingsMainContainerHelper;
import belvalio.WindowsSettings;

import jtable.layout.TableLayoutManager;

import veldaren.ComponentsManager;
import veldaren.sidecar.SidecarDialog;
import veldaren.wintab.WinTabManager;
import veldaren.wintab.grid.Converter;

import jutils.StringUtils;

import nia.gui.GuiManager;
import nia.gui.GuiPanel;

import optionmodel.PriceDisplay;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.ScannerManager;
import scanner.defaulttickers.MainScreenDefaultTickersMgr;
import scanner.fxwebview.altetf.AltEtfFactory;
import scanner.fxwebview.hedgefinder.HedgeFinderFactory;
import scanner.similarproducts.SimilarProductsService;

import trader.action.WindowAction;
import trader.alert.AlarmProductConstraint;
import trader.alert.AlertPolicy;
import trader.common.DesktopConfig;
import trader.common.data.DataCache;
import trader.common.tag.Tags;
import trader.exercise.TpermissionedCognitiveAction;
import trader.faModelAllocation.FaModelAllocationWindowManager;
import trader.option.logic.OptionLogicUtil;
import trader.order.confirm.OrderConfirmManager;
import trader.order.entry.OrderEntryWindow;
import trader.permticket.PermTicketWindow;
import trader.quotedetails.QuoteDetailsWindowManager;
import trader.qx.QxPanel;
import trader.rebalance.CharCalendar;
import trader.tab.TabManager;
import trader.workspace.TraderWorkspacesManager;
import trader.workspace.WorkspaceManager;

import twslaunch.LaunchOptions;
import twslaunch.feature.telemetry.TelemetrySettings;
import twslaunch.feature.welcome.StartupTrace;
import twslaunch.jclient.StartupMonitor;
import twslaunch.jconnection.ConnectionEvent;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jutils.CollectionUtils;

public class ApplicationFactory {
    private final static Logger LOG = LogManager.getLogger(ApplicationFactory.class);

    /**
     * Built once by createServices in the constructor and never replaced; releaseServices releases
     * it after backend.
     */
    private final PricingLoader services;
    /**
     * Built by createBackend with the AppContext, after services. Its windowIterator feeds every
     * loop over windows in this class, so it fixes the order in which windows are restored, saved
     * or destroyed.
     */
    private final DefinitionSource backend;

    /**
     * Created lazily by showFarmWindow and rebuilt whenever it is null or hidden. releaseWindows
     * disposes it and sets it back to null.
     */
    private feature.farm.FarmWindow mainFrame;

    /**
     * Guard for scheduleInit. Only scheduleInit sets it and only the static setInitScheduled
     * clears it.
     */
    private boolean initScheduled;

    /**
     * Nothing in this class sets it apart from setReady, so its value is whatever callers last
     * stored (false until then).
     */
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * The startup trace step is recorded before either delegate exists. Both creators are
     * overridable and run inside the constructor, so a subclass override runs before that
     * subclass's own field initializers. Services is created first, then backend.
     */
    public ApplicationFactory() {
        StartupTrace.step("Step_1", "ApplicationFactory", "ApplicationFactory()-1");
        AppContext ctx = appContext();

        services = createServices();
        backend = createBackend(ctx);
    }

    /**
     * Subclass hook; the default backend is a PatternMatch built on the context passed in by the
     * constructor.
     */
    protected DefinitionSource createBackend(AppContext ctx) {
        return new PatternMatch(ctx);
    }

    protected PricingLoader createServices() {
        return new AccessMarkerB();
    }

    /**
     * Backend is released before services. Neither field is cleared, so the getters keep
     * forwarding to the released delegates.
     */
    public void releaseServices() {
        backend.release();
        services.release();
    }

    /**
     * Holds at most one browser-environment window per class key, and a later registration
     * replaces an earlier one. Stays null until the first registerWindow. saveSettings with onExit
     * closes and clears it, leaving an empty map rather than null.
     */
    private Map<Class<?>, BrowserEnvironment> windows = null;

    /**
     * Walks the backend windows in iterator order and returns the desktop config of the first
     * match. A PercentLookup window matches if any of its names matches; any other window is
     * tested on its single getName. Returns null when no window matches or the iterator is empty.
     */
    public DesktopConfig findByName(String name) {
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            corpEventsKey w = iterator.next();
            if (w instanceof PercentLookup) {
                PercentLookup cw = (PercentLookup)w;
                for (String el : cw.getNames()) {
                    if (StringUtils.equalsAny(el, name)) {
                        return cw.getDesktopConfig();
                    }
                }
            }
            else {
                if (StringUtils.equalsAny(w.getName(), name)) {
                    return w.getDesktopConfig();
                }
            }
        }
        return null;
    }

    /**
     * Returns null both before any registration and for a class that was never registered.
     */
    public BrowserEnvironment getWindow(Class<?> id) {
        if (windows != null) return windows.get(id);
        else return null;
    }

    /**
     * The map is a ConcurrentHashMap, so a null id or win throws NullPointerException on put.
     */
    public void registerWindow(Class<?> id, BrowserEnvironment win) {
        if (windows == null) {
            windows = new ConcurrentHashMap<>();
        }
        windows.put(id, win);
    }

    /**
     * This and each getter down to getFaModelAllocation forward straight to backend on every call;
     * nothing is cached here.
     */
    public TabManager getTabs() {
        return backend.getTabs();
    }

    public BookManager getBooks() {
        return backend.getBooks();
    }

    public ClickTrader getTradeClient() {
        return backend.getTradeClient();
    }

    public AwayConnectionListener getWorkspace() {
        return backend.getWorkspace();
    }

    public KeySetMatcher getIndexMeter() {
        return backend.getIndexMeter();
    }

    public AccountPanel getAccount() {
        return backend.getAccount();
    }

    public TradeFlags getExecution() {
        return backend.getExecution();
    }

    public IntegratedTicket getIntegratedTicket() {
        return backend.getIntegratedTicket();
    }

    public TpermissionedCognitiveAction getExercise() {
        return backend.getExercise();
    }

    public AlertPolicy getAlerts() {
        return backend.getAlerts();
    }

    public AlarmProductConstraint getAlertMonitor() {
        return backend.getAlertMonitor();
    }

    public CharCalendar getRebalance() {
        return backend.getRebalance();
    }

    public CustomerPanel getCustomerPanel() {
        return backend.getCustomerPanel();
    }

    public DescriptionManager getDescriptions() {
        return backend.getDescriptions();
    }

    public BulletinManager getBulletins() {
        return backend.getBulletins();
    }

    public ClockOperand getSearch() {
        return backend.getSearch();
    }

    public ProfileChangeRequest getPortfolio() {
        return backend.getPortfolio();
    }

    public SessionView getSession() {
        return backend.getSession();
    }

    public GuiManager getGui() {
        return backend.getGui();
    }

    public AltaTecWindow getAltaTec() {
        return backend.getAltaTec();
    }

    public OptTermStructWindow getOptTermStruct() {
        return backend.getOptTermStruct();
    }

    public PageController getPageController() {
        return backend.getPageController();
    }

    public PageController getPageControllerAlt() {
        return backend.getPageControllerAlt();
    }

    public ComplexView getComplexView() {
        return backend.getComplexView();
    }

    public corpEventsKey getPanel() {
        return backend.getPanel();
    }

    public GuiPanel getGuiPanel() {
        return backend.getGuiPanel();
    }

    public QxPanel getQxPanel() {
        return backend.getQxPanel();
    }

    public QuoteDetailsWindowManager getQuoteDetailsPanel() {
        return backend.getQuoteDetailsPanel();
    }

    public RssDetailsWindow getRssDetails() {
        return backend.getRssDetails();
    }

    public BaseParser getAnalystAction() {
        return backend.getAnalystAction();
    }

    public OptionChainWindow getOptionChain() {
        return backend.getOptionChain();
    }

    public ComboPanel getOptionSeries() {
        return backend.getOptionSeries();
    }

    public RestrictionsColumn getPerformance() { return backend.getPerformance(); }

    public SlbRatesWindow getSlbRates() {
        return backend.getSlbRates();
    }

    public PerfGraphWindow getPerfGraph() {
        return backend.getPerfGraph();
    }

    public RalreRixWindow getRalreRix() {
        return backend.getRalreRix();
    }

    public DvdViewWindow getDvdView() {
        return backend.getDvdView();
    }

    public IrViewWindow getIrView() {
        return backend.getIrView();
    }

    public GreeksWindow getGreeks() {
        return backend.getGreeks();
    }

    public FutTermStructWindow getFutTermStruct() {
        return backend.getFutTermStruct();
    }

    public ToolboxWindow getToolbox() {
        return backend.getToolbox();
    }

    public PermTicketWindow getPermTicket() {
        return backend.getPermTicket();
    }

    public CompleteAppWindow getCompleteApp() {
        return backend.getCompleteApp();
    }

    public CrossEntryWindow getCrossEntry() {
        return backend.getCrossEntry();
    }

    public AggBookWindow getAggBook() {
        return backend.getAggBook();
    }

    public FxMatrixWindow getFxMatrix() { return backend.getFxMatrix(); }

    public AdvisorSetup getAdvisorSetup() {
        return backend.getAdvisorSetup();
    }

    public LineupWindow getLineup() {
        return backend.getLineup();
    }

    public CheckBalanceWindow getCheckBalance() {
        return backend.getCheckBalance();
    }

    public AdvisorWindowFactory getJfaUi() {
        return backend.getJfaUi();
    }

    public SpreadBuilderLauncher getSpreadBuilder() {
        return backend.getSpreadBuilder();
    }

    public OptionExerciseWindow getOptionExercise() {
        return backend.getOptionExercise();
    }

    public RowModel getDesktop() {
        return backend.getDesktop();
    }

    public SidecarWindow getSidecar() {
        return backend.getSidecar();
    }

    public TransferPosition getSpreadScanner() {
        return backend.getSpreadScanner();
    }

    public MainWindowManager getMainWindow() {
        return backend.getMainWindow();
    }

    public MainFrame getPage() {
        return backend.getPage();
    }

    public ProbabilityLab getProbabilityLab() {
        return backend.getProbabilityLab();
    }

    public ItemList getProbabilityLabView() {
        return backend.getProbabilityLabView();
    }

    public VolatilityLabTool getVolatilityLab() {
        return backend.getVolatilityLab();
    }

    public AlgoHintState getMutualFundComparison() {
        return backend.getMutualFundComparison();
    }

    public AltEtfFactory getAltEtf() {
        return backend.getAltEtf();
    }

    public VideoTutorialsFactory getVideoTutorials() {
        return backend.getVideoTutorials();
    }

    public FaqBrowserFactory getFaqBrowser() {
        return backend.getFaqBrowser();
    }

    public WizardBrowserContentFactory getIbotWizard() {
        return backend.getIbotWizard();
    }

    public NewsIBKRFactory getNewsIbkr() {
        return backend.getNewsIbkr();
    }

    public HedgeFinderFactory getHedgeFinder() {
        return backend.getHedgeFinder();
    }

    public AwayPtaManager getAwayPta() {
        return backend.getAwayPta();
    }

    public OrderEntryWindow getOrderEntry() {
        return backend.getOrderEntry();
    }

    public ButtonsManager getButtons() { return backend.getButtons(); }

    public TicketDetailsWindow getBlotterHistory() { return backend.getBlotterHistory(); }

    public ExitStrategyFrame getExitStrategy() { return backend.getExitStrategy(); }

    public FaModelAllocationWindowManager getFaModelAllocation() { return backend.getFaModelAllocation(); }

    /**
     * From here the getters forward to services. The exceptions are getCompany, which uses the
     * CompanyManager singleton, and getWinTabGrid, getWinTab and getSurface3d, which go to
     * backend.
     */
    public ResearchWindow getResearch() {
        return services.getResearch();
    }

    public MarketPriceManager getMarketPrice() {
        return services.getMarketPrice();
    }

    public SleeveApi getSleeveApi() {
        return services.getSleeveApi();
    }

    public OrderConfirmManager getOrderConfirm() {
        return services.getOrderConfirm();
    }

    public DateFormatContext getCalendars() { return services.getCalendars(); }

    public UnifiedCalendar getUnifiedCalendar() {
        return services.getUnifiedCalendar();
    }

    public AllocationToolLauncher getAllocationsTool() { return services.getAllocationsTool(); }

    public TotalTableModelFactory getNewswire() {
        return services.getNewswire();
    }

    public ActivityMonitor getActivityMonitor() {
        return services.getActivityMonitor();
    }

    public TopNewsWindow getTopNews() {
        return services.getTopNews();
    }

    public OptionLogicUtil getOptionLogic() {
        return services.getOptionLogic();
    }

    /** Same as getOptionLogic. */
    public OptionLogicUtil aG() {
        return getOptionLogic();
    }

    public StatusManager getStatus() { return services.getStatus(); }

    /**
     * Uses neither delegate, so overriding createServices or createBackend does not change what
     * this returns.
     */
    public CompanyManager getCompany() {
        return CompanyManager.getInstance();
    }

    public SearchModel getSearchModel() { return services.getSearchModel(); }

    public FundamentalsWindow getFundamentals() {
        return services.getFundamentals();
    }

    public FundamentalsData getFundamentalsData() {
        return services.getFundamentalsData();
    }

    public JournalToolBar getConfigLayout() { return services.getConfigLayout(); }

    public BlotterManager getBlotter() {
        return services.getBlotter();
    }

    public Book getPageData() {
        return services.getPageData();
    }

    public DataCache getDataCache() {
        return services.getDataCache();
    }

    public PriceDisplay getOptionModel() {
        return services.getOptionModel();
    }

    public ExecService getExecService() {
        return services.getExecService();
    }

    public MaData getMaData() {
        return services.getMaData();
    }

    public SlbManager getSlb() { return services.getSlb(); }

    public BasketManager getBasket() {
        return services.getBasket();
    }

    public TableLayoutManager getLayout() { return services.getLayout(); }

    public DialogHost getCompanyInfo() {
        return services.getCompanyInfo();
    }

    public DmmManager getDmm() {
        return services.getDmm();
    }

    public ScannerManager getScanner() {
        return services.getScanner();
    }

    public Converter getWinTabGrid() {
        return backend.getWinTabGrid();
    }

    public AutoShowAncestorListener getConnection() { return services.getConnection(); }

    public LoginManager getLogin() {
        return services.getLogin();
    }

    public EventManager getEvents() { return services.getEvents(); }

    public FarmManager getFarm() {
        return services.getFarm();
    }

    /**
     * getXmlAlgo, getAlgoOrders and getAlgoPresets use three separate services getters.
     * refreshData refreshes only the first two.
     */
    public XmlAlgoManager getXmlAlgo() {
        return services.getXmlAlgo();
    }

    public SimilarProductsService getSimilarProducts() {
        return services.getSimilarProducts();
    }

    public XmlAlgoManager getAlgoOrders() {
        return services.getAlgoOrders();
    }

    public XmlAlgoManager getAlgoPresets() {
        return services.getAlgoPresets();
    }

    public ExecHistory getHistory() {
        return services.getHistory();
    }

    public MainScreenDefaultTickersMgr getDefaultTickers() {
        return services.getDefaultTickers();
    }

    public ComboManager getComb() {
        return services.getComb();
    }

    public ClientPage getClientPage() {
        return services.getClientPage();
    }

    public ComponentsManager getTsComponents() {
        return services.getTsComponents();
    }

    public WinTabManager getWinTab() {
        return backend.getWinTab();
    }

    public NameMatchPredicate getNetworkInfo() {
        return services.getNetworkInfo();
    }

    public ControlFlags getMarketWatch() {
        return services.getMarketWatch();
    }

    public ConfigUploader getConfigUpload() { return services.getConfigUpload(); }

    public TabsManager getTabsManager() {
        return services.getTabsManager();
    }

    public WorkspaceManager getWorkspaceManager() {
        return services.getWorkspaceManager();
    }

    public AccountInfo getAccountInfo() { return services.getAccountInfo(); }

    public ExtensionManager getExtend() {
        return services.getExtend();
    }

    public SurfaceWindowFactory getSurface3d() {
        return backend.getSurface3d();
    }

    /**
     * Each static helper looks up the singleton at call time instead of keeping a reference, so it
     * always sees the instance AppContext.getInstance returns right then.
     */
    private static AppContext appContext() {
        return AppContext.getInstance();
    }

    /**
     * Target of the notices posted by setupTrading and addTagAction.
     */
    private static TagSelector selector() {
        return appContext().getViewManager().getTagSelector();
    }

    /**
     * Iterates over the factory's windows
     */
    private Iterator<corpEventsKey> windowIterator() {
        // Every call returns a new iterator from backend, so each lifecycle loop starts from the
        // first window.
        return backend.windowIterator();
    }

    /**
     * The action registry is cleared before any window is destroyed. Every window gets
     * destroy(false); then floating windows, the layout store, the allocation tool window, the
     * table layout and CacheIO are shut down in that order. The windows map and the farm window
     * are left alone; releaseWindows handles the farm window.
     */
    public void destroyWindows() {
        LOG.info("Destroying factory windows");
        appContext().getActions().getRegistry().clear();
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            iterator.next().destroy(false);
        }
        appContext().getWindowManager().getFloatingWindows().closeAll();
        appContext().getSessionManager().getLayoutStore().clear();
        getAllocationsTool().closeToolWindow();
        getLayout().setActive(false);

        CacheIO.clear();
    }

    /**
     * Calls release on every window. It then disposes and nulls the farm window, so the next
     * showFarmWindow builds a fresh one.
     */
    public void releaseWindows() {
        LOG.info("Nulling factory windows");
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        if (mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
    }

    /**
     * Is the client currently active (has an active connection)
     */
    public boolean isClientActive() {
        return (appContext().getConnection() != null);
    }

    /**
     * Only events with DISCONNECT_ON_EXIT_SESSION are dropped. Every other event, including one
     * whose reason is null, is wrapped in a ConnectionChangeTask and run on the event thread.
     */
    public void onConnectionChange(ConnectionEvent evt) {
        DisconnectReason closeReason = evt.getDisconnectReason();
        if (closeReason != DisconnectReason.DISCONNECT_ON_EXIT_SESSION) {
            StringUtils.runInEdt(new ConnectionChangeTask(this, evt));
        }
    }

    /**
     * Reached through the static handleDisconnect bridge. While the application is exiting it does
     * nothing. Otherwise windows are made visible, settings may be saved, the context is told of
     * the disconnect, the alert model is emptied and the blotter is notified.
     */
    private void handleDisconnect(int status) {
        boolean exitingSession = appContext().getShutdownState().isExiting();
        if (exitingSession) {
            return;
        }
        propagateVisibility(true);
        // The save uses flatten=true, onExit=false and inBackground=true. In that mode
        // saveSettings skips the container flush and the watchlist save, and returns before
        // closing the registered browser windows.
        if (appContext().getSessionManager().getDisconnectPolicy().shouldSaveSettings(status)) {
            saveSettings(true, false, true);
        }
        appContext().onDisconnected();
        getAlerts().getMonitor().getAlertModel().clear();
        getBlotter().onDisconnected();
    }

    /**
     * Applies the same flag to every window; handleDisconnect passes true so all windows are shown
     * after a disconnect.
     */
    public void propagateVisibility(boolean visibility) {
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            iterator.next().setVisibility(visibility);
        }
    }

    public void addPanel(corpEventsKey pw) {
        backend.addPanel(pw);
    }

    /**
     * Lookup by page class is left entirely to backend.
     */
    public corpEventsKey getPageWindow(Class<? extends corpEventsKey> pageClass) {
        return backend.getPageWindow(pageClass);
    }

    public void registerModel(holidaysKey pm) {
        backend.registerModel(pm);
    }

    /**
     * The flag makes this idempotent: only the first call queues DeferredInitTask. Later calls
     * return until the flag is cleared through setInitScheduled.
     */
    public void scheduleInit() {
        if (initScheduled) {
            return;
        }
        initScheduled = true;

        // invokeLater runs tasks in queue order. Within restoreSessionState this task is queued
        // before showStartup's ShowMainWindowTask, so deferred init runs first, and both run only
        // after postLoginSetup has finished synchronously.
        SwingUtilities.invokeLater(new DeferredInitTask(this));
    }

    /**
     * Private; tasks reach it through the static checkObservers bridge. It asks every window to
     * check its observers.
     */
    private void checkObservers() {
        LOG.info("checking observers");
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            iterator.next().checkObservers();
        }
    }

    /**
     * Only reports the error. The caller goes on running on the wrong thread.
     */
    private static void checkAwtThread() {
        if (!SwingUtilities.isEventDispatchThread()) {
            StringUtils.reportError("Should be called in AWT only");
        }
    }

    /**
     * applySettingsForSession passes restored=true, which only re-restores windows. startSession
     * passes false, which runs the full restore including telemetry, workspace switch and
     * post-login setup.
     */
    public void restoreSession(int status, boolean restored) {
        checkAwtThread();

        // a restored session only resumes the windows; otherwise the full session state is restored
        if (restored) {
            restoreFromHibernation(status, true);
            return;
        }

        restoreSessionState(status);
    }

    /**
     * Groups, workspaces, layout and the welcome manager are loaded before the restore so windows
     * see them. ShowWindowsTask is queued through runLater only after the restore returns.
     */
    public void startSession(int status) {
        GroupManager.getInstance().load();
        TraderWorkspacesManager.init();

        appContext().getLayout().load();
        WelcomeManager.getInstance().start();

        restoreSession(status, false);

        StringUtils.runLater(new ShowWindowsTask(this));
    }

    /**
     * Packs the arguments into a ServiceEventTask run on the event thread; this method does not
     * check anything itself.
     */
    public void fireServiceEvent(ServiceName name, ServiceType type, boolean required,
                                 DisconnectReason closeReason) {
        StringUtils.runInEdt(new ServiceEventTask(this, name, type, required, closeReason));
    }

    /**
     * Compares the build number with the context's cutoff, both parsed as int. If either is not a
     * plain integer, NumberFormatException is caught and only logged, so no message is shown. For
     * display the cutoff is divided by ten, so a cutoff of 975 becomes 97.5 before formatting.
     */
    public static void checkCutoffVersion() {
        try {
            int version = Integer.parseInt(BuildInfo.BUILD_NUMBER);
            int cutoffVersion = Integer.parseInt(appContext().getCutoffVersion());
            if (version < cutoffVersion) {
                String cutoff = StringUtils.createNumberFormat(null, 1, 1, false)
                        .format(Double.parseDouble(appContext().getCutoffVersion()) / 10.0);
                String oldApiTextMsg = Tags.OLD_API_MESSAGE.format(new String[]{BuildInfo.BUILD_AND_REVISION,
                        appContext().getCutoffVersionName(), cutoff});

                String oldApiLinkUrl = appContext().getLinks().getOldApiUrl();
                String msg;
                // The link text fills the message placeholder only when hyperlinks are enabled and
                // the URL is not empty. Otherwise an empty string fills it, so the message carries
                // no link.
                if (appContext().isHyperlinkEnabled() && StringUtils.isNotEmpty(oldApiLinkUrl)) {
                    msg = CollectionUtils.format(oldApiTextMsg,
                            new String[]{Tags.OLD_API_LINK.format(new String[]{oldApiLinkUrl})});
                } else {
                    msg = CollectionUtils.format(oldApiTextMsg, new String[]{""});
                }
                StringUtils.showMessage(AppContext.getMainWindow(), msg);
            }
        } catch (NumberFormatException ex) {
            LOG.info("can't parse cutoffVersion [" + appContext().getCutoffVersion() + "]");
        }
    }

    /**
     * Queued on the event thread, so the main window appears only after the current event
     * finishes.
     */
    private static void showStartup() {
        SwingUtilities.invokeLater(new ShowMainWindowTask());
    }

    /**
     * The restore-groups flag is set on the current settings before any window restores, so every
     * window sees it. Each window gets the same status and flag. The main frame restores last.
     */
    public void restoreFromHibernation(int status, boolean restored) {
        storeSettings(appContext().getSettings().getCurrentSettings(), restored);
        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            StartupTrace.step("ApplicationFactory", "restoreFromHibernation-1");
            iterator.next().restore(status, restored);
        }
        MainFrameImpl.getInstance().restore(restored);
    }

    /**
     * Sidecar factory windows are disposed before the save loop, so they are not among the windows
     * saved.
     */
    public void saveSettings(boolean flatten, boolean onExit, boolean inBackground) {
        LOG.info("Saving factory settings. RestoreAllInCurrentWorkspace=" + flatten + " onExit=" + onExit + " inBackground=" + inBackground);
        SidecarDialog.disposeFactoryWindows();

        Iterator<corpEventsKey> iterator = windowIterator();
        while (iterator.hasNext()) {
            corpEventsKey w = iterator.next();
            // WindowOrderListener windows receive all three flags and skip the no-arg save; every other
            // window gets only saveSettings().
            if (w instanceof WindowOrderListener) {
                ((WindowOrderListener) w).saveSettings(flatten, onExit, inBackground);
                continue;
            }
            w.saveSettings();
        }

        // Saved after every window has stored its own settings.
        appContext().getLayout().save(onExit, inBackground);

        // The container flush and the watchlist save happen only in a foreground save; the
        // watchlists are saved only when it is also on exit. The welcome manager is saved in every
        // mode. For example, (true, true, false) at exit flushes, saves watchlists, saves welcome
        // state, then closes and clears the registered browser windows.
        if (!inBackground) {
            WindowSettingsMainContainerHelper.flush();
            // Flush predef watchlists on exit
            if (onExit) {
                PredefinedWatchlists.getInstance().save();
            }
        }
        WelcomeManager.getInstance().save();

        if (!onExit) {
            return;
        }

        if (windows != null) {
            windows.values().stream().forEach(ApplicationFactory::closeWindow);
            windows.clear();
        }
    }

    /**
     * Static helper so the map values can be closed through a method reference.
     */
    private static void closeWindow(BrowserEnvironment w) {
        w.close();
    }

    /**
     * Queues PositionEntry on the event thread when an upgrade notice is pending. Returns true
     * only when it queued one.
     */
    private static boolean checkUpgradeNotice() {
        boolean showMsg = appContext().getSettings().getUpgradeHistory().isUpgradeNoticePending();
        if (showMsg) {
            SwingUtilities.invokeLater(new PositionEntry());
            return true;
        }
        return false;
    }

    /**
     * Market prices are initialized first. The notifications notice is posted at priority 2 when
     * notifications are off, and the trading notice at priority 3 when the account feature enables
     * it. Its action runs StartTradingLinkTask.
     */
    private void setupTrading() {
        MarketPriceManager.initialize();

        if (isNotificationOff()) addTagAction();

        boolean tradingEnabled = appContext().getAccountFeatures().isTradingNoticeEnabled();
        if (tradingEnabled) {

            WindowAction windowAction = AppContext.getInstance().getActions().createAction(new StartTradingLinkTask(this));
            Map extraTags = new HashMap<>();
            extraTags.put(Tags.TRADING_ACTION.key(), windowAction);
            selector().addNotice(Tags.TRADING_NOTICE.text(), 3, true, extraTags);
        }

        // Returning here skips only the automatic trading start; the notices above are already
        // posted.
        boolean haveAccount = appContext().getPermissions().allowsTradingAction();
        if (!haveAccount) {
            return;
        }
        // StartTradingTask is queued only with trading permission, an away connection or enabled
        // trading settings, and the trading account feature.
        if (appContext().isAwayConnected() || appContext().getSettings().getTradingSettings().isEnabled()) {
            if (appContext().getAccountFeatures().isTradingEnabled()) {
                SwingUtilities.invokeLater(new StartTradingTask(this));
            }
        }
    }

    private static boolean isNotificationOff() {
        boolean notificationEnabled = appContext().getSettings().getUpgradeHistory().isNotificationEnabled();
        return !notificationEnabled;
    }

    /**
     * The notice text joins the notice and its details with one space. Its action runs
     * EnableNotificationsTask.
     */
    private static void addTagAction() {
        WindowAction windowAction = appContext().getActions().createAction(new EnableNotificationsTask());
        Map extraTags = new HashMap<>();
        extraTags.put(Tags.NOTIFICATION_ACTION.key(), windowAction);

        String requiredTagsStr = Tags.NOTIFICATION_NOTICE.text() + " " + Tags.NOTIFICATION_NOTICE_DETAILS.text();
        selector().addNotice(requiredTagsStr, 2, true, extraTags);
    }

    /**
     * Order: cutoff-version message, then trading notices and start, then upgrade-history checks.
     */
    private void postLoginSetup() {
        checkCutoffVersion();

        setupTrading();

        runHistoryChecks();
    }

    /**
     * Showing and performing any history-related notices
     */
    private static void runHistoryChecks() {
        Window window = AppContext.getMainWindow();
        // The upgrade dialog is queued only when the client is not unattended, the welcome screen
        // is absent or hidden, a main window exists, and the history, dialog, suppression and
        // launch-option checks all pass.
        if (!appContext().isUnattended()) {
            if (appContext().getWelcomeScreen() == null || !appContext().getWelcomeScreen().isShowing()) {
                if (window != null) {
                    UpgradeHistory history = appContext().getSettings().getUpgradeHistory();
                    if (history.shouldShowUpgradeDialog() && StringUtils.canShowDialogs()
                            && !UpgradeCheck.isSuppressed() && LaunchOptions.isUpgradeNoticeAllowed()) {
                        StringUtils.runLater(new TypeSelectAction(window));
                    }
                }
            }
        }

        // Runs on every call, including unattended sessions, so the check counts as done even when
        // no dialog was queued.
        appContext().getSettings().getUpgradeHistory().markChecked();
    }

    /**
     * Queued through runLater at the end of restoreSessionState, so the session schedulers stop
     * after the current work.
     */
    private static void stopSchedulers() {
        appContext().getSessionManager().getSchedulers().stop();
    }

    public void restoreSessionState(int status) {
        AppContext ctx = AppContext.getInstance();
        // telemetry stays enabled unless one of these conditions applies
        boolean telemetryBlocked = ctx.isTelemetryOptedOut();
        if (!telemetryBlocked) telemetryBlocked = ctx.isDemoSession();
        if (!telemetryBlocked) telemetryBlocked = ctx.getAccountFeatures().isTelemetryDisabled();

        // For example, a demo session that has not opted out gives telemetryBlocked=true and
        // setEnabled(false). The telemetry manager is started whatever the outcome.
        TelemetrySettings.getInstance().setEnabled(!telemetryBlocked);
        TelemetryManager.start();

        // Any exception in the restore steps is only logged. The finally block still records the
        // restored session, saves the layout store, initializes RSS, ends the startup traces and
        // runs the startup tail, so the main window is reached even after a failure.
        try {
            LOG.info("Restoring factory settings session:" + status);

            OrderRow.clearCache();

            getTabs().refreshTabs();

            // Passes restored=false, so the restore-groups flag is cleared and windows do a full
            // restore.
            restoreFromHibernation(status, false);

            String workspaceName = appContext().getSettings().getLoginSettings().getWorkspaceName();

            boolean selectionMode = appContext().getFeatures().isWorkspaceSelectionEnabled();
            // All four conditions must hold. For example, a saved name that is not among the known
            // workspaces leaves the current workspace in place.
            final boolean switchWorkspace = selectionMode
                    && StringUtils.isNotEmpty(workspaceName)
                    && appContext().getWorkspaces().contains(workspaceName)
                    && appContext().canSwitchWorkspace();

            if (switchWorkspace) {
                appContext().switchWorkspace(workspaceName, false);
            }

            // The list is read again on each pass, and null entries are skipped rather than
            // stopping the loop.
            for (int i = 0; i < appContext().getBlotterComponents().size(); i++) {
                BlotterComponent bmc = appContext().getBlotterComponents().get(i);
                if (bmc == null) continue;
                bmc.restore();
            }
        } catch (Exception ex) {
            LOG.error("Error", ex);
        } finally {
            StartupTrace.step("ApplicationFactory", "restoreFromHibernation-2");
            appContext().getSessionManager().getSessionTracker().sessionRestored(status);
            appContext().getSessionManager().getLayoutStore().save(appContext().getSettings());
            RssInitializer.init(appContext());

            StartupTrace.finish();
            StartupMonitor.finish();

            // Returns at once if an init is already pending, so repeated restores do not queue
            // DeferredInitTask twice.
            scheduleInit();
            showStartup();
            postLoginSetup();

            StringUtils.runLater(ApplicationFactory::stopSchedulers);
        }
    }

    /**
     * The write is synchronized on the settings object, so it does not interleave with other code
     * locking the same object.
     */
    private static void storeSettings(WindowsSettings newSettings, boolean restoreGroups) {
        synchronized (appContext().getSettings()) {
            appContext().getSettings().getCurrentSettings().setRestoreGroups(restoreGroups);
        }
    }

    /**
     * Algo, algo-order and extension data are refreshed only when the license check reports not
     * valid. Market price and order confirmation data are refreshed every time.
     */
    public void refreshData() {
        if (!LicenseCheck.getInstance().isValid()) {
            getXmlAlgo().refresh();
            getAlgoOrders().refresh();
            getExtend().refresh();
        }
        getMarketPrice().refresh();
        getOrderConfirm().refresh();
    }

    /**
     * Uses session status 0.
     */
    public void applySettings(WindowsSettings newSettings) {
        applySettingsForSession(0, newSettings);
    }

    /**
     * During the restore the new settings are current and the old ones are previous, so windows
     * restore from the new values. Afterwards the new values are merged into the old object, which
     * becomes current again. Previous is cleared and desktops are applied from the result.
     */
    public void applySettingsForSession(int status, WindowsSettings newSettings) {
        WindowsSettings currentSettings = appContext().getWindowsSettings();
        appContext().getSettings().setPreviousSettings(currentSettings);
        appContext().getSettings().setCurrentSettings(newSettings);
        restoreSession(status, true);
        currentSettings.merge(newSettings, true);
        appContext().getSettings().setCurrentSettings(currentSettings);
        appContext().getSettings().setPreviousSettings((WindowsSettings)null);
        Desktops.apply(appContext().getWindowsSettings());
    }

    /**
     * A window that is visible is reused. One that is null or hidden is replaced by a new window
     * built on the current farm manager. Every call re-centers it on the main frame and brings it
     * to front.
     */
    public void showFarmWindow() {
        if (mainFrame == null || !mainFrame.isVisible()) {
            mainFrame = new feature.farm.FarmWindow(FrameDecorator.getMainFrame(), getFarm());
        }
        StringUtils.centerOn(mainFrame, FrameDecorator.getMainFrame());
        mainFrame.setVisible(true);
        mainFrame.toFront();
    }

    /**
     * Package-level bridges that give tasks outside this class access to its private methods and
     * fields.
     */
    static void handleDisconnect(ApplicationFactory factory, int status) {
        factory.handleDisconnect(status);
    }

    static AppContext context() {
        return appContext();
    }

    static void checkObservers(ApplicationFactory factory) {
        factory.checkObservers();
    }

    /**
     * Returns the value it stored, not the previous one.
     */
    static boolean setInitScheduled(ApplicationFactory factory, boolean initScheduled) {
        factory.initScheduled = initScheduled;
        return initScheduled;
    }

    /** The window manager of the desktop containers. */
    public AbstractFrame ab() {
        // Looked up by name through LayoutFrame on each call; nothing is cached here.
        return LayoutFrame.forName(feature.desktop.RowModel.PRIMARY_NAME);
    }

    /** The window manager of the sidecar containers. */
    public AbstractFrame ac() {
        return LayoutFrame.forName("Sidecar Container Desktop");
    }

    /** The window manager of the quote details windows of layouts. */
    public AbstractFrame C() {
        return LayoutFrame.forName("Quote Details Window");
    }
}
