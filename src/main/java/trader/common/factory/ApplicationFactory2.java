/*
 * Builds the client's long-lived components from one ClientContext, keeps each in a final field,
 * and exposes each through a ComponentRegistry getter. After construction, most of them are
 * appended in a fixed order to an internal list. findComponent, forEachComponent and
 * componentIterator walk that list, so registration order decides which entry a lookup finds
 * first. The WindowTabDispatcher held in wintabListener reads the same list to find windows behind
 * tabs, using a SelectionTabFilter per search. Construction order matters: environment is stored
 * first, and some components are built from ones created before them.
 */
package trader.common.factory;

import feature.analystaction.ui.BaseParser;
import feature.awaypta.AwayPtaManager;
import feature.blotter.tickets.history.TicketDetailsWindow;
import feature.buttons.ButtonsWindowManager;
import feature.completeapp.CompleteAppWindow;
import feature.complex.ComplexView;
import feature.crossentry.CrossEntryWindow;
import feature.customerpanel.CustomerPanel;
import feature.desktop.RowModel;
import feature.desktop.sidecar.SidecarContainerWindow;
import feature.exitstrategy.ExitStrategyFrame;
import feature.futtermstruct.FutTermStructWindow;
import feature.fx.matrix.FxMatrixTabContext;
import feature.integratedticket.IntegratedTicket;
import feature.lineup.LineupWindow;
import feature.models.checkbalance.CheckBalanceModel;
import feature.mutualfundcomparison.AlgoHintState;
import feature.optionchain.ui.OptionChainWindow;
import feature.optionseries.ComboPanel;
import feature.performance.perfgraph.PerfGraphWindow;
import feature.performance.portfolio.PerformancePageFactory;
import feature.probabilitylab.ItemList;
import feature.probabilitylab.ProbabilityLab;
import feature.rss.details.RssDetailsWindow;
import feature.search.ui.SearchResultsFactory;
import feature.slbrates.SlbRatesWindow;
import feature.spreadanalyzer.SpreadAnalyzerContext;
import feature.spreadbuilder.ui.SpreadBuilderLauncher;
import feature.spreadscanner.TransferPosition;
import feature.toolbox.ToolboxWindow;
import feature.volatilitylab.base.VolatilityLabTool;
import feature.webviewframe.ibotwizard.WizardBrowserContentFactory;
import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;
import feature.webviewframe.learntab.newsibkr.NewsIBKRFactory;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsFactory;

import app.portfolio.MarketDataProvider;
import app.portfolio.RiskCalculator;
import ia.dvdview.DvdViewWindow;
import ia.greeks.GreeksWindow;
import ia.irview.IrViewWindow;
import ia.altatec.AltaTecWindow;
import ia.opttermstruct.OptTermStructWindow;
import ralrerix.RalreRixWindow;
import investment.portfolio.ConfigurationFilter;
import ia.surface3d.SurfaceWindowFactory;

import java.util.ArrayList;
import java.util.Iterator;

import jalrotor.AccountPanel;

import norveza.ClickTrader;

import jclient.ChartDispatcher;
import jclient.PageController;
import jclient.ClientContext;

import talrenex.TradeFlags;

import jindexmeter.KeySetMatcher;

import belvalio.ComplexFlavor;

import veldaren.wintab.WintabResolver;
import veldaren.wintab.grid.WintabGridModel;

import jutils.StringUtils;

import nia.gui.GuiPanel;
import nia.gui.GuiManager;
import nia.gui.RendererShapeSelector;

import trader.alert.AlertPolicy;
import trader.alert.AlarmProductConstraint;
import trader.exercise.TpermissionedCognitiveAction;
import trader.faModelAllocation.FaModelAllocationWindowManager;
import trader.order.entry.OrderEntryWindow;
import trader.permticket.PermTicketWindow;
import trader.quotedetails.QuoteDetailsWindowManager;
import trader.qx.QxPanel;
import trader.rebalance.CharCalendar;

public class ApplicationFactory2 implements ComponentRegistry {
  /**
   * Filled only by addComponent, in the order of the constructor's calls; duplicates and null
   * entries are not rejected, and nothing in this class removes entries.
   */
  private final ArrayList<Component2> components = new ArrayList<Component2>();

