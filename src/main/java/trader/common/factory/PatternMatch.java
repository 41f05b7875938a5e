/*
 * Builds every tool of the session once, in its constructor, and hands each out through a
 * DefinitionSource getter whose value never changes afterwards. The window list starts with
 * whatever the registry's iterator yields, followed by the components passed through add, in
 * constructor order. addPanel appends to that list and remembers the latest panel, and
 * getPageWindow and windowIterator read it. registerModel collects models that release later
 * releases before it clears both lists and detaches the workspace listener the constructor
 * attached. Both lists are copy-on-write, so readers on other threads can walk them while they
 * grow without a ConcurrentModificationException.
 */
package trader.common.factory;

import feature.advisorsetup.core.AdvisorSetup;
import feature.aggbook.ui.AggBookWindow;
import feature.analystaction.ui.BaseParser;
import feature.awaypta.AwayPtaManager;
import feature.blotter.tickets.history.TicketDetailsWindow;
import feature.bulletin.BulletinManager;
import feature.buttons.ButtonsManager;
import feature.completeapp.CompleteAppWindow;
import feature.complex.ComplexView;
import feature.crossentry.CrossEntryWindow;
import feature.customerpanel.CustomerPanel;
import feature.description.DescriptionManager;
import feature.desktop.RowModel;
import feature.desktop.sidecar.SidecarWindow;
import feature.exitstrategy.ExitStrategyFrame;
import feature.futtermstruct.FutTermStructWindow;
import feature.fx.matrix.FxMatrixWindow;
import feature.integratedticket.IntegratedTicket;
import feature.lineup.LineupWindow;
import feature.mainwin.MainWindowManager;
import feature.models.checkbalance.CheckBalanceWindow;
import feature.mutualfundcomparison.AlgoHintState;
import feature.optionchain.ui.OptionChainWindow;
import feature.optionexercise.OptionExerciseWindow;
import feature.optionseries.ComboPanel;
import feature.page.MainFrame;
import feature.performance.perfgraph.PerfGraphWindow;
import feature.performance.portfolio.RestrictionsColumn;
import feature.probabilitylab.ItemList;
import feature.probabilitylab.ProbabilityLab;
import feature.rss.details.RssDetailsWindow;
import feature.search.ui.ClockOperand;
import feature.slbrates.SlbRatesWindow;
import feature.spreadbuilder.ui.SpreadBuilderLauncher;
import feature.spreadscanner.TransferPosition;
import feature.toolbox.ToolboxWindow;
import feature.volatilitylab.base.VolatilityLabTool;
import feature.webviewframe.ibotwizard.WizardBrowserContentFactory;
import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;
import feature.webviewframe.learntab.newsibkr.NewsIBKRFactory;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsFactory;
import ia.SessionView;
import ia.altatec.AltaTecWindow;
import ia.dvdview.DvdViewWindow;
import ia.greeks.GreeksWindow;
import ia.irview.IrViewWindow;
import ia.opttermstruct.OptTermStructWindow;
import ia.surface3d.SurfaceWindowFactory;
import investment.portfolio.ProfileChangeRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.AccountPanel;
import lannovio.BookManager;
import norveza.ClickTrader;
import jclient.AppContext;
import jclient.ClientContext;
import jclient.PageController;
import talrenex.TradeFlags;
import advisor.ui.AdvisorWindowFactory;
import jindexmeter.KeySetMatcher;
import ralrerix.RalreRixWindow;
import veldaren.wintab.WinTabManager;
import veldaren.wintab.grid.Converter;
import nia.gui.GuiManager;
import nia.gui.GuiPanel;
import scanner.fxwebview.altetf.AltEtfFactory;
import scanner.fxwebview.hedgefinder.HedgeFinderFactory;
import trader.alert.AlarmProductConstraint;
import trader.alert.AlertPolicy;
import trader.exercise.TpermissionedCognitiveAction;
import trader.faModelAllocation.FaModelAllocationWindowManager;
import trader.order.entry.OrderEntryWindow;
import trader.permticket.PermTicketWindow;
import trader.quotedetails.QuoteDetailsWindowManager;
import trader.qx.QxPanel;
import trader.rebalance.CharCalendar;
import trader.tab.TabManager;

/**
 * The factory's backend: gives the factory the window managers and tools of the application's
 * session. The application-wide components are built once by the component registry
 * (ApplicationFactory2); the backend adds the ones the registry does not make. The managers that
 * are factory windows are kept in creation order, with the panels added later behind them; the
 * factory walks them in that order.
 */
