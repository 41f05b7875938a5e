/*
 * A Swing panel for the portfolio tab that swaps its children to show one page type at a time: the
 * positions page, the partition breakdowns, models by account, model setup, investment or
 * reallocation. applyPage drives each switch. It updates the model-investment state, rebuilds the
 * children in rebuildPanel, has the controller and page view rebuild for the new type, and then
 * sets the orders dock and market-data source. The constructor registers listeners on the
 * settings, the balance service and the partition manager, and dispose removes them. Static
 * accessors let helper classes that receive the panel read and change its private state.
 */
package portfolio;

import feature.activitymonitor.ui.ActivityMonitorPanel;
import feature.partitions.PartitionManager;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionTableModel;
import feature.partitions.ui.PortfolioPartitionPage$PartitionMode;
import feature.ui.DividerComponent;
import feature.ui.SplitBoxLayout;

import jalrotor.AccountListListener;
import jalrotor.AccountListener;
import jalrotor.ModelSetupState;
import jalrotor.PortfolioType;
import jalrotor.base.TagFilterPanel;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.ModelsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.MainPanel;
import jclient.ModelRow;
import jclient.ModelSummaryRow;
import jclient.OrderRow;
import jclient.Refresher;
import jclient.popup.ContextMenu;
import jclient.readonly.ReadOnlyMode;

import jcolumn.Layout;
import jcolumn.portfolio.ModelCashBalance;

import ji18n.Language;

import belvalio.IBPortfolioHelper;
import belvalio.IContentProvider;

import jtable.layout.ColumnResizeStrategy;

import veldaren.SettingsComponent;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.view.PortfolioPartitionTable;
import portfolio.view.PortfolioViewModel;
import portfolio.view.PortfolioViewTable;
import portfolio.view.ViewType;

import trader.action.ActionBase;
import trader.cm.BalanceService;
import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.data.PortfolioDataObserver;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigListener;
import trader.tab.ActivatableContainer;
import trader.tab.TabSelection;

import twslaunch.trader.common.FontAware;

public class PortfolioMainPanel extends MainPanel {
	private static final Logger LOGGER = LogManager.getLogger(PortfolioMainPanel.class);

	/**
	 * Holds the IB portfolio panel directly, or a tabbed pane once away-portfolio content exists;
	 * rebuildPanel adds it only on page types that support the market value panel.
	 */
	private final JPanel marketValuePanel = new MarketValueContainer(this, new BorderLayout());
	private final SummaryPanel summaryPanel = new SummaryPanel(this, null);

	private final AccountPortfolioPanel ibPortfolioPanel;
	private final AccountPortfolioPanel awayPortfolioPanel;
	private final PortfolioView tickerPanel;

	private final PortfolioDataPanel dataPanel;

	private final PortfolioConfig config;

	/**
	 * Created on first request by createOrdersTable and set back to null when the orders panel is
	 * hidden or its split slot is taken over in insertSplitComponent.
	 */
	private OrdersStateTracker ordersPanel;
	/**
	 * The dock that wraps the orders panel in this layout; null whenever no orders panel is shown.
	 */
	private DividerComponent ordersDock;
	private JTabbedPane tabbedPane;

	private final PortfolioViewTable portfolioPageView;

	private final TagFilterPanel accountFilter;

	private final AtomicReference<Font> fontRef = new AtomicReference<>();
	private final AccountListListener accountListener = new SeriesPoint(this);

	private final ModelsByAccountPanel modelsByAccountPanel;
	private final JScrollPane partitionScrollPane;

	/**
	 * Null until the first applyPage, and set back to null by onExitModelSetup; methods that
	 * switch on it need it to be non-null.
	 */
	private PortfolioPageType currentPageType;
	/**
	 * The page to go back to after model investment or model setup; showPage and showLastPage
	 * prefer it over the type they are given.
	 */
	private PortfolioPageType savedPageType;

	/**
	 * Starts from the config and is read and written only through the static accessors below.
	 */
	private boolean selectionEnabled;

	private final Observer layoutObserver = new LayoutObserver(this);
	private final Observer configObserver = new ConfigObserver(this);
	private final ConfigListener configChangeListener = new PortfolioRefresher(this);

	private final PortfolioDataObserver awayAccountListener = new ClearingComboBox(this);

	/**
	 * Triggered at the end of applyPartitionPage and destroyed in dispose.
	 */
	private final jutils.thread.Debouncer refreshTimer = jutils.thread.Debouncer.create(300, new RefreshTimerTask(this));

	private final AccountListener accountsListener = new MainPanelAccountListener(this);
	private final ChangeListener portfolioListener = new PortfolioChangeHandler(this);
	private final ModelsListener partitionListener = new DestinationTree(this);
	
	private ActivityMonitorPanel activityMonitorPanel;
	
	private final JLabel warningLabel = new JLabel();

	// Model actions
	private final ActionBase createModelAction = new CreateModelAction(this, new Tag("Create_Model"));
	/**
	 * Null unless both the rebalance and temporary-model features are on, so every use checks for
	 * null.
	 */
	private final ActionBase rebalanceAction = createRebalanceAction();
	private final ActionBase editTargetsAction = new EditTargetAllocationsAction(this, new Tag("Create_Edit_Target_Allocations"));
	private final ActionBase exitModelSetupAction = new ExitModelSetupAction(this, new Tag("Exit_Model_Setup"));

	// Model setup actions
	private final ActionBase deleteModelAction = new DeleteModelAction(this, new Tag("Delete_Selected_Model"));
	private final ActionBase transferAction = new TransferPositionsAction(this, Language.format("Model_Positions_Transfer", new String[]{Language.get("Model")}));
	private final ActionBase withdrawAction = new WithdrawCashAction(this, Language.format("Withdraw_Cash_from_Model", new String[]{Language.get("Model")}));
	private final ActionBase altAction = new AltModelAction(this, Tags.alt);

	private final Refresher refresher = new MessageReader(this);
	private final TabSelection tabSelectionHandler = new LocationList(this);
	private ContextMenu popupMenu;

	/**
	 * Set through setOrdersPanelRequested; updateOrdersPanelState reads it to decide which blotter
	 * shows orders.
	 */
	private boolean ordersPanelRequested;

	/**
	 * Set while the page view creates its page, so that page changes triggered meanwhile are ignored.
	 */
	private boolean rebuilding;

	public JComponent getDataPanel() {
		return dataPanel;
	}

	public PortfolioViewTable getPortfolioPageView() {
		return portfolioPageView;
	}