  private final trader.tab.TabManager tabs;
  private final lannovio.BookManager book;
  private final ClickTrader clickTrader;
  private final Workspace2 layout;
  private final jindexmeter.KeySetMatcher indexMeter;
  private final jalrotor.AccountPanel account;
  private final TradeFlags executor;
  private final feature.integratedticket.IntegratedTicket integratedTicket;
  /**
   * Despite the deprecation marker it is still constructed and registered like the others, so
   * lookups and visitors still see it.
   */
  @Deprecated
  private final TpermissionedCognitiveAction exercise;
  private final trader.alert.AlarmProductConstraint alertRegistry;
  private final trader.alert.AlertPolicy alertHub;
  private final trader.rebalance.CharCalendar rebalancer;
  private final app.portfolio.MarketDataProvider marketData;
  private final investment.portfolio.ConfigurationFilter portfolio;
  private final app.portfolio.RiskCalculator riskCalc;
  private final nia.gui.GuiPanel guiPanels;
  private final nia.gui.RendererShapeSelector guiHelper;
  private final CustomerPanel customerPanel;
  private final feature.description.Description description;
  private final feature.bulletin.BulletinManager bulletin;
  private final feature.search.ui.SearchResultsFactory search;
  private final PageController primaryFeed;
  private final PageController secondaryFeed;
  private final feature.complex.ComplexView complex;

  /**
   * Typed only as Component2 because it comes from a by-name service lookup; it holds null when
   * that lookup fails, see createPriceHistoryWindow.
   */
  private final Component2 priceHistoryWindow;

  private final feature.slbrates.SlbRatesWindow slbRates;

  private final feature.performance.perfgraph.PerfGraphWindow perfGraph;
  private final trader.qx.QxPanel qx;
  private final QuoteDetailsWindowManager quoteDetails;

  private final trader.permticket.PermTicketWindow permTicket;

  private final feature.completeapp.CompleteAppWindow completeApp;

  private final advisor.ui.AdvisorWindowFactory jfaPanel;
  private final CheckBalanceModel checkBalance;
  private final LineupWindow lineup;
  private final BaseParser analystAction;
  private final ToolboxWindow toolbox;

  private final WintabGridModel wintabGrid;
  private final feature.rss.details.RssDetailsWindow rssDetails;

  private final nia.gui.GuiManager gui;
  private final ralrerix.RalreRixWindow ralreRix;
  private final ia.greeks.GreeksWindow greeks;
  private final FutTermStructWindow futTermStruct;
  private final AltaTecWindow altaTec;
  private final OptTermStructWindow optTermStruct;
  private final feature.aggbook.ui.AggBookWindow aggBook;
  private final feature.optionchain.ui.OptionChainWindow optionChain;
  private final ComboPanel optionSeries;
  private final feature.performance.portfolio.PerformancePageFactory performance;
  private final feature.fx.matrix.FxMatrixTabContext fxMatrix;

  private final feature.advisorsetup.core.AdvisorSetup advisorSetup;

  private final SpreadBuilderLauncher spreadBuilder;
  private final feature.optionexercise.OptionExerciseWindow optionExercise;
  private final TransferPosition spreadScanner;
  private final VolatilityLabTool volatilityLab;
  private final feature.spreadanalyzer.SpreadAnalyzerContext spreadAnalyzer;

  private final feature.desktop.RowModel desktop;
  private final feature.desktop.sidecar.SidecarContainerWindow sidecar;

  private final feature.mainwin.MainWindow mainWin;
  private final feature.page.MainFrame page;
  private final feature.probabilitylab.ProbabilityLab probabilityLab;
  private final feature.probabilitylab.ItemList probabilityLabAux;

  /**
   * Created in a field initializer, which runs before the constructor body, so it receives this
   * before any other field is set. WindowTabDispatcher only stores the reference then and reads
   * the component list later, when a resolve method is called. It is not itself added to
   * components.
   */
  private final WintabResolver wintabListener = new WindowTabDispatcher(this);

  private final feature.crossentry.CrossEntryWindow crossEntry;
  private final feature.mutualfundcomparison.AlgoHintState mutualFundComparison;

  private final feature.awaypta.AwayPtaManager awayPta;

  private final trader.order.entry.OrderEntryWindow orderEntry;

  private final scanner.fxwebview.altetf.AltEtfFactory fxAltEtf;
  private final scanner.fxwebview.hedgefinder.HedgeFinderFactory fxHedgeFinder;

  private final ButtonsWindowManager buttons;