class PatternMatch implements DefinitionSource {
    /**
     * Factory windows, kept without duplicates. Position decides which window getPageWindow finds
     * first, so when two windows match a class, the registry's windows win over those added later.
     */
    private final List<corpEventsKey> windows = new CopyOnWriteArrayList<>();
    /**
     * Models to release, in registration order. Duplicates are kept, so a model registered twice
     * is released twice.
     */
    private final List<holidaysKey> models = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a panel set by addPanel on one thread is seen by getPanel on another. It is
     * null until the first addPanel and null again after release.
     */
    private volatile corpEventsKey lastPanel;
    /**
     * Built in the constructor from the session; most of the fields below are read from it.
     */
    private final ApplicationFactory2 registry;

    /**
     * Most of these come from the registry. The exceptions are workspace, descriptions, search,
     * portfolio, session, performance, fxMatrix, checkBalance, sidecar, mainWindow, buttons,
     * winTab and winTabGrid, which the constructor creates itself.
     */
    private final TabManager tabs;
    private final BookManager books;
    private final ClickTrader tradeClient;
    private final AwayConnectionListener workspace;
    private final KeySetMatcher indexMeter;
    private final AccountPanel account;
    private final TradeFlags execution;
    private final IntegratedTicket integratedTicket;
    private final TpermissionedCognitiveAction exercise;
    private final AlarmProductConstraint alertMonitor;
    private final AlertPolicy alerts;
    private final CharCalendar rebalance;
    private final CustomerPanel customerPanel;
    private final DescriptionManager descriptions;
    private final BulletinManager bulletins;
    private final ClockOperand search;
    private final ProfileChangeRequest portfolio;
    private final SessionView session;
    private final GuiManager gui;
    private final GuiPanel guiPanel;
    private final AltaTecWindow altaTec;
    private final OptTermStructWindow optTermStruct;
    private final PageController pageController;
    private final PageController pageControllerAlt;
    private final ComplexView complexView;
    private final QxPanel qxPanel;
    private final QuoteDetailsWindowManager quoteDetailsPanel;
    private final RssDetailsWindow rssDetails;
    private final BaseParser analystAction;
    private final OptionChainWindow optionChain;
    private final ComboPanel optionSeries;
    private final RestrictionsColumn performance;
    private final SlbRatesWindow slbRates;
    private final PerfGraphWindow perfGraph;
    private final RalreRixWindow ralreRix;
    private final DvdViewWindow dvdView;
    private final IrViewWindow irView;
    private final GreeksWindow greeks;
    private final FutTermStructWindow futTermStruct;
    private final ToolboxWindow toolbox;
    private final PermTicketWindow permTicket;
    private final CompleteAppWindow completeApp;
    private final CrossEntryWindow crossEntry;
    private final AggBookWindow aggBook;
    private final FxMatrixWindow fxMatrix;
    private final AdvisorSetup advisorSetup;
    private final LineupWindow lineup;
    private final CheckBalanceWindow checkBalance;
    private final AdvisorWindowFactory jfaUi;
    private final SpreadBuilderLauncher spreadBuilder;
    private final OptionExerciseWindow optionExercise;
    private final RowModel desktop;
    private final SidecarWindow sidecar;
    private final TransferPosition spreadScanner;
    private final MainWindowManager mainWindow;
    private final MainFrame page;
    private final ProbabilityLab probabilityLab;
    private final ItemList probabilityLabView;
    private final VolatilityLabTool volatilityLab;
    private final AlgoHintState mutualFundComparison;
    private final AltEtfFactory altEtf;
    private final VideoTutorialsFactory videoTutorials;
    private final FaqBrowserFactory faqBrowser;
    private final WizardBrowserContentFactory ibotWizard;
    private final NewsIBKRFactory newsIbkr;
    private final HedgeFinderFactory hedgeFinder;
    private final AwayPtaManager awayPta;
    private final OrderEntryWindow orderEntry;
    private final ButtonsManager buttons;
    private final TicketDetailsWindow blotterHistory;
    private final ExitStrategyFrame exitStrategy;
    private final FaModelAllocationWindowManager faModelAllocation;
    private final WinTabManager winTab;
    private final Converter winTabGrid;
    private final SurfaceWindowFactory surface3d;