	public PortfolioPageType getCurrentPageType() {
		return currentPageType;
	}

	@Override
	public PortfolioContext2 getController() {		
		return (PortfolioContext2) super.getController();
	}

	public IdGenerator getModelInvestment() {
		return getController().getModelSupport();
	}

	private boolean canShowOrders() {
		return getController().isOrdersPanelEmbedded();
	}

	public ActionBase getAltAction() {
		return altAction;
	}

	@Override
	protected boolean isAvailable() {
		return getController().getOrdersBlotter() != null && getController().getOrdersBlotter().isAvailable();
	}

	/**
	 * The cast assumes the context passed to the constructor is a PortfolioPageContext, which the
	 * constructor's signature guarantees.
	 */
	public final PortfolioPageContext getPortfolioContext() {
		return (PortfolioPageContext) super.getContext();
	}

	private static BalanceService getSession() {
		return getClient().getBalanceService();
	}

	private static AccountModel getModelService() {
		return getSession().getAccountModel();
	}

	/**
	 * Registration order matters: the controller must know this panel before the context menu and
	 * tables are built. The partition listener is added last, through applyPartitionPage, which
	 * also shows the first page.
	 */
	public PortfolioMainPanel(PortfolioPageContext context) {
		super(context);

		final ClientContext client = getClient();
		final PortfolioContext2 controller = getController();
		controller.setMainPanel(this);
		setController(controller);
		popupMenu = new PortfolioContextMenu(this);

		config = client.getSettings().getPortfolioSettings().getConfig();
		config.getChangeNotifier().addObserver(configObserver);
		config.addConfigListener(configChangeListener);
		selectionEnabled = config.isSelectionEnabled();

		// The cast throws if the table's current selection model is not a
		// DefaultListSelectionModel. The listeners are copied out first so they can be re-added to
		// the replacement model and keep receiving selection events.
		ListSelectionListener[] listSelectionListeners = ((javax.swing.DefaultListSelectionModel) controller.getTable().getSelectionModel()).getListSelectionListeners();
		controller.getTable().setSelectionModel(new SelectionChangeModel(this));
		final CustomTable table = controller.getTable();
		for (int i = 0; i < listSelectionListeners.length; i++) {
			table.getSelectionModel().addListSelectionListener(listSelectionListeners[i]);
		}

		client.getTableRegistry().getBlotterRegistry().register(controller);
		ibPortfolioPanel = new AccountPortfolioPanel(context, config, PortfolioType.IB);
		awayPortfolioPanel = new AccountPortfolioPanel(context, config, PortfolioType.AWAY);
		tickerPanel = new PortfolioView(this, context);
		dataPanel = new PortfolioDataPanel(context, config);
		portfolioPageView = new PortfolioViewTable(new PortfolioViewModel(context));
		
		accountFilter = TagFilterPanel.create(true);
		
		if (client.getFeatures().isActivityMonitorEnabled())
			activityMonitorPanel = new PortfolioActivityMonitor(controller, null);

		// Both model fields are final, so they are set to null here when models are not supported;
		// later methods check them for null before use.
		if (PortfolioContext2.supportsModels()) {
			modelsByAccountPanel = new ModelsByAccountPanel();
			partitionScrollPane = createPartitionPane();
		} else {
			modelsByAccountPanel = null;
			partitionScrollPane = null;
		}
		client.getBalanceService().addAccountListener(accountsListener);

		final JComponent component;
		// A tabbed pane is built only when away content already exists; otherwise the IB panel
		// sits directly in the market value panel.
		if (hasAwayContent()) {
			buildTabs();
			component = tabbedPane;
		} else {
			component = ibPortfolioPanel;
		}
		marketValuePanel.add(component, "Center");
		setLayout(new SplitBoxLayout(this));

		// The away observer is added only while no away tab is shown.
		if (!isAwayTabShown())
			client.getBalanceService().addPortfolioObserver(PortfolioType.AWAY, awayAccountListener);

		//accounts list
		client.getBalanceService().addAccountListListener(accountListener);
		portfolioPageView.init();
		client.getBalanceService().getPortfolioService().addPortfolioListener(portfolioListener);

		// Called with showPage true, so a page is always applied during construction. Here
		// currentPageType is still null, which leads applyPartitionPage to its default-page
		// branches.
		applyPartitionPage(true);
		context.addTabSelection(tabSelectionHandler);
	}

	private ActionBase createRebalanceAction() {
		if (getClient().getFeatures().isRebalanceEnabled() && getClient().getFeatures().isTemporaryModelEnabled())
			return new RebalanceModelAction(this, new Tag("Create_Temporary_Model_for_Rebalance"));
		else
			return null;
	}

	/**
	 * Logs a warning and does nothing when models are not supported, because modelsByAccountPanel
	 * is then null.
	 */
	public void refreshModelsByAccount() {
		if (modelsByAccountPanel == null) {
			LOGGER.warn("Unexpected context");
			return;
		}

		modelsByAccountPanel.refresh();
	}

	void refreshTickerPanel() {
		if (tickerPanel == null)
			return;

		tickerPanel.refresh();
	}

	/**
	 * Reloads models by account if present. The investment of the active panel is refreshed only
	 * when that panel is the controller's reallocation panel; otherwise the method returns after
	 * the reload.
	 */
	public void refreshInvestmentPage() {
		if (modelsByAccountPanel != null) {
			modelsByAccountPanel.reload();
		}

		final PortfolioContext2 controller = getController();
		final ModelsPortfolioPanel activePortfolioPanel = controller == null ? null
				: controller.getActivePortfolioPanel() != controller.getReallocationPanel()
				? null : controller.getReallocationPanel();
		if (activePortfolioPanel == null)
			return;

		activePortfolioPanel.refreshInvestment();
	}

	/**
	 * Rebuilds when the type differs or when revalidate is true. For example,
	 * showPageIfChanged(PortfolioPage, false, …) while already on PortfolioPage does nothing.
	 */
	public void showPageIfChanged(PortfolioPageType viewType, boolean revalidate, RefreshMode refreshMode) {
		if (revalidate || getCurrentPageType() != viewType) {
			applyPage(viewType, refreshMode);
		}
	}

	/**
	 * A saved page from before model investment takes precedence over the requested type.
	 */
	public void showPage(PortfolioPageType type) {
		showPageNow(savedPageType != null ?savedPageType :type);
	}

	public void showPageNow(PortfolioPageType newType) {
		applyPage(newType, RefreshMode.DEFAULT);
	}