  private final feature.blotter.tickets.history.TicketDetailsWindow blotterHistory;

  private final DvdViewWindow dvdView;

  private final IrViewWindow irView;

  private final VideoTutorialsFactory videoTutorials;

  private final FaqBrowserFactory faqBrowser;
  private final WizardBrowserContentFactory ibotWizard;

  private final NewsIBKRFactory newsTab;

  private final ia.surface3d.SurfaceWindowFactory surface3d;

  private final feature.exitstrategy.ExitStrategyFrame exitStrategy;

  private final FaModelAllocationWindowManager faModelAllocation;

  private final ClientContext environment;

  // Blotter
  private feature.blotter.confirm.BlotterQuestionsWindow confirmDialog;

  /**
   * Like every getter here, this returns the instance created once in the constructor; the field
   * is final, so each call returns the same object.
   */
  @Override
  public trader.tab.TabManager getTabs() {
    return this.tabs;
  }

  @Override
  public lannovio.BookManager getBook() {
    return this.book;
  }

  @Override
  public ClickTrader getClickTrader() {
    return this.clickTrader;
  }

  @Override
  public Workspace2 getLayout() {
    return this.layout;
  }

  @Override
  public KeySetMatcher getIndexMeter() {
    return this.indexMeter;
  }

  @Override
  public AccountPanel getAccount() {
    return this.account;
  }

  @Override
  public TradeFlags getExecutor() {
    return this.executor;
  }

  @Override
  public IntegratedTicket getIntegratedTicket() {
    return this.integratedTicket;
  }

  @Override
  @Deprecated
  public TpermissionedCognitiveAction getExercise() {
    return this.exercise;
  }

  @Override
  public AlarmProductConstraint getAlertRegistry() {
    return this.alertRegistry;
  }

  @Override
  public AlertPolicy getAlertHub() {
    return this.alertHub;
  }

  @Override
  public CharCalendar getRebalancer() {
    return this.rebalancer;
  }

  @Override
  public CustomerPanel getCustomerPanel() {
    return this.customerPanel;
  }

  @Override
  public feature.description.Description getDescription() {
    return this.description;
  }

  @Override
  public feature.bulletin.BulletinManager getBulletin() {
    return this.bulletin;
  }

  @Override
  public SearchResultsFactory getSearch() {
    return this.search;
  }

  @Override
  public MarketDataProvider getMarketData() {
    return this.marketData;
  }

  @Override
  public ConfigurationFilter getPortfolio() {
    return this.portfolio;
  }

  @Override
  public RiskCalculator getRiskCalc() {
    return this.riskCalc;
  }

  @Override
  public GuiPanel getGuiPanels() {
    return this.guiPanels;
  }

  @Override
  public PageController getPrimaryFeed() {
    return this.primaryFeed;
  }

  @Override
  public PageController getSecondaryFeed() {
    return this.secondaryFeed;
  }

  @Override
  public AltaTecWindow getAltaTec() {
    return this.altaTec;
  }

  @Override
  public OptTermStructWindow getOptTermStruct() {
    return this.optTermStruct;
  }

  @Override
  public ComplexView getComplex() {
    return this.complex;
  }

  /**
   * May return null, because the window is looked up by name during construction and a failed
   * lookup is only logged.
   */
  @Override
  public Component2 getPriceHistoryWindow() {
    return this.priceHistoryWindow;
  }

  @Override
  public SlbRatesWindow getSlbRates() {
    return this.slbRates;
  }

  @Override
  public PerfGraphWindow getPerfGraph() {
    return this.perfGraph;
  }

  @Override
  public RendererShapeSelector getGuiHelper() {
    return this.guiHelper;
  }

  @Override
  public QxPanel getQx() {
    return this.qx;
  }

  @Override
  public QuoteDetailsWindowManager getQuoteDetails() {
    return this.quoteDetails;
  }

  @Override
  public RssDetailsWindow getRssDetails() {
    return this.rssDetails;
  }

  @Override
  public BaseParser getAnalystAction() {
    return this.analystAction;
  }

  @Override
  public OptionChainWindow getOptionChain() {
    return this.optionChain;
  }

  @Override
  public ComboPanel getOptionSeries() {
    return this.optionSeries;
  }

  @Override
  public PerformancePageFactory getPerformance() {
    return this.performance;
  }