    PatternMatch(AppContext ctx) {
        // The registry and the description manager are built from this session. The context itself
        // is used only for its settings.
        ClientContext client = ctx.getSession();

        // the application-wide components are built once by the component registry; the factory
        // windows among them come first, in the order the registry keeps them
        registry = new ApplicationFactory2(client);
        // Drained before any field is set, so the registry's windows sit at the front of the list.
        // Any component that is not a corpEventsKey is passed over by add.
        Iterator<Component2> it = registry.componentIterator();
        while (it.hasNext()) {
            add(it.next());
        }

        tabs = registry.getTabs();
        books = registry.getBook();
        tradeClient = registry.getClickTrader();
        // Made here rather than by the registry, and attached to the context's settings. release
        // detaches it again.
        workspace = new AwayConnectionListener();
        workspace.attach(ctx.getSettings());
        indexMeter = registry.getIndexMeter();
        account = registry.getAccount();
        execution = registry.getExecutor();
        integratedTicket = registry.getIntegratedTicket();
        exercise = registry.getExercise();
        alertMonitor = registry.getAlertRegistry();
        alerts = registry.getAlertHub();
        rebalance = registry.getRebalancer();
        customerPanel = registry.getCustomerPanel();
        // Built from the session directly and not passed to add, so it never appears among the
        // factory windows.
        descriptions = new DescriptionManager(client);
        bulletins = registry.getBulletin();
        // add returns its argument unchanged, so the field is assigned in the same step. The
        // object joins the window list only if it is a corpEventsKey, and it goes behind
        // everything listed so far.
        search = add(new ClockOperand());
        portfolio = add(new ProfileChangeRequest());
        this.session = add(new SessionView());
        gui = registry.getGui();
        guiPanel = registry.getGuiPanels();
        altaTec = registry.getAltaTec();
        optTermStruct = registry.getOptTermStruct();
        // Two separate controllers, taken from the registry's primary and secondary feeds;
        // getPageController and getPageControllerAlt return them unchanged.
        pageController = registry.getPrimaryFeed();
        pageControllerAlt = registry.getSecondaryFeed();
        complexView = registry.getComplex();
        qxPanel = registry.getQx();
        quoteDetailsPanel = registry.getQuoteDetails();
        rssDetails = registry.getRssDetails();
        analystAction = registry.getAnalystAction();
        optionChain = registry.getOptionChain();
        optionSeries = registry.getOptionSeries();
        performance = add(new RestrictionsColumn());
        slbRates = registry.getSlbRates();
        perfGraph = registry.getPerfGraph();
        ralreRix = registry.getRalreRix();
        dvdView = registry.getDvdView();
        irView = registry.getIrView();
        greeks = registry.getGreeks();
        futTermStruct = registry.getFutTermStruct();
        toolbox = registry.getToolbox();
        permTicket = registry.getPermTicket();
        completeApp = registry.getCompleteApp();
        crossEntry = registry.getCrossEntry();
        aggBook = registry.getAggBook();
        fxMatrix = add(new FxMatrixWindow());
        advisorSetup = registry.getAdvisorSetup();
        lineup = registry.getLineup();
        checkBalance = add(new CheckBalanceWindow());
        jfaUi = registry.getJfaPanel();
        spreadBuilder = registry.getSpreadBuilder();
        optionExercise = registry.getOptionExercise();
        desktop = registry.getDesktop();
        // The field holds this new SidecarWindow. The registry's own sidecar on the next line goes
        // only into the window list, so getSidecar returns this one, not the registry's.
        sidecar = add(new SidecarWindow());
        // the sidecar container and the page frame are kept by the registry outside its list
        add(registry.getSidecar());
        spreadScanner = registry.getSpreadScanner();
        mainWindow = add(new MainWindowManager());
        // The registry's page frame is stored in the field and also offered to add. It therefore
        // joins the list, where getPageWindow can find it by class, if it is a corpEventsKey that
        // is not listed yet.
        page = add(registry.getPage());
        probabilityLab = registry.getProbabilityLab();
        probabilityLabView = registry.getProbabilityLabAux();
        volatilityLab = registry.getVolatilityLab();
        mutualFundComparison = registry.getMutualFundComparison();
        altEtf = registry.getFxAltEtf();
        videoTutorials = registry.getVideoTutorials();
        faqBrowser = registry.getFaqBrowser();
        ibotWizard = registry.getIbotWizard();
        newsIbkr = registry.getNewsTab();
        hedgeFinder = registry.getFxHedgeFinder();
        awayPta = registry.getAwayPta();
        orderEntry = registry.getOrderEntry();
        buttons = add(new ButtonsManager());
        blotterHistory = registry.getBlotterHistory();
        exitStrategy = registry.getExitStrategy();
        // Besides being stored, the exit strategy frame is registered with the session's frame
        // registry, which no other component here is.
        client.getFrameRegistry().register(exitStrategy);
        faModelAllocation = registry.getFaModelAllocation();
        winTab = add(new WinTabManager());
        winTabGrid = add(new Converter());
        surface3d = registry.getSurface3d();
    }