	/**
	 * Two guards stop the switch. The first is a rebuild already in progress inside createPage.
	 * The second is the model setup page, which stays until onExitModelSetup clears
	 * currentPageType.
	 */
	private void applyPage(PortfolioPageType newType, RefreshMode refreshMode) {
		if (rebuilding)
			return;

		if (currentPageType == PortfolioPageType.ModelSetupPage)
			return;

		portfolioPageView.setVisible(newType != PortfolioPageType.ModelSetupPage);

		LOGGER.debug("Refreshing portfolio page type from " + currentPageType + " to " + newType);

		// Runs before currentPageType changes, because updateModelInvestmentPage compares the old
		// type with the new one.
		updateModelInvestmentPage(newType);

		// rebuildPanel reads the page type through getCurrentPageType, so the field must be set
		// first.
		currentPageType = newType;

		rebuildPanel();

		//clears the contents of data panel
		getController().clearData();
		if (getController().getPartitionBlotter() != null)
			//clears the contents of the partition data panel
			getController().getPartitionBlotter().clearData();

		getController().rebuild(newType, refreshMode);
		if (!AccountSpec.isAggregated(getClient().getAccountSpec())) {
			// The finally block resets the flag even if createPage throws; otherwise every later
			// applyPage would return early.
			rebuilding = true;
			try {
				this.portfolioPageView.createPage(newType);
			} finally {
				rebuilding = false;
			}
		} else {
			// For aggregated account specs, only the layout of the page view is switched and
			// createPage is not called.
			this.portfolioPageView.applyPageLayout(newType);
		}

		//switches view: models/positions
		if (modelsByAccountPanel != null) {
			modelsByAccountPanel.setModelsView(PortfolioPageType.ModelsByAccount == newType);
		}

		// The market-data panel follows this page's active table only when no other blotter is
		// active and expanded.
		final BlotterComponent blotter = getClient().getActiveBlotter();
		if (blotter == null
				|| blotter.isCollapsed()
				|| blotter.isInactive()) {
			getClient().getMarketDataPanel().setSource((getActiveTable() != null ? getActiveTable() : getController()).getMarketDataSource());
		}

		updateOrdersPanelState();

		final ActivatableContainer activeTab = getClient().getTabManager().findTab(getController());
		if (activeTab != null)
			activeTab.getRefresher().refresh();

		//detail panel
		setOrdersPanelVisible(newType.mustShowOrdersPanel() && !canShowOrders());		
	}

	/**
	 * Leaving a page that does not support model investment records it in savedPageType; leaving
	 * one that does cancels all pending investment orders. Entering an investment-capable page
	 * initialises it and returns early, and leaving one is logged with its reset reason.
	 */
	private void updateModelInvestmentPage(PortfolioPageType newType) {
		if (!PortfolioPageType.supportsModelInvestment(currentPageType)) {
			//remember the page to return to
			savedPageType = currentPageType;
		} else {
			getModelInvestment().onCancelAllInvestmentOrders();
		}

		if (PortfolioPageType.supportsModelInvestment(newType)) {
			getModelInvestment().initInvestmentPage();
			return;
		}

		if (!PortfolioPageType.supportsModelInvestment(currentPageType)) {
			return;
		}

		// NOT_SET means the page change was not started by the user, which the two log messages
		// tell apart.
		if (getModelInvestment().getPageResetReason() == PortfolioPageModelsSupport.PageResetReason.NOT_SET) {
			LOGGER.info("Portfolio page refresh not initiated by user: currentType={}, newType={}", currentPageType, newType);
		} else {
			LOGGER.info("Switching from model invest page: currentType={}, newType={}, pageResetReason={}", currentPageType, newType, getModelInvestment().getPageResetReason());
		}
	}

	/**
	 * Called from the constructor before any page is applied, so the page type is null and the
	 * partition model starts in MODEL_TO_CONTRACT mode. Returns null when the controller has no
	 * partition blotter; rebuildPanel then logs a warning on partition pages instead of adding the
	 * pane.
	 */
	private JScrollPane createPartitionPane() {
		final PortfolioPageType pageTypeRef = getCurrentPageType();
		final PartitionTableModel partitionTableModel = getController().getPartitionBlotter();
		if (partitionTableModel != null) {
			partitionTableModel.setPartitionMode(pageTypeRef == null ?PortfolioPartitionPage$PartitionMode.MODEL_TO_CONTRACT :pageTypeRef.partitionMode());
		}

		JScrollPane partitionScrollPane = null;
		if (partitionTableModel != null) {
			final PortfolioPartitionTable table = new PortfolioPartitionTable(this, partitionTableModel);
			register((FontAware) table);
			partitionScrollPane = new JScrollPane(table);
			
			// The partition model is registered with the table registry only in advisor mode or
			// when all accounts are selected.
			if (getClient().isAdvisorMode() || getClient().getAccountSelection().isAllAccounts()) {
				getClient().getTableRegistry().register(partitionTableModel);
			}
		}

		return partitionScrollPane;
	}

	private void refreshToolbar() {
		// Goes through the refresher instead of rebuilding the toolbar inline.
		refresher.request();
	}

	private PortfolioToolbar toolbar;

	/**
	 * The tool bar of the panel, made on first use. Its layout menu holds the layout action, which
	 * edits the column layout of the page shown.
	 */
	PortfolioToolbar getToolbar() {
		if (toolbar == null) {
			toolbar = new PortfolioToolbar(config);
			toolbar.getLayoutMenu().getMenu().addAction(Tags.LAYOUT_ACTION.getId(), ActionBase.of(Tags.LAYOUT_ACTION, this::onLayout));
		}
		return toolbar;
	}

	/** Opens the layout editor on the columns of the page shown. */
	private void onLayout(java.awt.event.ActionEvent event) {
		final BlotterComponent table = getActiveTable();
		if (table != null && table.getTable() != null) {
			table.getTable().onLayout(event);
		}
	}

	private void scheduleRefresh() {
		StringUtils.runOnEdt(new PageRefresher(this));
	}

	/**
	 * Shows the filter notice while the balance service filters accounts, and clears it otherwise.
	 */
	private void updateTagFilter() {
		if (getClient().getBalanceService().isFiltered())
			accountFilter.showMessage(Tags.FILTER_NOTICE.getText());
		else
			accountFilter.clearMessage();
	}

