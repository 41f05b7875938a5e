/*
 * Declares the registry through which the application's components are reached once added. Three
 * general routes lead to them: findComponent looks one up by class, forEachComponent pushes each
 * to a ComponentVisitor, and componentIterator lets the caller pull them one at a time. Beside
 * these, a typed getter per shared tool, manager or window returns that object directly, so
 * callers need no lookup or cast. clearGrid acts on the window tab grid rather than on the list of
 * components.
 */
package trader.common.factory;

import java.util.Iterator;

/**
 * Keeps the components of the application in the order they were added.
 */
public interface ComponentRegistry {

    /** The first component of exactly the type; null when none is. */
    Component2 findComponent(Class<? extends Component2> type);

    /** Hands every component to the visitor, in the order they were added. */
    void forEachComponent(ComponentVisitor visitor);

    /**
     * Adding is what makes a component reachable through findComponent, forEachComponent and
     * componentIterator.
     */
    void addComponent(Component2 component);

    /**
     * Pulls the same components that forEachComponent pushes. Use it when a caller must stop
     * part-way, since visit returns nothing and a visitor cannot end the walk early.
     */
    Iterator<Component2> componentIterator();

    // the application-wide components, each kept once
    trader.tab.TabManager getTabs();
    lannovio.BookManager getBook();
    norveza.ClickTrader getClickTrader();
    Workspace2 getLayout();
    jindexmeter.KeySetMatcher getIndexMeter();
    jalrotor.AccountPanel getAccount();
    talrenex.TradeFlags getExecutor();
    feature.integratedticket.IntegratedTicket getIntegratedTicket();
    /**
     * Deprecated, so the compiler warns each caller that still reaches the exercise component
     * through this getter.
     */
    @Deprecated
    trader.exercise.TpermissionedCognitiveAction getExercise();
    trader.alert.AlarmProductConstraint getAlertRegistry();
    trader.alert.AlertPolicy getAlertHub();
    trader.rebalance.CharCalendar getRebalancer();
    feature.customerpanel.CustomerPanel getCustomerPanel();
    feature.description.Description getDescription();
    feature.bulletin.BulletinManager getBulletin();
    feature.search.ui.SearchResultsFactory getSearch();
    app.portfolio.MarketDataProvider getMarketData();
    investment.portfolio.ConfigurationFilter getPortfolio();
    app.portfolio.RiskCalculator getRiskCalc();
    nia.gui.GuiPanel getGuiPanels();
    /**
     * The primary and secondary feeds share the PageController type, so only the getter chosen
     * tells them apart.
     */
    jclient.PageController getPrimaryFeed();
    jclient.PageController getSecondaryFeed();
    ia.altatec.AltaTecWindow getAltaTec();
    ia.opttermstruct.OptTermStructWindow getOptTermStruct();
    feature.complex.ComplexView getComplex();
    /**
     * Unlike its neighbours, this getter returns plain Component2. A caller needing more than the
     * title, frame settings and desktop config must cast the result.
     */
    Component2 getPriceHistoryWindow();
    feature.slbrates.SlbRatesWindow getSlbRates();
    feature.performance.perfgraph.PerfGraphWindow getPerfGraph();
    nia.gui.RendererShapeSelector getGuiHelper();
    trader.qx.QxPanel getQx();
    trader.quotedetails.QuoteDetailsWindowManager getQuoteDetails();
    feature.rss.details.RssDetailsWindow getRssDetails();
    feature.analystaction.ui.BaseParser getAnalystAction();
    feature.optionchain.ui.OptionChainWindow getOptionChain();
    feature.optionseries.ComboPanel getOptionSeries();
    feature.performance.portfolio.PerformancePageFactory getPerformance();
    nia.gui.GuiManager getGui();
    ralrerix.RalreRixWindow getRalreRix();
    ia.greeks.GreeksWindow getGreeks();
    feature.futtermstruct.FutTermStructWindow getFutTermStruct();
    feature.toolbox.ToolboxWindow getToolbox();
    trader.permticket.PermTicketWindow getPermTicket();
    feature.completeapp.CompleteAppWindow getCompleteApp();
    feature.aggbook.ui.AggBookWindow getAggBook();
    feature.fx.matrix.FxMatrixTabContext getFxMatrix();
    feature.advisorsetup.core.AdvisorSetup getAdvisorSetup();
    feature.lineup.LineupWindow getLineup();
    feature.models.checkbalance.CheckBalanceModel getCheckBalance();
    advisor.ui.AdvisorWindowFactory getJfaPanel();
    feature.spreadbuilder.ui.SpreadBuilderLauncher getSpreadBuilder();
    feature.optionexercise.OptionExerciseWindow getOptionExercise();
    veldaren.wintab.grid.WintabGridModel getWintabGrid();
    veldaren.wintab.WintabResolver getWintabListener();
    feature.desktop.RowModel getDesktop();
    feature.desktop.sidecar.SidecarContainerWindow getSidecar();
    feature.spreadscanner.TransferPosition getSpreadScanner();
    feature.volatilitylab.base.VolatilityLabTool getVolatilityLab();
    feature.mainwin.MainWindow getMainWin();
    feature.page.MainFrame getPage();
    feature.probabilitylab.ProbabilityLab getProbabilityLab();
    feature.probabilitylab.ItemList getProbabilityLabAux();
    feature.crossentry.CrossEntryWindow getCrossEntry();
    feature.mutualfundcomparison.AlgoHintState getMutualFundComparison();
    feature.awaypta.AwayPtaManager getAwayPta();
    trader.order.entry.OrderEntryWindow getOrderEntry();
    scanner.fxwebview.altetf.AltEtfFactory getFxAltEtf();
    scanner.fxwebview.hedgefinder.HedgeFinderFactory getFxHedgeFinder();
    feature.buttons.ButtonsWindowManager getButtons();
    feature.blotter.tickets.history.TicketDetailsWindow getBlotterHistory();
    ia.dvdview.DvdViewWindow getDvdView();
    ia.irview.IrViewWindow getIrView();
    feature.webviewframe.learntab.videotutorials.VideoTutorialsFactory getVideoTutorials();
    feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory getFaqBrowser();
    feature.webviewframe.ibotwizard.WizardBrowserContentFactory getIbotWizard();
    feature.webviewframe.learntab.newsibkr.NewsIBKRFactory getNewsTab();
    ia.surface3d.SurfaceWindowFactory getSurface3d();
    feature.exitstrategy.ExitStrategyFrame getExitStrategy();
    trader.faModelAllocation.FaModelAllocationWindowManager getFaModelAllocation();
    /** Empties the window tab grid. */
    void clearGrid();
}