  @Override
  public GuiManager getGui() {
    return this.gui;
  }

  @Override
  public RalreRixWindow getRalreRix() {
    return this.ralreRix;
  }

  @Override
  public GreeksWindow getGreeks() {
    return this.greeks;
  }

  @Override
  public FutTermStructWindow getFutTermStruct() {
    return this.futTermStruct;
  }

  @Override
  public ToolboxWindow getToolbox() {
    return this.toolbox;
  }

  @Override
  public PermTicketWindow getPermTicket() {
    return this.permTicket;
  }

  @Override
  public CompleteAppWindow getCompleteApp() {
    return this.completeApp;
  }

  @Override
  public feature.aggbook.ui.AggBookWindow getAggBook() {
    return this.aggBook;
  }

  @Override
  public FxMatrixTabContext getFxMatrix() {
    return this.fxMatrix;
  }

  @Override
  public feature.advisorsetup.core.AdvisorSetup getAdvisorSetup() {
    return this.advisorSetup;
  }

  @Override
  public LineupWindow getLineup() {
    return this.lineup;
  }

  @Override
  public CheckBalanceModel getCheckBalance() {
    return this.checkBalance;
  }

  @Override
  public advisor.ui.AdvisorWindowFactory getJfaPanel() {
    return this.jfaPanel;
  }

  @Override
  public SpreadBuilderLauncher getSpreadBuilder() {
    return this.spreadBuilder;
  }

  @Override
  public feature.optionexercise.OptionExerciseWindow getOptionExercise() {
    return this.optionExercise;
  }

  @Override
  public WintabGridModel getWintabGrid() {
    return this.wintabGrid;
  }

  /**
   * Returns the dispatcher that resolves windows by scanning this registry's component list; it is
   * the same object on every call.
   */
  @Override
  public WintabResolver getWintabListener() {
    return this.wintabListener;
  }

  @Override
  public RowModel getDesktop() {
    return this.desktop;
  }

  @Override
  public SidecarContainerWindow getSidecar() {
    return this.sidecar;
  }

  @Override
  public TransferPosition getSpreadScanner() {
    return this.spreadScanner;
  }

  @Override
  public VolatilityLabTool getVolatilityLab() {
    return this.volatilityLab;
  }

  public SpreadAnalyzerContext getSpreadAnalyzer() {
    return this.spreadAnalyzer;
  }

  @Override
  public feature.mainwin.MainWindow getMainWin() {
    return this.mainWin;
  }

  @Override
  public feature.page.MainFrame getPage() {
    return this.page;
  }

  @Override
  public ProbabilityLab getProbabilityLab() {
    return this.probabilityLab;
  }

  @Override
  public ItemList getProbabilityLabAux() {
    return this.probabilityLabAux;
  }

  @Override
  public CrossEntryWindow getCrossEntry() {
    return this.crossEntry;
  }

  @Override
  public feature.mutualfundcomparison.AlgoHintState getMutualFundComparison() {
    return this.mutualFundComparison;
  }

  @Override
  public feature.awaypta.AwayPtaManager getAwayPta() {
    return awayPta;
  }

  @Override
  public trader.order.entry.OrderEntryWindow getOrderEntry() {
    return this.orderEntry;
  }

  @Override
  public scanner.fxwebview.altetf.AltEtfFactory getFxAltEtf() {
    return this.fxAltEtf;
  }

  @Override
  public scanner.fxwebview.hedgefinder.HedgeFinderFactory getFxHedgeFinder() {
    return this.fxHedgeFinder;
  }

  @Override
  public ButtonsWindowManager getButtons() {
    return this.buttons;
  }

  @Override
  public TicketDetailsWindow getBlotterHistory() {
    return this.blotterHistory;
  }

  @Override
  public DvdViewWindow getDvdView() {
    return this.dvdView;
  }

  @Override
  public IrViewWindow getIrView() {
    return this.irView;
  }

  @Override
  public VideoTutorialsFactory getVideoTutorials() {
    return this.videoTutorials;
  }

  @Override
  public FaqBrowserFactory getFaqBrowser() {
    return this.faqBrowser;
  }

  @Override
  public WizardBrowserContentFactory getIbotWizard() {
    return this.ibotWizard;
  }

  @Override
  public NewsIBKRFactory getNewsTab() {
    return this.newsTab;
  }

  @Override
  public SurfaceWindowFactory getSurface3d() {
    return surface3d;
  }