	/**
	 * Rebuilds the children from scratch for currentPageType. The page view always comes first and
	 * the account filter always follows; only the components for this page type are added after
	 * them.
	 */
	private void rebuildPanel() {
		final Window windowAncestor = SwingUtilities.getWindowAncestor(this);
		final Component focusOwner = windowAncestor == null ?null :windowAncestor.getFocusOwner();
		// The window and its focus owner are captured before removeAll and handed to a task queued
		// on the event thread, so it runs after the rebuild.
		if (focusOwner != null) {
			SwingUtilities.invokeLater(new FocusRestorer(this, windowAncestor, focusOwner));
		}
		// The dock is destroyed before removeAll, so ordersDock is null and a later showOrderPanel
		// creates a fresh one.
		removeOrderPanel();

		removeAll();
		add(portfolioPageView);
		final PortfolioPageType pageTypeRef = getCurrentPageType();

		LOGGER.trace("PortfolioMainPanel.rebuild(): pageType=" + pageTypeRef);
		// Visibility comes from the config at each rebuild, so a config change takes effect at the
		// next rebuild or refreshPanels.
		if (pageTypeRef.supportsMktValPanel()) {
			add(marketValuePanel);
			marketValuePanel.setVisible(config.isMarketValueVisible());

			add(summaryPanel);
			summaryPanel.setVisible(config.isSummaryVisible());
		}

		// Portfolio
		add(accountFilter);
		refreshToolbar();

		// Model Set Up Page
		if (pageTypeRef == PortfolioPageType.ModelSetupPage)
			add(createModelSetupPanel());

		if (pageTypeRef == PortfolioPageType.InvestmentPage)
			add(createInvestmentTable());

		if (pageTypeRef == PortfolioPageType.ReAllocationPage)
			add(createReallocationTable());

		// Portfolio Page By Models
		if (pageTypeRef == PortfolioPageType.GroupedByModels)
			LOGGER.warn("Unexpected page type selected:" + pageTypeRef);

		// Partition breakdowns
		if (pageTypeRef == PortfolioPageType.PartitionGroupedByStrategy
				|| pageTypeRef == PortfolioPageType.PartitionGroupedByContract
				|| pageTypeRef == PortfolioPageType.PartitionNoModelBreakdown) {
			if (partitionScrollPane != null)
				add(partitionScrollPane);
			else
				LOGGER.warn("Unexpected page type selected:" + pageTypeRef);
		}

		// Portfolio Page By Money Managers
		if (pageTypeRef == PortfolioPageType.GroupedByMoneyManagers)
			LOGGER.warn("Unexpected page type selected:" + pageTypeRef);

		// Portfolio Page
		if (pageTypeRef == PortfolioPageType.PortfolioPage)
			add(tickerPanel);

		// Models By Account
		if (pageTypeRef == PortfolioPageType.ModelsByAccount) {
			if (modelsByAccountPanel != null)
				add(modelsByAccountPanel);
			else
				LOGGER.warn("Unexpected page type selected:" + pageTypeRef);
		}
		
		// Monitor Component
		if (pageTypeRef == PortfolioPageType.PortfolioPage) {
			if (activityMonitorPanel != null)
				add(activityMonitorPanel);
		}

		// The partition blotter's mode is updated only for page types with a real partition mode;
		// null and NO_PARTITION leave the previous mode in place.
		if (pageTypeRef.partitionMode() != null && getController() != null && getController().getPartitionBlotter() != null
				&& pageTypeRef.partitionMode() != PortfolioPartitionPage$PartitionMode.NO_PARTITION) {
			getController().getPartitionBlotter().setPartitionMode(pageTypeRef.partitionMode());
		}

		// The last font passed to applyFont is reapplied, because the components just added may
		// not carry it.
		final Font font = fontRef.get();
		if (font != null)
			applyFont(font);
		revalidate();
	}

	/**
	 * Does nothing if an orders panel already exists, so repeated calls from setOrdersPanelVisible
	 * keep one instance.
	 */
	private void createOrdersTable() {
		if (ordersPanel != null) {
			return;
		}
		ordersPanel = new AutoShowAncestorListener(this, getSettingsContext(), null, this);

		// Same swap as in the constructor: the existing listeners are re-added to the new
		// selection model so they survive the replacement.
		ListSelectionListener[] listSelectionListeners = ((javax.swing.DefaultListSelectionModel) ordersPanel.getTable().getSelectionModel()).getListSelectionListeners();
		ordersPanel.getTable().setSelectionModel(new SelectionRefreshModel(this));
		for (int i = 0; i < listSelectionListeners.length; i++) {
			ordersPanel.getTable().getSelectionModel().addListSelectionListener(listSelectionListeners[i]);
		}
		if (StringUtils.isTestMode()) {
			ordersPanel.getTable().setName("OrderTable");
		}
		// The blotter is registered every time a new orders panel is created here.
		getClient().getTableRegistry().getBlotterRegistry().register(ordersPanel.getBlotter());
	}

	@Override
	public void applyLayout(Layout layout) {
		if (getLayoutModel() != null)
			getLayoutModel().deleteObserver(layoutObserver);

		tickerPanel.applyLayout(layout);

		if (getLayoutModel() != null)
			getLayoutModel().addObserver(layoutObserver);
	}

	@Override
	public void applyContent(IContentProvider contentProvider) {
		ibPortfolioPanel.applyContent(contentProvider);
		awayPortfolioPanel.applyContent(contentProvider);
		dataPanel.refreshContent();
	}

	/**
	 * change visibility of components
	 */
	public void refreshPanels() {
		dataPanel.updateView();

		final boolean showSummaryPanel = config.isSummaryVisible();
		marketValuePanel.setVisible(config.isMarketValueVisible());

		summaryPanel.setVisible(showSummaryPanel);
		SummaryPanel.setActive(summaryPanel, showSummaryPanel);

		tickerPanel.updateVisibility();

		// On the positions page, or when the controller embeds orders, the separate orders panel
		// is hidden.
		if (getCurrentPageType() == PortfolioPageType.PortfolioPage || canShowOrders()) {
			hideOrdersPanel();
		}

	}

	private void hideOrdersPanel() {
		setOrdersPanelVisible(false);
	}