    /** Keeps the component among the factory windows when it is one and not kept yet. */
    private <T> T add(T component) {
        // contains compares with equals, so an object equal to one already listed is dropped. A
        // null component fails instanceof and is never listed.
        if (component instanceof corpEventsKey && !windows.contains(component)) {
            windows.add((corpEventsKey) component);
        }
        // Returned whether or not it was listed, so callers can store it whatever its type.
        return component;
    }

    /**
     * A null panel changes nothing. A panel already listed keeps its place but still becomes the
     * last panel. For example, addPanel(A), addPanel(B), addPanel(A) leaves A then B at the end of
     * the list, and getPanel returns A.
     */
    @Override
    public void addPanel(corpEventsKey pw) {
        if (pw != null && !windows.contains(pw)) {
            windows.add(pw);
        }
        if (pw != null) {
            lastPanel = pw;
        }
    }

    /** The first factory window of the class, or null when there is none. */
    @Override
    public corpEventsKey getPageWindow(Class<? extends corpEventsKey> pageClass) {
        // Walks in list order using isInstance, so a subclass or implementation of pageClass also
        // matches. With an empty list it returns null without touching pageClass; otherwise a null
        // pageClass throws NullPointerException.
        for (corpEventsKey w : windows) {
            if (pageClass.isInstance(w)) {
                return w;
            }
        }
        return null;
    }

    /** The panel added last, or null when none was added. */
    @Override
    public corpEventsKey getPanel() {
        return lastPanel;
    }

    /**
     * A null model is ignored. Unlike the window list, there is no duplicate check here.
     */
    @Override
    public void registerModel(holidaysKey pm) {
        if (pm != null) {
            models.add(pm);
        }
    }

    /** Releases the registered models, then forgets them and the windows. */
    @Override
    public void release() {
        // Models are released in registration order. If one release throws, the loop stops there
        // and the lists, the last panel and the workspace listener are left as they were.
        for (holidaysKey m : models) {
            m.release();
        }
        models.clear();
        // Only the lists and the last panel are reset. Every getter below keeps returning the
        // component set in the constructor.
        windows.clear();
        lastPanel = null;
        // Undoes the attach done in the constructor, using the settings reached through the
        // application instance.
        workspace.detach(AppContext.getInstance().getSettings());
    }

    /** The factory windows as they are now; the iterator does not see later changes. */
    @Override
    public Iterator<corpEventsKey> windowIterator() {
        // Copying into an ArrayList gives the caller a fixed snapshot. Windows added or cleared
        // later are not seen, and remove on this iterator changes only the copy.
        return new ArrayList<>(windows).iterator();
    }