  @Override
  public ExitStrategyFrame getExitStrategy() {
    return exitStrategy;
  }
  
  @Override
  public FaModelAllocationWindowManager getFaModelAllocation() {
    return faModelAllocation;
  }

  /**
   * Several components take environment as a constructor argument, and createPriceHistoryWindow
   * reads its service locator, so the context passed in must already be usable when this runs.
   */
  public ApplicationFactory2(ClientContext environment) {
    // Assigned before anything else because createPriceHistoryWindow reads this.environment; with
    // the field still null, that lookup would fall into its catch and leave priceHistoryWindow
    // null.
    this.environment = environment;
    this.tabs = new trader.tab.TabManager();
    this.book = new lannovio.BookManager();
    this.clickTrader = new ClickTrader();
    // Taken before any component is built, but checked only at the very end, so every component is
    // created and registered whatever it returns.
    StringUtils[] snapshot = AbstractFrame.snapshot();

    this.layout = new Workspace2();

    this.indexMeter = new jindexmeter.KeySetMatcher();

    this.account = new jalrotor.AccountPanel();

    this.executor = new TradeFlags(environment);

    this.integratedTicket = new feature.integratedticket.IntegratedTicket();
    this.exercise = new TpermissionedCognitiveAction();
    this.alertRegistry = new trader.alert.AlarmProductConstraint();
    // alertHub is constructed around alertRegistry, so the registry has to be assigned first.
    this.alertHub = new trader.alert.AlertPolicy(this.alertRegistry);
    this.rebalancer = new trader.rebalance.CharCalendar();
    // Logs a fixed progress marker partway through construction, once the alert and rebalance
    // components exist.
    twslaunch.feature.welcome.WelcomeLogger.log("ApplicationFactory", "ApplicationFactory()-2");
    this.marketData = new MarketDataProvider(environment);
    this.portfolio = new investment.portfolio.ConfigurationFilter();
    this.riskCalc = new RiskCalculator();
    this.guiPanels = new nia.gui.GuiPanel();
    this.customerPanel = new CustomerPanel();
    this.description = new feature.description.Description(environment);
    this.bulletin = new feature.bulletin.BulletinManager();
    this.search = new SearchResultsFactory(environment);

    // Both feeds are obtained from the shared ChartDispatcher.INSTANCE with the same environment,
    // not constructed here.
    this.primaryFeed = ChartDispatcher.INSTANCE.primary(environment);
    this.secondaryFeed = ChartDispatcher.INSTANCE.secondary(environment);
    this.complex = new ComplexView();

    // Runs after environment is set. A failed lookup yields null, and that null is still
    // registered by the later addComponent call for priceHistoryWindow.
    this.priceHistoryWindow = this.createPriceHistoryWindow();

    this.slbRates = new SlbRatesWindow();
    this.perfGraph = new PerfGraphWindow();
    this.guiHelper = new RendererShapeSelector();
    this.qx = new QxPanel();
    this.quoteDetails = new QuoteDetailsWindowManager();
    this.rssDetails = new RssDetailsWindow();
    this.aggBook = new feature.aggbook.ui.AggBookWindow();
    this.gui = new GuiManager(environment);

    this.ralreRix = new ralrerix.RalreRixWindow();
    this.greeks = new ia.greeks.GreeksWindow();
    this.futTermStruct = new FutTermStructWindow();
    this.altaTec = new AltaTecWindow();
    this.optTermStruct = new OptTermStructWindow();
    this.toolbox = new ToolboxWindow();
    this.permTicket = new PermTicketWindow();
    this.completeApp = new CompleteAppWindow();
    this.analystAction = new BaseParser();
    this.optionChain = new feature.optionchain.ui.OptionChainWindow();
    this.optionSeries = new ComboPanel();
    this.performance = new PerformancePageFactory();
    this.fxMatrix = new FxMatrixTabContext();

    this.advisorSetup = new feature.advisorsetup.core.AdvisorSetup(environment);

    this.lineup = new LineupWindow();
    this.checkBalance = new CheckBalanceModel(environment);
    this.jfaPanel = new advisor.ui.AdvisorWindowFactory(environment);
    this.spreadBuilder = new SpreadBuilderLauncher();
    this.optionExercise = new feature.optionexercise.OptionExerciseWindow();
    this.spreadScanner = new TransferPosition();
    this.volatilityLab = new VolatilityLabTool();
    // Obtained through a static factory on SpreadAnalyzerContext instead of its constructor.
    this.spreadAnalyzer = feature.spreadanalyzer.SpreadAnalyzerContext.a();

    this.page = new feature.page.MainFrame();

    this.mainWin = new feature.mainwin.MainWindow();

    this.probabilityLab = new ProbabilityLab();
    this.probabilityLabAux = new ItemList();

    // Of wintabGrid, desktop and sidecar, only desktop is registered below. wintabGrid and
    // sidecar, like page and mainWin, are reachable only through their getters. findComponent,
    // forEachComponent and the window dispatcher therefore never see them.
    this.wintabGrid = new WintabGridModel();
    this.desktop = new RowModel();
    this.sidecar = new feature.desktop.sidecar.SidecarContainerWindow();
    this.crossEntry = new CrossEntryWindow();

    this.mutualFundComparison = new AlgoHintState();
    //AwayPtaManager
    this.awayPta = new AwayPtaManager(environment);

    this.orderEntry = new OrderEntryWindow();

    this.fxAltEtf = new scanner.fxwebview.altetf.AltEtfFactory();
    this.fxHedgeFinder = new scanner.fxwebview.hedgefinder.HedgeFinderFactory();
    // confirmDialog and blotterHistory come from getInstance() calls rather than new.
    // confirmDialog has no getter, so the component list is the only place this class exposes it.
    this.confirmDialog = feature.blotter.confirm.BlotterQuestionsWindow.getInstance();

    this.buttons = new ButtonsWindowManager();

    this.blotterHistory = feature.blotter.tickets.history.TicketDetailsWindow.getInstance();

    this.dvdView = new DvdViewWindow();

    this.irView = new IrViewWindow();

    this.videoTutorials = new VideoTutorialsFactory();
    this.faqBrowser = new FaqBrowserFactory();
    this.ibotWizard = new WizardBrowserContentFactory();
    this.newsTab = new NewsIBKRFactory();
    
    this.surface3d = new SurfaceWindowFactory();
    this.exitStrategy = new feature.exitstrategy.ExitStrategyFrame();

    this.faModelAllocation = new FaModelAllocationWindowManager(environment);

    // Fill components.
    this.addComponent(this.tabs);
    // tabs was added just above as the very first entry. WindowTabDispatcher therefore searches
    // its tabs before asking any later resolver, and findComponent(TabManager.class) returns it
    // without scanning further.
    this.addComponent(this.book);
    this.addComponent(this.clickTrader);
    this.addComponent(this.layout);
    this.addComponent(this.indexMeter);
    this.addComponent(this.account);
    this.addComponent(this.executor);
    this.addComponent(this.integratedTicket);
    this.addComponent(this.exercise);
    this.addComponent(this.alertRegistry);
    // alertHub follows alertRegistry, keeping the order in which they were built, so visitors
    // reach the registry first.
    this.addComponent(this.alertHub);
    this.addComponent(this.rebalancer);
    this.addComponent(this.marketData);
    this.addComponent(this.portfolio);
    this.addComponent(this.riskCalc);
    this.addComponent(this.guiPanels);
    this.addComponent(this.altaTec);
    this.addComponent(this.optTermStruct);
    this.addComponent(this.gui);
    this.addComponent(this.ralreRix);
    this.addComponent(this.greeks);
    this.addComponent(this.futTermStruct);
    this.addComponent(this.customerPanel);

    this.addComponent(this.description);
    this.addComponent(this.bulletin);
    this.addComponent(this.search);
    this.addComponent(this.primaryFeed);
    this.addComponent(this.secondaryFeed);

    this.addComponent(this.complex);
    // Added even when null. findComponent skips null entries, but forEachComponent passes them to
    // its visitor as they are, and componentIterator yields them.
    this.addComponent(this.priceHistoryWindow);
    this.addComponent(this.slbRates);
    this.addComponent(this.perfGraph);
    this.addComponent(this.guiHelper);
    this.addComponent(this.qx);
    this.addComponent(this.aggBook);

    this.addComponent(this.quoteDetails);
    this.addComponent(this.rssDetails);
    this.addComponent(this.toolbox);

    this.addComponent(this.permTicket);
    this.addComponent(this.completeApp);
    this.addComponent(this.analystAction);
    this.addComponent(this.optionChain);
    this.addComponent(this.optionSeries);

    this.addComponent(this.fxMatrix);
    this.addComponent(this.advisorSetup);
    this.addComponent(this.lineup);
    this.addComponent(this.checkBalance);
    this.addComponent(this.jfaPanel);
    this.addComponent(this.spreadBuilder);
    this.addComponent(this.optionExercise);
    this.addComponent(this.spreadScanner);
    this.addComponent(this.spreadAnalyzer);

    this.addComponent(this.desktop);
    this.addComponent(this.crossEntry);
    this.addComponent(this.probabilityLab);
    this.addComponent(this.probabilityLabAux);
    this.addComponent(this.volatilityLab);

    this.addComponent(this.mutualFundComparison);

    this.addComponent(this.awayPta);
    this.addComponent(this.orderEntry);

    this.addComponent(this.fxAltEtf);
    this.addComponent(this.fxHedgeFinder);
    this.addComponent(confirmDialog);

    
    this.addComponent(this.buttons);
    this.addComponent(this.blotterHistory);

    this.addComponent(this.dvdView);
    this.addComponent(this.irView);

    this.addComponent(this.videoTutorials);
    this.addComponent(this.faqBrowser);
    this.addComponent(this.ibotWizard);
    this.addComponent(this.newsTab);
    this.addComponent(this.surface3d);
    this.addComponent(this.exitStrategy);

    // Registered last, so it is the final entry in visits and iteration.
    this.addComponent(this.faModelAllocation);

    // Only now is the snapshot from the start of the constructor checked. When it was null, the
    // current trace goes to StringUtils.reportMissing, after all components have already been
    // registered.
    if (snapshot == null) {
      StringUtils.reportMissing(StringUtils.currentTrace());
    }
  }