	/**
	 * Shows the orders panel when the config asks for it or when requestVisibleState is true.
	 * Showing it gives the active table compact columns with auto-resize off; hiding it destroys
	 * the panel and has the table fill the viewport again.
	 */
	private void setOrdersPanelVisible(boolean requestVisibleState) {

		// Falls back to the controller when the current page has no active table.
		final BlotterComponent activeTable = getActiveTable() != null ? getActiveTable() : getController();

		if (config.isOrdersPanelVisible() || requestVisibleState) {
			createOrdersTable();

			showOrderPanel(ordersPanel, "Orders");
			ordersPanel.getBlotter().setActive(true);

			if (StringUtils.isTestMode()) {
				tickerPanel.getBlotter().getTable().setName("TickerTable");
			}

			activeTable.setResizeStrategy(ColumnResizeStrategy.COMPACT);
			activeTable.setAutoResize(false);
			activeTable.resizeColumns();
		} else {
			// On hide, the dock is removed before the panel is destroyed, and the field is set to
			// null so createOrdersTable builds a new one next time.
			if (ordersPanel != null) {
				removeOrderPanel();
				ordersPanel.destroy();
				ordersPanel = null;
			}

			if (StringUtils.isAutomationMode()) {
				tickerPanel.getBlotter().getTable().setName("CustomTable");
			}

			activeTable.setResizeStrategy(ColumnResizeStrategy.FILL);
			activeTable.setAutoResize(true);
			getClient().getMarketDataPanel().setSource(activeTable.getMarketDataSource());
			activeTable.setFillsViewport(true);
		}

		activeTable.getColumnHeader().update();
		
		if (activeTable.getTable() != null) {
			SwingUtilities.invokeLater(layoutTask);
		}
		
		scheduleOrdersRefresh_internal();
	}

	@Override
	public void dispose() {
		PartitionManager.getInstance().removeListener(partitionListener);

		getSettingsContext().removeTabSelection(tabSelectionHandler);
		getClient().getBalanceService().removeAccountListener(accountsListener);
		getClient().getBalanceService().removePortfolioObserver(PortfolioType.AWAY, awayAccountListener);
		
		if (getLayoutModel() != null)
			getLayoutModel().deleteObserver(layoutObserver);

		config.getChangeNotifier().removeObserver(configObserver);
		config.removeConfigListener(configChangeListener);

		if (modelsByAccountPanel != null)
			modelsByAccountPanel.destroy();

		refreshTimer.destroy();

		if (ordersPanel != null)
			ordersPanel.destroy();

		dataPanel.destroy();
		ibPortfolioPanel.destroy();
		awayPortfolioPanel.destroy();
		SummaryPanel.dispose(summaryPanel);
		tickerPanel.destroy();
		portfolioPageView.destroy();
		
		if (activityMonitorPanel != null)
			activityMonitorPanel.destroy();
		
		if (getDetachedWindow() != null && getDetachedWindow().isOpen())
			getDetachedWindow().close();

		getClient().getBalanceService().getPortfolioService().removePortfolioListener(portfolioListener);
		getClient().getBalanceService().removeAccountListListener(accountListener);

		super.dispose();
	}

	/**
	 * True when the away panel has content, or when the AWAY type's currency position map is not
	 * empty.
	 */
	private boolean hasAwayContent() {
		return awayPortfolioPanel.hasContent()
				|| !PortfolioType.AWAY.currencyPositionMap().isEmpty();
	}

	/**
	 * False when no tabbed pane exists. Otherwise true only if the away panel is one of the tabs.
	 */
	public boolean isAwayTabShown() {
		if (tabbedPane == null)
			return false;

		return tabbedPane.indexOfComponent(awayPortfolioPanel) >= 0;
	}

	void setTickerSelectable(boolean selectable) {
		tickerPanel.setSelectable(selectable);
	}