    /**
     * Each getter returns a final field set once in the constructor, possibly exactly what the
     * registry returned. release does not change any of them.
     */
    @Override public TabManager getTabs() { return tabs; }
    @Override public BookManager getBooks() { return books; }
    @Override public ClickTrader getTradeClient() { return tradeClient; }
    @Override public AwayConnectionListener getWorkspace() { return workspace; }
    @Override public KeySetMatcher getIndexMeter() { return indexMeter; }
    @Override public AccountPanel getAccount() { return account; }
    @Override public TradeFlags getExecution() { return execution; }
    @Override public IntegratedTicket getIntegratedTicket() { return integratedTicket; }
    @Override public TpermissionedCognitiveAction getExercise() { return exercise; }
    @Override public AlertPolicy getAlerts() { return alerts; }
    @Override public AlarmProductConstraint getAlertMonitor() { return alertMonitor; }
    @Override public CharCalendar getRebalance() { return rebalance; }
    @Override public CustomerPanel getCustomerPanel() { return customerPanel; }
    @Override public DescriptionManager getDescriptions() { return descriptions; }
    @Override public BulletinManager getBulletins() { return bulletins; }
    @Override public ClockOperand getSearch() { return search; }
    @Override public ProfileChangeRequest getPortfolio() { return portfolio; }
    @Override public SessionView getSession() { return session; }
    @Override public GuiManager getGui() { return gui; }
    @Override public GuiPanel getGuiPanel() { return guiPanel; }
    @Override public AltaTecWindow getAltaTec() { return altaTec; }
    @Override public OptTermStructWindow getOptTermStruct() { return optTermStruct; }
    @Override public PageController getPageController() { return pageController; }
    @Override public PageController getPageControllerAlt() { return pageControllerAlt; }
    @Override public ComplexView getComplexView() { return complexView; }
    @Override public QxPanel getQxPanel() { return qxPanel; }
    @Override public QuoteDetailsWindowManager getQuoteDetailsPanel() { return quoteDetailsPanel; }
    @Override public RssDetailsWindow getRssDetails() { return rssDetails; }
    @Override public BaseParser getAnalystAction() { return analystAction; }
    @Override public OptionChainWindow getOptionChain() { return optionChain; }
    @Override public ComboPanel getOptionSeries() { return optionSeries; }
    @Override public RestrictionsColumn getPerformance() { return performance; }
    @Override public SlbRatesWindow getSlbRates() { return slbRates; }
    @Override public PerfGraphWindow getPerfGraph() { return perfGraph; }
    @Override public RalreRixWindow getRalreRix() { return ralreRix; }
    @Override public DvdViewWindow getDvdView() { return dvdView; }
    @Override public IrViewWindow getIrView() { return irView; }
    @Override public GreeksWindow getGreeks() { return greeks; }
    @Override public FutTermStructWindow getFutTermStruct() { return futTermStruct; }
    @Override public ToolboxWindow getToolbox() { return toolbox; }
    @Override public PermTicketWindow getPermTicket() { return permTicket; }
    @Override public CompleteAppWindow getCompleteApp() { return completeApp; }
    @Override public CrossEntryWindow getCrossEntry() { return crossEntry; }
    @Override public AggBookWindow getAggBook() { return aggBook; }
    @Override public FxMatrixWindow getFxMatrix() { return fxMatrix; }
    @Override public AdvisorSetup getAdvisorSetup() { return advisorSetup; }
    @Override public LineupWindow getLineup() { return lineup; }
    @Override public CheckBalanceWindow getCheckBalance() { return checkBalance; }
    @Override public AdvisorWindowFactory getJfaUi() { return jfaUi; }
    @Override public SpreadBuilderLauncher getSpreadBuilder() { return spreadBuilder; }
    @Override public OptionExerciseWindow getOptionExercise() { return optionExercise; }
    @Override public RowModel getDesktop() { return desktop; }
    @Override public SidecarWindow getSidecar() { return sidecar; }
    @Override public TransferPosition getSpreadScanner() { return spreadScanner; }
    @Override public MainWindowManager getMainWindow() { return mainWindow; }
    @Override public MainFrame getPage() { return page; }
    @Override public ProbabilityLab getProbabilityLab() { return probabilityLab; }
    @Override public ItemList getProbabilityLabView() { return probabilityLabView; }
    @Override public VolatilityLabTool getVolatilityLab() { return volatilityLab; }
    @Override public AlgoHintState getMutualFundComparison() { return mutualFundComparison; }
    @Override public AltEtfFactory getAltEtf() { return altEtf; }
    @Override public VideoTutorialsFactory getVideoTutorials() { return videoTutorials; }
    @Override public FaqBrowserFactory getFaqBrowser() { return faqBrowser; }
    @Override public WizardBrowserContentFactory getIbotWizard() { return ibotWizard; }
    @Override public NewsIBKRFactory getNewsIbkr() { return newsIbkr; }
    @Override public HedgeFinderFactory getHedgeFinder() { return hedgeFinder; }
    @Override public AwayPtaManager getAwayPta() { return awayPta; }
    @Override public OrderEntryWindow getOrderEntry() { return orderEntry; }
    @Override public ButtonsManager getButtons() { return buttons; }
    @Override public TicketDetailsWindow getBlotterHistory() { return blotterHistory; }
    @Override public ExitStrategyFrame getExitStrategy() { return exitStrategy; }
    @Override public FaModelAllocationWindowManager getFaModelAllocation() { return faModelAllocation; }
    @Override public WinTabManager getWinTab() { return winTab; }
    @Override public Converter getWinTabGrid() { return winTabGrid; }
    @Override public SurfaceWindowFactory getSurface3d() { return surface3d; }
}