  /**
   * Delegates to wintabGrid, which is not in the component list, so forEachComponent visitors
   * never touch it.
   */
  @Override
  public void clearGrid() {
    this.wintabGrid.clear();
  }

  /**
   * With a non-null snapshot, scans components in registration order, skips null entries, and
   * returns the first entry whose runtime class is the very Class passed in. The comparison is by
   * reference, so a subclass of type or an interface type never matches. Example: TabManager.class
   * returns the tabs field, because it was registered first and built with new TabManager().
   * Returns null when nothing matches.
   */
  @Override
  public Component2 findComponent(Class<? extends Component2> type) {
    StringUtils[] snapshot = AbstractFrame.snapshot();
    for (int i = 0; i < this.components.size(); i++) {
      if (this.components.get(i) == null) {
        continue;
      }
      Object match = this.components.get(i).getClass();
      if (snapshot != null) {
        if (match != type) {
          continue;
        }
        match = this.components.get(i);
      }
      return (Component2) match;
    }
    return null;
  }

  /**
   * With a non-null snapshot, hands every entry to the visitor in registration order, nulls
   * included. When the snapshot is null the loop stops after the first entry, so only tabs is
   * visited. A visitor that calls addComponent makes the for-each iterator throw
   * ConcurrentModificationException on its next step.
   */
  @Override
  public void forEachComponent(ComponentVisitor visitor) {
    StringUtils[] snapshot = AbstractFrame.snapshot();
    for (Component2 component : this.components) {
      visitor.visit(component);
      if (snapshot == null) {
        break;
      }
    }
  }

  /**
   * Appends without any check. A null is accepted, and so is a component already in the list,
   * which then appears twice in visits and iteration.
   */
  @Override
  public void addComponent(Component2 component) {
    this.components.add(component);
  }

  /**
   * Returns the live ArrayList iterator. Its remove() deletes from the registry, and an
   * addComponent during iteration makes the next call to next() throw
   * ConcurrentModificationException.
   */
  @Override
  public Iterator<Component2> componentIterator() {
    return this.components.iterator();
  }

  /**
   * Looks up the name PriceHistoryWindowFactory through the environment's service locator and
   * casts the result. Any Throwable is logged and null is returned, so construction continues:
   * this covers a ClassCastException from the cast and a failure inside the locator.
   */
  private Component2 createPriceHistoryWindow() {
    Component2 result = null;
    try {
      result = (Component2) this.environment.getServiceLocator().lookup("PriceHistoryWindowFactory");
    } catch (Throwable x) {
      StringUtils.logError(x);
    }
    return result;
  }
}