	/**
	 * Creates the tabbed pane with the IB tab on first use. The away tab is added at most once,
	 * and only while away content exists.
	 */
	private void buildTabs() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab(IBPortfolioHelper.getPortfolioTabTitle(), ibPortfolioPanel);
		}

		if (!hasAwayContent())
			return;

		if (!isAwayTabShown())
			tabbedPane.addTab(Tags.AWAY_PORTFOLIO.getText(), awayPortfolioPanel);
	}

	/**
	 * On the first call the tabbed pane is created and placed in the centre of the market value
	 * panel, taking the config's market-value visibility. Later calls only add the away tab when
	 * needed.
	 */
	private void switchToTabs() {
		if (tabbedPane == null) {
			this.remove(ibPortfolioPanel);
			buildTabs();

			tabbedPane.setVisible(config.isMarketValueVisible());
			marketValuePanel.add(tabbedPane, "Center");
			revalidate();
			return;
		}

		buildTabs();
	}

	private void scheduleOrdersRefresh_b() {
		StringUtils.runLater(new TabsUpdater(this));
	}

	/**
	 * Returns at once if the dock already wraps this panel. Otherwise any old dock is removed and
	 * destroyed before a new one is added with this panel's border colour and font.
	 */
	public void showOrderPanel(OrdersStateTracker p_ordersPanel, String title) {
		if (ordersDock != null) {
			if (ordersDock.getContent() == p_ordersPanel)
				return;

			removeOrderPanel();
		}

		ordersDock = new DividerComponent(new Tag(title), true, p_ordersPanel);
		ordersDock.getDivider().setCursor(DividerComponent.RESIZE_CURSOR);

		final StyledBorder border = StyledBorder.create(p_ordersPanel.getBorderColor(), true, false);
		ordersDock.setBorder(border);

		add(ordersDock);
		ComponentUtils.applyFont(getFont(), ordersDock);
	}

	/**
	 * Returns null for page types that have no content component; adjustPanelHeight then does
	 * nothing.
	 */
	private JComponent getCurrentContentComponent() {
		switch (getCurrentPageType()) {
		case PortfolioPage:
			return tickerPanel;
		case PartitionGroupedByStrategy:
			return partitionScrollPane;
		case PartitionGroupedByContract:
			return partitionScrollPane;
		case PartitionNoModelBreakdown:
			return partitionScrollPane;
		default:
			return null;
		}
	}

	public void removeOrderPanel() {
		if (ordersDock == null)
			return;

		remove(ordersDock);
		ordersDock.destroy();
		ordersDock = null;
	}

	/**
	 * Walks down the right branch of nested split panes, adding one level per call, and returns
	 * the component that should take the place of source. A plain source different from
	 * newComponent is wrapped with it in a new split named "SplitOrders" plus the level; for
	 * example, level 0 gives "SplitOrders0". If source is newComponent itself, it is returned
	 * unchanged.
	 */
	public Component insertSplitComponent(
			Component source, Component newComponent, String key, int level, boolean ordersOnRight) {
		if (!(source instanceof SettingsComponent)) {
			if (source != newComponent) {
				final SettingsComponent splitPane = new SettingsComponent(getSettingsContext(), "SplitOrders" + level, 0, true, source, newComponent, -1);
				splitPane.setKey(key);
				splitPane.applySettings();
				return splitPane;
			} else {
				return source;
			}
		}

		final SettingsComponent splitPane = (SettingsComponent) source;
		Component newRightComponent;
		// When the left side is already newComponent, the split is left as it is.
		if (splitPane.getLeftComponent() != newComponent) {
			if (ordersOnRight) {
				if (ordersPanel != null) {
					// When orders sit on the right and this split's right side holds the orders
					// panel, newComponent takes that slot and the split keeps the new key.
					if (ordersPanel == splitPane.getRightComponent()) {
						splitPane.setRightComponent(newComponent);
						splitPane.setKey(key);
						splitPane.applySettings();

						//must be done after key is copied locally to component
						ordersPanel = null;
						return source;
					}
					// Otherwise the method recurses into the right side and replaces it only if
					// the recursion returned a different component.
					newRightComponent = insertSplitComponent(splitPane.getRightComponent(), newComponent, key, level + 1, ordersOnRight);
				} else
					newRightComponent = insertSplitComponent(splitPane.getRightComponent(), newComponent, key, level + 1, ordersOnRight);
			} else

				newRightComponent = insertSplitComponent(splitPane.getRightComponent(), newComponent, key, level + 1, ordersOnRight);
			//check only splits on the right branch (and newComponent)
			if (splitPane.getRightComponent() != newRightComponent)
				splitPane.setRightComponent(newRightComponent);
		}
		return source;
	}

	/**
	 * newKey is a one-element output array. It is cleared first and holds the key of the split
	 * that collapsed, if any. For example, removing B from split(A, split(B, C)) returns the outer
	 * split with C as its right side, and the outer split takes the inner split's key.
	 */
	public Component removeSplitComponent(Component component, Component toRemove, String[] newKey) {
		newKey[0] = null;

		if (!(component instanceof SettingsComponent))
			return component;

		final SettingsComponent splitPane = (SettingsComponent) component;
		// Settings are scraped before the tree is changed, so the current divider state is saved.
		splitPane.scrapeSettings();

		Component left = splitPane.getLeftComponent();
		if (toRemove == left) {
			left = splitPane.getRightComponent();
			newKey[0] = splitPane.getKey();
			return left;
		}

		Component right = splitPane.getRightComponent();
		if (right instanceof SettingsComponent) {
			right = removeSplitComponent(splitPane.getRightComponent(), toRemove, newKey);
			splitPane.setRightComponent(right);
			if (newKey[0] != null)
				splitPane.setKey(newKey[0]);
			return component;
		}

		right = splitPane.getRightComponent();
		// For a split whose right side is not a split, removing that right side collapses the
		// split into its left component. In this case newKey stays null.
		if (right == toRemove)
			return splitPane.getLeftComponent();
		return component;
	}

	/**
	 * Selecting in the orders panel clears the selection in the portfolio table. The method below
	 * does the reverse, so only one of the two tables holds a selection.
	 */
	private void onOrdersPanelSelected() {
		final ListSelectionModel blotterSelection = getController().getTable().getSelectionModel();
		if (!blotterSelection.isSelectionEmpty())
			blotterSelection.clearSelection();
	}

	private void onOrderManagementPanelSelected() {
		// Does nothing when there is no orders panel or it is hidden.
		if (ordersPanel == null || !ordersPanel.isVisible())
			return;

		final ListSelectionModel blotterSelection = ordersPanel.getTable().getSelectionModel();
		if (!blotterSelection.isSelectionEmpty())
			blotterSelection.clearSelection();
	}

	/**
	 * Static bridges that let helper classes which receive this panel reach its private methods
	 * and fields.
	 */
	static void invokeOrdersSelected(PortfolioMainPanel panel) {
		panel.onOrdersPanelSelected();
	}

	static void invokeOrderManagementSelected(PortfolioMainPanel panel) {
		panel.onOrderManagementPanelSelected();
	}

	static PortfolioConfig getConfig(PortfolioMainPanel panel) {
		return panel.config;
	}

	/** The session's accounts and models, which investments are made for. */
	static trader.cm.BalanceService getTradingSession() {
		return ClientContext.instance().getBalanceService();
	}

	/** Shows the page of the type with the target the investment opens with. */
	static void invokeApplyPage(PortfolioMainPanel panel, PortfolioPageType type, SetTargetFromMaxPctButton target) {
		target.applyTo(panel.getModelInvestment());
		panel.applyPage(type, RefreshMode.DEFAULT);
	}

	static OrdersStateTracker getOrdersPanel(PortfolioMainPanel panel) {
		return panel.ordersPanel;
	}

	static boolean canShowOrders(PortfolioMainPanel panel) {
		return panel.canShowOrders();
	}

	static boolean isSelectionEnabled(PortfolioMainPanel panel) {
		return panel.selectionEnabled;
	}

	static void setSelectionEnabled(PortfolioMainPanel panel, boolean enabled) {
		panel.selectionEnabled = enabled;
	}

	/**
	 * Registering the partition listener returns whether partitions are active, which picks the
	 * default page. For example, for an unrestricted spec with partitions active, the current page
	 * PortfolioPage, the STANDARD view and all accounts selected, the page becomes
	 * PartitionNoModelBreakdown. If partitions become inactive while a partition page is shown,
	 * the page falls back to PortfolioPage.
	 */
	private void applyPartitionPage(boolean showPage) {
		final boolean partitionsActive = PartitionManager.getInstance().addListener(partitionListener);
		final PortfolioPageType defaultPartitionPageType =
				partitionsActive ?PortfolioPageType.PartitionGroupedByStrategy :PortfolioPageType.PortfolioPage;

		final AccountSpec accountSpec = getClient().getAccountSpec();
		if (accountSpec != null && !accountSpec.isRestricted()) {
			// In this branch the view type from the config is used only when the current page is
			// the positions page or the no-breakdown partition page.
			if (partitionsActive) {
				if (getCurrentPageType() == PortfolioPageType.PortfolioPage ||
						getCurrentPageType() == PortfolioPageType.PartitionNoModelBreakdown) {
					final ViewType viewType = getClient().getSettings().getPortfolioSettings().getConfig().getViewType();
					switch (viewType) {
					case STANDARD:
						if (getClient().getAccountSelection().isAllAccounts()) {
							showPageIfChanged(PortfolioPageType.PartitionNoModelBreakdown, showPage, RefreshMode.DEFAULT);
						} else {
							showPageIfChanged(PortfolioPageType.PortfolioPage, showPage, RefreshMode.DEFAULT);
						}
						break;
					case PARTITIONS_ALL:
						showPageIfChanged(PortfolioPageType.PartitionGroupedByContract, showPage, RefreshMode.DEFAULT);
						break;
					default:
						showPageIfChanged(PortfolioPageType.PartitionGroupedByStrategy, showPage, RefreshMode.DEFAULT);
						break;
					}
				} else if (showPage) {
					applyPage(defaultPartitionPageType, RefreshMode.DEFAULT);
				}
			} else if (getCurrentPageType() == PortfolioPageType.PartitionGroupedByContract ||
					getCurrentPageType() == PortfolioPageType.PartitionGroupedByStrategy ||
					getCurrentPageType() == PortfolioPageType.PartitionNoModelBreakdown) {
				showPageIfChanged(PortfolioPageType.PortfolioPage, showPage, RefreshMode.DEFAULT);
			} else if (showPage) {
				applyPage(defaultPartitionPageType, RefreshMode.DEFAULT);
			}
		} else if (accountSpec != null && accountSpec.isManaged() && !partitionsActive &&
				(getCurrentPageType() == PortfolioPageType.PartitionGroupedByContract ||
				getCurrentPageType() == PortfolioPageType.PartitionGroupedByStrategy ||
				getCurrentPageType() == PortfolioPageType.PartitionNoModelBreakdown)) {
			showPageIfChanged(PortfolioPageType.PortfolioPage, showPage, RefreshMode.DEFAULT);
		} else if (showPage) {
			applyPage(defaultPartitionPageType, RefreshMode.DEFAULT);
		}
		// The data panel, the orders panel if present, and the refresh timer are refreshed on
		// every path, whether or not a page was applied.
		dataPanel.refresh();
		if (ordersPanel != null) {
			ordersPanel.refresh();
		}
		refreshTimer.trigger();
	}

	@Override
	public List<Component> getFocusableComponents() {
		return tickerPanel.getFocusableComponents();
	}

	public void startReallocation(String account) {
		// Starts a Reallocate investment for the account with an empty account spec.
		InvestAction.execute(new InvestAction(this, PortfolioPageModelsSupport.InvestmentType.Reallocate, account, AccountSpec.EMPTY));
	}

	/**
	 * selectedModel must be non-null, because its account spec is read directly.
	 */
	public final JButton createInvestmentButton(PortfolioPageModelsSupport.InvestmentType invenstmentType, OrderRow selectedModel) {
		return new InvestAction(this, invenstmentType, getSymbol(selectedModel), selectedModel.getAccountSpec()).createButton();
	}

	/**
	 * Returns the model key for a ModelRow, the partition key for a ModelGroupRow, and null for
	 * any other row, including null.
	 */
	public static String getSymbol(OrderRow selectedItem) {
		return selectedItem instanceof ModelRow ?((ModelRow) selectedItem).getModelKey()
				: selectedItem instanceof ModelGroupRow ?((ModelGroupRow) selectedItem).getPartition().getKey() : null;
	}


	/**
	 * enable and disable model actions for the selected row
	 * @param selectedModel
	 */
	void updateActionStates(OrderRow selectedModel) {
		// canModify requires an unlocked model service and a selected ModelRow that is not a
		// ModelSummaryRow. When it is false, the cash values are set to Double.MAX_VALUE and the
		// name to null, and they are not read.
		final boolean multiModelEnabled = getModelService().isMultiModelEnabled();
		boolean canModify = !getModelService().isLocked();
		canModify = canModify && selectedModel instanceof ModelRow;
		canModify = canModify && !(selectedModel instanceof ModelSummaryRow);

		final double investableCash = canModify ?IdGenerator.INVESTABLE_CASH.getValue(selectedModel) :Double.MAX_VALUE;
		final double withdrawableCash = canModify ?ModelCashBalance.WITHDRAWABLE.getValue(selectedModel) :Double.MAX_VALUE;
		final String selectedModelName = canModify ?((ModelRow) selectedModel).getModelName() :null;

		// The red warning is restyled only while multi-model is disabled and is hidden otherwise.
		if (!multiModelEnabled) {
			warningLabel.setText(Tags.MODELS_DISABLED.getText());
			warningLabel.setForeground(Color.WHITE);
			warningLabel.setBackground(Color.RED);
			warningLabel.setOpaque(true);
		}
		warningLabel.setVisible(!multiModelEnabled);

		boolean isPrint = ReadOnlyMode.isActive();

		createModelAction.setEnabled(multiModelEnabled && !isPrint);
		if (rebalanceAction != null)
			rebalanceAction.setEnabled(multiModelEnabled && !isPrint);
		// The default model cannot be deleted. For example, if the selected row's name equals the
		// session's default model name, delete stays disabled even when everything else allows it.
		deleteModelAction.setEnabled(canModify
				&& multiModelEnabled
				&& !StringUtils.equals(selectedModelName, getSession().getDefaultModel().getName())
				&& !isPrint);
		// Unlike the other actions, alt ignores both the row selection and read-only mode.
		altAction.setEnabled(!getModelService().isLocked() && multiModelEnabled);

		// Transfer needs positive investable cash; withdraw only needs the withdrawable cash to
		// have a value.
		transferAction.setEnabled(canModify
				&& StringUtils.isPositive(investableCash)
				&& multiModelEnabled
				&& !isPrint);
		withdrawAction.setEnabled(canModify
				&& StringUtils.hasValue(withdrawableCash)
				&& multiModelEnabled
				&& !isPrint);
		editTargetsAction.setEnabled(canModify
				&& multiModelEnabled
				&& !isPrint);
	}

	/**
	 * Builds the model setup page: the setup table on the left and a vertical column of action
	 * buttons on the right. The rebalance button and its spacing are added only when that action
	 * exists.
	 */
	public JPanel createModelSetupPanel() {
		final JPanel northWestPanel = new ModelSetupButtonPanel(this);
		final ModelSetupTable modelSetupTable = new ModelSetupTable(this, getController().getModelsModel());

		northWestPanel.setLayout(new BoxLayout(northWestPanel, BoxLayout.Y_AXIS));
		northWestPanel.setBorder(new EmptyBorder(40, 15, 0, 15));	
		northWestPanel.add(createModelAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(10));
		if (rebalanceAction != null) {
			northWestPanel.add(rebalanceAction.createButton());
			northWestPanel.add(Box.createVerticalStrut(10));
		}
		northWestPanel.add(editTargetsAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(10));
		northWestPanel.add(transferAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(10));
		northWestPanel.add(withdrawAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(10));
		northWestPanel.add(deleteModelAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(10));
		northWestPanel.add(altAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(30));
		northWestPanel.add(exitModelSetupAction.createButton());
		northWestPanel.add(Box.createVerticalStrut(30));
		northWestPanel.add(warningLabel);
		northWestPanel.add(Box.createVerticalGlue());


		final JScrollPane accountPanel = new ModelSetupScrollPane(this, modelSetupTable);
		accountPanel.setPreferredSize(new Dimension(600, 200));
		accountPanel.setBorder(new EmptyBorder(20, 15, 0, 15));

		final JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.LINE_AXIS));

		container.add(accountPanel);
		container.add(northWestPanel);
		container.add(Box.createHorizontalGlue());

		if (StringUtils.isDebugBuild()) {
			IdGenerator.init(new String[3]);
		}
		return container;
	}

	private Component createInvestmentTable() {
		final ModelSupportTable investTable = new ModelSupportTable(getController().getInvestmentPanel());
		final Component investPanel = getController().getModelSupport().createPanel(investTable);
		return investPanel;
	}


	private Component createReallocationTable() {
		final ModelSupportTable reallocationTable = new ModelSupportTable(getController().getReallocationPanel());

		final Component reallocationPanel = getController().getModelSupport().createPanel(reallocationTable);
		return reallocationPanel;
	}


	public void setOrdersPanelRequested(boolean requested) {
		ordersPanelRequested = requested;
		updateOrdersPanelState();
	}

	/**
	 * On partition pages, orders are shown on the partition blotter and hidden on the controller;
	 * on other pages it is the other way round. The summary panel is active only while it is
	 * visible. When orders are not requested, both blotters hide orders and the summary is
	 * inactive.
	 */
	private void updateOrdersPanelState() {
		final BlotterComponent activeTable = getController().getPartitionBlotter();
		
		if (ordersPanelRequested) {
			final PortfolioPageType pageType = getCurrentPageType();
			if (pageType == PortfolioPageType.PartitionGroupedByStrategy
					|| pageType == PortfolioPageType.PartitionGroupedByContract
					|| pageType == PortfolioPageType.PartitionNoModelBreakdown) {
				if (activeTable != null) {
					activeTable.setOrdersShown(true);
				}
				getController().setOrdersShown(false);
			} else {
				getController().setOrdersShown(true);
				if (activeTable != null) {
					activeTable.setOrdersShown(false);
				}
			}

			if (summaryPanel.isVisible()) {
				SummaryPanel.setActive(this.summaryPanel, true);
			} else {
				SummaryPanel.setActive(this.summaryPanel, false);
			}
			return;
		}

		getController().setOrdersShown(false);
		if (activeTable != null) {
			activeTable.setOrdersShown(false);
		}
		SummaryPanel.setActive(this.summaryPanel, false);
	}

	/**
	 * Partition pages use the partition blotter, which may be null; every other type uses the
	 * controller. A null page type throws, as any switch on a null enum does.
	 */
	public BlotterComponent getActiveTable() {
		switch (getCurrentPageType()) {
		case PortfolioPage:
			return getController();
		case PartitionGroupedByStrategy:
			return getController().getPartitionBlotter();
		case PartitionGroupedByContract:
			return getController().getPartitionBlotter();
		case PartitionNoModelBreakdown:
			return getController().getPartitionBlotter();
		default:
			return getController();
		}
	}
	
	/**
	 * Does nothing when no page was saved. Clearing currentPageType lifts the model-setup guard in
	 * applyPage before the page view reports the view change.
	 */
	private void onExitModelSetup() {
		if (savedPageType == null)
			return;

		currentPageType = null;
		portfolioPageView.onViewTypeChanged();
		ModelSetupState.getInstance().setActive(false);
	}

	public void setSyncEnabled(boolean selectable) {
		PortfolioContext2.getSelectionSync().setEnabled(selectable);

		hideOrdersPanel();
	}

	public boolean isOrderDetailsShown() {
		return getCurrentPageType().supportsOrderDetails() && !getController().isOrderDetailsHidden();
	}

	@Override
	protected OrdersStateTracker getActiveOrdersPanel() {
		return ordersPanel;
	}

	@Override
	public void onToggleOrdersPanel() {
		// On pages that must show orders and when the controller does not embed them, this only
		// shows or hides the existing dock, storing the orders panel state first. Other cases go
		// to the superclass.
		if (getCurrentPageType().mustShowOrdersPanel() && !canShowOrders()) {
			if (ordersDock == null)
				return;

			if (ordersPanel != null)
				ordersPanel.storeState();

			ordersDock.setVisible(!ordersDock.isVisible());
			return;
		}

		super.onToggleOrdersPanel();
	}

	@Override
	public void updateView() {
	}

	/**
	 * Moves dy pixels of preferred height from the content component to the orders dock, but only
	 * if the content keeps more than 150. For example, content 300 and dy 20 gives 280 and the
	 * dock grows by 20, while content 160 and dy 20 would give 140, so nothing changes.
	 */
	public void adjustPanelHeight(int dy) {
		final JComponent firstComponent = getCurrentContentComponent();
		if (firstComponent != null && ordersDock != null) {
			// the content component keeps more than 150 pixels of height
			final Dimension contentDimension = firstComponent.getPreferredSize();
			if (contentDimension.height - dy > 150) {
				final Dimension dockDimension = ordersDock.getPreferredSize();
				dockDimension.height += dy;
				ordersDock.setPreferredSize(dockDimension);

				final Dimension firstDimension = firstComponent.getPreferredSize();
				firstDimension.height -= dy;
				firstComponent.setPreferredSize(firstDimension);
			}
		}
	}

	public void onModelsUsed() {
		portfolioPageView.refreshModels();
	}

	@Override
	public void applyFont(Font font) {
		super.applyFont(font);

		if (activityMonitorPanel != null)
			activityMonitorPanel.applyFont(font);

		ComponentUtils.applyFont(font, this);

		// The font is stored so rebuildPanel can apply it to the components it adds later.
		fontRef.set(font);
	}

	public void showLastPage() {
		// Shows the saved page if there is one, otherwise GroupedByModels.
		final PortfolioPageType pageToShow = savedPageType != null ?savedPageType : PortfolioPageType.GroupedByModels;
		showPageNow(pageToShow);
	}

}
