/*
 * Embeds a small, read-only chart of the tile's contract in the quote details view, with a header
 * for choosing the period, the price content and the line, bar or candle style. reloadChart picks
 * the saved settings for the contract's sec type, or a default, then schedules rebuildChart.
 * rebuildChart builds a new embedded chart tab and swaps its chart component into contentPanel.
 * pendingAction holds the teardown of the tab now shown, and runs before the next build, on
 * persist and on destroy. Clicking the chart opens or highlights a full chart window for the
 * contract.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.model.QuoteDetailsTileType;
import feature.selector.menu.SelectorMenu;
import feature.svg.SvgIcon;

import solleza.settings.AdricSettings;
import solleza.settings.BidAskSettings;
import solleza.settings.SourcePrice;
import solleza.settings.TimePeriod;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.plaf.ComboBoxUI;

import jclient.MarketplaceImporter;
import jclient.Contract2;
import jclient.ClientContext;

import jfix.ColumnFilter;

import cybezo.ChartFrame;
import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartColorMgr;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.ConstantChartColor;

import pelbetec.selection.SelectionModes;

import belvalio.ChartWindowContent;
import belvalio.chart.ChartInstrument;
import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import veldaren.BladeComboUI;
import veldaren.KeyHandler;
import veldaren.attention.Attention;
import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;
import veldaren.layout.TableLayoutSpec;
import veldaren.plaf.ThemeManager;
import veldaren.wintab.ContractView;
import veldaren.wintab.WinTab;
import veldaren.wintab.WintabView;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.ThemedIcon;
import trader.quotedetails.QDChartConfig;
import trader.quotedetails.QuoteDetailsConfig;

import twslaunch.jutils.thread.DelayedRunner;
import twslaunch.jutils.thread.RepeatingTimer;
import twslaunch.jutils.thread.Timers;
import twslaunch.trader.common.Destroyable;

/**
 * 图表组件磁贴
 *
 *
 */
public class ChartTile extends AppContext{
	private final static Logger logger = LogManager.getLogger(ChartTile.class);
	/**
	 * Each icon is picked once, when the class loads, from the theme name at that moment; a later
	 * theme switch does not change these fields.
	 */
	private static final SvgIcon lineIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_LINE_DARK : Icons.CHART_LINE_LIGHT;
	private static final SvgIcon lineSelectedIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_LINE_SELECTED_DARK : Icons.CHART_LINE_SELECTED_LIGHT;
	private static final SvgIcon barIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_BAR_DARK : Icons.CHART_BAR_LIGHT;
	private static final SvgIcon barSelectedIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_BAR_SELECTED_DARK : Icons.CHART_BAR_SELECTED_LIGHT;
	private static final SvgIcon candleIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_CANDLE_DARK : Icons.CHART_CANDLE_LIGHT;
	private static final SvgIcon candleSelectedIcon = ThemeManager.getThemeName().equals("dark") ? Icons.CHART_CANDLE_SELECTED_DARK : Icons.CHART_CANDLE_SELECTED_LIGHT;
	
	/**
	 * Shorter list of periods offered while the data is delayed; updatePeriodSelector swaps it
	 * with the full values() list.
	 */
	private static final ChartTileComponent$ChartTilePeriod[] periods = {
			ChartTileComponent$ChartTilePeriod.MINS_15,
			ChartTileComponent$ChartTilePeriod.MINS_30,
			ChartTileComponent$ChartTilePeriod.HOUR_1,
			ChartTileComponent$ChartTilePeriod.DAY_1,
			ChartTileComponent$ChartTilePeriod.DAYS_7,
			ChartTileComponent$ChartTilePeriod.MONTH_1,
			ChartTileComponent$ChartTilePeriod.MONTHS_3,
			ChartTileComponent$ChartTilePeriod.YEAR_1,
			ChartTileComponent$ChartTilePeriod.YEARS_2,
			ChartTileComponent$ChartTilePeriod.YEARS_5
	};
	/**
	 * Static, so it is shared by every tile; createChartModel falls back to it when no settings
	 * are saved for the sec type.
	 */
	private static final Map<ColumnFilter, ChartTileSettings> chartCache = new ChartTileDefaults();
	
	/**
	 * Null until the first reloadChart; several handlers call it without a null check, so they
	 * depend on a reload having run first.
	 */
	private ChartTileSettings chartModel;
	/**
	 * Sec type key of the contract loaded last, used by persistChartConfig so the settings are
	 * saved under the same key they were read with.
	 */
	private String instrumentCode;
	/**
	 * Actions that sync the type buttons with the model; run on every reload.
	 */
	private List<Runnable> refreshActions = new ArrayList<>();
	/**
	 * Teardown of the chart tab that is on screen, or empty when none has been built or it was
	 * already torn down.
	 */
	private Optional<Runnable> pendingAction = Optional.empty();
	private final JPanel contentPanel = new JPanel();
	/**
	 * Actions that re-apply icons and validation; replayed by runLayoutActions, for example after
	 * the icon theme changes.
	 */
	private final List<Runnable> layoutActions = new ArrayList<>();
	private KeyHandler<ChartTileComponent$ChartTilePeriod> periodSelector;
	private TileSelector<ChartTileComponent$ChartTileContent> contentSelector;
	private ActionListener actionListener = new TileActionListener(this);
	/**
	 * Fires every 100 ms from construction until destroy stops it.
	 */
	private RepeatingTimer refreshTimer = Timers.create(100, actionListener);
	/**
	 * Last result of canShowInstrument; the period list is reset only when this flag changes.
	 */
	private boolean delayedData = false;
	private JComponent lineButton;
	private JComponent candleButton;
	private JComponent barButton;

	private static boolean hasDelayedSession() {
		// Reports no delay when there is no session.
		return clientContext().getSession() != null? clientContext().getSession().isDelayed():false;
	}
	
	private ChartTileSettings getChartModel() {
		return chartModel;
	}
	
	private boolean hasChartModel() {
		return getChartModel() != null;
	}
	
	private void setChartModel(ChartTileSettings model) {
		this.chartModel = model;
	}
	
	public ChartTile(QuoteDetailsView owner) {
		super(QuoteDetailsTileType.CHART, owner);
		buildLayout();
		// The layout is built first, so the header controls exist before the timer starts firing.
		refreshTimer.start();
	}

	@Override
	public Predicate<Contract2> getDataFilter() {
		return TileFilters.CHART_SUPPORTED;
	}
	
	@Override
	public void buildLayout() {
		super.buildLayout();
		TableLayout layout = new TableLayout(0, 0, 3, 1);
		JPanel panel = getBodyPanel();
		panel.setLayout(layout);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setOpaque(false);
		TableLayoutSpec config = layout.getSpec();
		config.setRow(0, 1, 10, 1);
		config.setRow(1, 1, 5, 0);
		config.setRow(2, 1, 85, 2);
		config.setColumn(0, 1, 100, 1);
		panel.add(buildHeaderPanel(), new TableConstraints(0, 1, 0, 1, 4, 2));
		panel.add(new JSeparator(JSeparator.HORIZONTAL), new TableConstraints(1, 1, 0, 1, 4, 2));
		// The layer wraps contentPanel so that mouse input over the embedded chart goes to
		// LinkLabel and not to the chart itself; the event mask has to be set, or the layer
		// receives none of these events.
		JLayer layer = ComponentUtils.createLayer(contentPanel, new LinkLabel(this));
		layer.setLayerEventMask(AWTEvent.MOUSE_WHEEL_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
		layer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		panel.add(layer, new TableConstraints(2, 1, 0, 1, 4, 2));
		runLayoutActions();
	}

	private void openChartWindow(Contract2 contract) {
		// Bounds are moved to screen coordinates so the highlight can start from where the tile
		// sits on screen.
		Rectangle bounds = getBounds();
		bounds.setLocation(getLocationOnScreen());
		// Picks the first visible ChartFrame whose data manager already charts this contract.
		Frame frame = Arrays.stream(Frame.getFrames())
				.filter(ChartFrame.class::isInstance)
				.filter(f -> isChartFor(contract, f))
				.findFirst()
				.orElse(null);
		// An already open chart of the contract is highlighted instead of opening another one
		if(frame != null) {
			Attention.highlight(frame, bounds, SelectorMenu.HIGHLIGHT_STYLE);
			return;
		}
		// No open chart was found, so a new one is opened; the highlight then looks the window up
		// by contract through getChartWindows, routed through runOnEdt.
		MarketplaceImporter.INSTANCE.openChart(clientContext().getMainWindow(), 0, SelectionModes.DEFAULT, new ChartInstrument(contract));
		StringUtils.runOnEdt(() -> highlightChartWindow(contract, bounds));
	}

	/** Opens the chart window of the contract, for the tile's mouse layer. */
	static void onInstrumentChanged(ChartTile tile, Contract2 contract) {
		tile.openChartWindow(contract);
	}

	private static void highlightChartWindow(Contract2 contract, Rectangle rectangle) {
		Attention.highlight(MarketplaceImporter.INSTANCE.getChartWindows().findFrame(contract), rectangle, SelectorMenu.HIGHLIGHT_STYLE);
	}

	private static boolean isChartFor(Contract2 contract, Frame frame) {
		// A frame with no data manager never matches.
		return ((ChartFrame) frame).dataMgr() != null
				&& ((ChartFrame) frame).dataMgr().getContracts().contains(contract)
				&& frame.isVisible();
	}

	@Override
	public void setFilter(Predicate<Object> predicate) {
		// The content list depends on the contract, so it is rebuilt before the superclass applies
		// the new filter.
		refreshContentSelector();
		super.setFilter(predicate);
	}
	
	@Override
	public void reloadChart() {
		super.reloadChart();
		// Without a contract, Contract2.EMPTY stands in, so the sec type lookups below still get a
		// value.
		Contract2 c = getContract() == null? Contract2.EMPTY : getContract();
		QDChartConfig config = getQuoteDetailsConfig().getChartConfig(c.getSecType().getKey());
		// Saved settings for the sec type win; without them, createChartModel picks a default.
		ChartTileSettings model = config == null ? createChartModel(c) : new ChartTileSettings(config, null);
		// No default for this sec type: the error is reported and settings built from null are
		// used, so the tile still shows something.
		if(model == null){
			StringUtils.reportError("Unsupported sec type for chart tile");
			model = new ChartTileSettings(null);
		}
		setChartModel(model);
		instrumentCode = c.getSecType().getKey();
		// Order matters: the model is set first, then the buttons are synced to its type and the
		// line-only rule is applied, and the chart is rebuilt 100 ms later on the EDT.
		refreshActions.forEach(Runnable::run);
		updateChartTypeVisibility();
		DelayedRunner.schedule(100, this::rebuildChartAsync);
	}
	
	private ChartTileSettings createChartModel(Contract2 c) {
		// Long-term instruments always start on one year as a line; others take the shared
		// default, which may be null.
		return c.isLongTermInstrument() ? new ChartTileSettings(ChartTileComponent$ChartTilePeriod.YEAR_1, ChartTileComponent$ChartTileType.LINE, null) : chartCache.get(c.getSecType());
	}

	@Override
	public void persistChartConfig() {
		QDChartConfig config = ChartTileSettings.configOf(getChartModel());
		// Saved under the key read at the last reload, not under the current contract's key.
		config.setSecType(instrumentCode);
		getQuoteDetailsConfig().setChartConfig(config);
		super.persistChartConfig();
		// Also tears down the chart tab that is on screen.
		clearPendingAction();
	}
	
	private void clearPendingAction() {
		pendingAction.ifPresent(Runnable::run);
		pendingAction = Optional.empty();
	}
	
	private void rebuildChart() {
		// updatePeriodSelector can call rebuildChart itself when it forces thirty minutes. That
		// inner call sees the flag already updated and does not recurse again, and the tab it
		// builds is torn down by clearPendingAction on the next line.
		updatePeriodSelector();
		// The previous tab is destroyed before a new one is built, so only one embedded tab is
		// alive.
		clearPendingAction();
		Contract2 c = getContract() == null? Contract2.EMPTY : getContract();
		ChartTileSettings model = getChartModel();
		WinTab tab = buildChartWindow(
				c,
				model.getPeriod(),
				model.getType(),
				model.getContent());
		tab.setViewMode(WintabViewMode.FULL);
		contentPanel.removeAll();
		// Only the centre child of the tab's main component is shown, leaving out the tab's own
		// surrounding parts.
		contentPanel.add(findChartComponent(tab.getMainComponent()), BorderLayout.CENTER);
		// The contract goes to the active view only when there is a real contract, and only if
		// that view is a ContractView.
		if(!Contract2.isEmpty(getContract())) {
			WintabView dataTab = tab.getTabModel().getActiveView();
			if(dataTab instanceof ContractView) {
				((ContractView) dataTab).setContract(getContract());
			}
		}
		tab.getLoader().load();
		// Keeps the teardown of the tab just built for the next rebuild, persist or destroy.
		pendingAction = Optional.of(() -> destroyWindow(tab));
	}

	private static void destroyWindow(WinTab tab) {
		if(tab instanceof Destroyable) {
			((Destroyable) tab).destroy();
		}
	}

	public void refreshContentSelector() {
		AdricSettings settings = BidAskSettings.forInstrument(
				new ChartInstrument(getContract()), true);
		List<Object> sourcePrices = new ArrayList<>(settings.getSourcePrices());
		// Keeps only contents that are allowed and whose source price is one the bid/ask settings
		// offer for this contract.
		ChartTileComponent$ChartTileContent[] contents = Arrays.stream(ChartTileComponent$ChartTileContent.values())
				.filter(c -> isContentAllowed(sourcePrices, c))
				.collect(Collectors.toList())
				.toArray(new ChartTileComponent$ChartTileContent[0]);
		// The first call, from buildHeaderPanel, creates the selector and returns, so there is no
		// current choice to keep.
		if(contentSelector == null) {
			contentSelector = new TileSelector<>(
					this,
					contents,
					this::getSelectedContent,
					this::onContentSelected,
					null);
			return;
		}
		ChartTileComponent$ChartTileContent content = (ChartTileComponent$ChartTileContent) contentSelector.getSelectedItem();
		// Later calls replace the items and keep the current choice, or its stable alternate, when
		// it is still in the list.
		Predicate<ChartTileComponent$ChartTileContent> predicate = contentPredicate(content);
		contentSelector.setItemSource(new QuoteService(this, contents), predicate);
	}
	
	private Predicate<ChartTileComponent$ChartTileContent> contentPredicate(ChartTileComponent$ChartTileContent current) {
		return candidate -> contentMatches(current, candidate);
	}

	private static boolean contentMatches(ChartTileComponent$ChartTileContent current, ChartTileComponent$ChartTileContent candidate) {
		// A null current choice matches any candidate; otherwise the match holds either way
		// through stableAlternate, so swapping to or from the alternate keeps the selection.
		return current == null
				|| Objects.equals(candidate, current)
				|| Objects.equals(candidate, current.stableAlternate())
				|| Objects.equals(candidate.stableAlternate(), current);
	}

	private ChartTileComponent$ChartTileContent getSelectedContent() {
		return getChartModel() == null ? null : getChartModel().getContent();
	}
	
	private static boolean isContentAllowed(
			List<?> contentTypes,
			ChartTileComponent$ChartTileContent c) {
		return c.isAllowed() && contentTypes.contains(c.sourcePrice());
	}

	private void onContentSelected(ChartTileComponent$ChartTileContent selected) {
		// Ignores selections made before the first reload.
		if(getChartModel() == null) {
			return;
		}
		getChartModel().setContent(selected);
		updateChartTypeVisibility();
		rebuildChart();
	}

	private void updateChartTypeVisibility() {
		ChartTileSettings model = getChartModel();
		// Line-only content hides the bar and candle buttons and forces the line style. The chart
		// is rebuilt here only if the type had to change.
		boolean visible = model.getContent().sourcePrice().isLineOnly();
		barButton.setVisible(!visible);
		candleButton.setVisible(!visible);
		if(visible && !((JRadioButton) lineButton).isSelected()) {
			((JRadioButton) lineButton).setSelected(true);
			if(model.getType() != ChartTileComponent$ChartTileType.LINE) {
				model.setType(ChartTileComponent$ChartTileType.LINE);
				rebuildChart();
			}
		}
	}
	
	private void updatePeriodSelector() {
		ChartTileSettings model = getChartModel();
		if(model != null) {
			Contract2 c = getContract() == null? Contract2.EMPTY : getContract();
			// The value is whether the delayed data policy applies to this contract and source
			// price.
			boolean delayed = canShowInstrument(c, model.getContent().sourcePrice());
			if(delayedData != delayed) {
				delayedData = delayed;
				// A period that delayed data cannot use is replaced by thirty minutes, for example
				// one day becomes MINS_30 when the data turns delayed.
				if(delayedData
						&& !model.getPeriod().delayDataApplicable()) {
					model.setPeriod(ChartTileComponent$ChartTilePeriod.MINS_30);
					rebuildChart();
				}
				periodSelector.setItems(
						delayed ? periods : ChartTileComponent$ChartTilePeriod.values(),
						-1,
						model.getPeriod());
			}
		}
	}
	
	private static boolean canShowInstrument(Contract2 c, SourcePrice type) {
		return clientContext().getMarketDataManager().getDelayedDataPolicy().isDelayedFor(c, type);
	}

	private JPanel buildHeaderPanel() {
		// The period selector is created before refreshContentSelector, and the content selector
		// is created inside it, so both exist by the time they are styled below.
		periodSelector = new TileSelector<>(
				this,
				ChartTileComponent$ChartTilePeriod.values(),
				this::getPeriod,
				this::setPeriod,
				null);
		refreshContentSelector();
		applyComboStyle(contentSelector.getUI());
		applyComboStyle(periodSelector.getUI());
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		TableLayout layout = new TableLayout(0, getOwner().getToolbar().getGap(), 1, 6);
		panel.setLayout(layout);
		TableLayoutSpec config = layout.getSpec();
		config.setRow(0, 3, 100, 1);
		// Header columns, left to right: period, content, owner menu button, then the line, bar
		// and candle buttons.
		config.setColumn(0, 1, 18, 5);
		config.setColumn(1, 1, 50, 6);
		config.setColumn(2, 1, 8, 1);
		config.setColumn(3, 1, 8, 2);
		config.setColumn(4, 1, 8, 3);
		config.setColumn(5, 1, 8, 4);
		panel.add(periodSelector, new TableConstraints(0, 1, 0, 1, 4, 1));
		panel.add(contentSelector, new TableConstraints(0, 1, 1, 1, 4, 1));
		ButtonGroup group = new ButtonGroup();
		panel.add(getOwner().getToolbar().getMenuButton(), new TableConstraints(0, 1, 2, 1, 4, 1));
		lineButton = createTypeButton(lineIcon, lineSelectedIcon, group, ChartTileComponent$ChartTileType.LINE);
		panel.add(lineButton, new TableConstraints(0, 1, 3, 1, 5, 1));
		barButton = createTypeButton(barIcon, barSelectedIcon, group, ChartTileComponent$ChartTileType.BAR);
		panel.add(barButton, new TableConstraints(0, 1, 4, 1, 5, 1));
		candleButton = createTypeButton(candleIcon, candleSelectedIcon, group, ChartTileComponent$ChartTileType.CANDLE_STICK);
		panel.add(candleButton, new TableConstraints(0, 1, 5, 1, 5, 1));
		// Added after the buttons' icon actions, so a replay sets the icons first and validates
		// the panel last.
		layoutActions.add(panel::validate);
		return panel;
	}
	
	private JComponent createTypeButton(
			ThemedIcon icon,
			ThemedIcon selectedIcon,
			ButtonGroup group,
			ChartTileComponent$ChartTileType chartType) {
		JRadioButton b = new JRadioButton();
		group.add(b);
		// A click rebuilds the chart only when the type really changes, so clicking the button
		// that is already selected does nothing.
		b.addActionListener(e -> {
			ChartTileSettings settings = getChartModel();
			if(settings.getType() != chartType) {
				settings.setType(chartType);
				rebuildChart();
			}
		});
		b.setFocusable(false);
		b.setOpaque(false);
		// The button group alone does not follow model changes, so every reload re-syncs the
		// selection from the model.
		refreshActions.add(() -> b.setSelected(getChartModel().getType() == chartType));
		// Icons are re-read from the owner's current icon theme each time layout actions run.
		layoutActions.add(() -> b.setIcon(icon.getIcon(getOwner().getIconTheme())));
		layoutActions.add(() -> b.setSelectedIcon(selectedIcon.getIcon(getOwner().getIconTheme())));
		layoutActions.add(() -> b.setRolloverIcon(icon.getRolloverIcon(getOwner().getIconTheme())));
		layoutActions.add(() -> b.setPressedIcon(selectedIcon.getPressedIcon(getOwner().getIconTheme())));
		layoutActions.add(() -> b.setRolloverSelectedIcon(selectedIcon.getRolloverIcon(getOwner().getIconTheme())));
		return b;
	}
	
	private void setPeriod(ChartTileComponent$ChartTilePeriod period) {
		// Needs a model loaded; the chart is rebuilt right away with the new period.
		getChartModel().setPeriod(period);
		rebuildChart();
	}
	
	private ChartTileComponent$ChartTilePeriod getPeriod() {
		return getChartModel().getPeriod();
	}

	private static Component findChartComponent(Component component) {
		// Looks only one level down: if the component uses BorderLayout and has a CENTER child,
		// that child is returned; otherwise the component itself.
		if (component instanceof JComponent) {
			JComponent parent = (JComponent)component;
			for (Component child : parent.getComponents()) {
				if (parent.getLayout() instanceof BorderLayout) {
					BorderLayout layout = (BorderLayout)parent.getLayout();
					Object constraints = layout.getConstraints(child);
					if (constraints == BorderLayout.CENTER) {
						return child;
					}
				}
			}
		}
		return component;
	}

	private static WinTab buildChartWindow(
			Contract2 c,
			ChartTileComponent$ChartTilePeriod period,
			ChartTileComponent$ChartTileType type,
			ChartTileComponent$ChartTileContent content) {
		// The same time period goes to both the window config and the chart settings, so the two
		// agree.
		TimePeriod twsPeriod = period.timePeriod();
		ChartWindowContent windowContent = new ChartWindowContent();
		// Embedded and stripped down: no toolbar, status bar, title, legend, crosshair, volume,
		// grid, orders or studies, and not editable; only the price axis and auto scale stay on.
		windowContent.setEmbedded(true);
		ChartWindowSetting setting = new ChartWindowSetting();  
		ChartWindowConfig chartWindowConfig = new ChartWindowConfigImpl(ChartFlavor.QD);
		chartWindowConfig.init(ClientContext.getInstance(), ClientContext.getInstance().getSettings());
		chartWindowConfig.applyDefaults();
		chartWindowConfig.setShowToolbar(false);
		chartWindowConfig.setShowStatusBar(false);
		ChartColorMgr colorMgr = chartWindowConfig.getColorMgr();
		// Live color updates are off, so these colors set from QuoteDetailsColors stay fixed for
		// this tab.
		colorMgr.setLiveUpdate(false);
		colorMgr.getChartBackground().setColor(QuoteDetailsColors.getBackground());
		colorMgr.getPanelBackground().setColor(QuoteDetailsColors.getBackground());
		colorMgr.setAxisBackground(QuoteDetailsColors.getBackground());
		colorMgr.setAxisForeground(QuoteDetailsColors.getForeground());
		colorMgr.setTransientAxisForeground(QuoteDetailsColors.getDimForeground());
		colorMgr.getGridLines().setColor(QuoteDetailsColors.getGridColor());
		colorMgr.getUpBar().setColor(QuoteDetailsColors.getUpColor());
		colorMgr.getDownBar().setColor(QuoteDetailsColors.getDownColor());
		colorMgr.getLine().setColor(QuoteDetailsColors.getLineColor());
		chartWindowConfig.getPeriodSettings().setPeriod(twsPeriod);
		chartWindowConfig.setShowTitle(false);
		TwsChartSettings warsawSettings = ChartSettingsFactory.create(chartWindowConfig);
		warsawSettings.setShowLegend(false);
		warsawSettings.setShowCrosshair(false);
		warsawSettings.setShowVolume(false);
		warsawSettings.setShowGrid(false);
		warsawSettings.setShowTradeHistory(false);
		warsawSettings.setShowPriceAxis(true);
		warsawSettings.setShowTimeAxisLabels(false);
		warsawSettings.setShowScrollBar(false);
		warsawSettings.setShowZoomControls(false);
		warsawSettings.setShowDataWindow(false);
		warsawSettings.setShowBidAsk(false);
		warsawSettings.setAutoScale(true);
		warsawSettings.setShowOrders(false);
		warsawSettings.setShowPositions(false);
		warsawSettings.setShowAlerts(false);
		warsawSettings.setShowStudies(false);
		warsawSettings.setTimePeriod(twsPeriod);
		warsawSettings.setShowOutsideRth(false);
		warsawSettings.setShowTimeline(false);
		warsawSettings.setEditable(false);
		setting.setChartSettings(warsawSettings);
		List<TwsGraphSettings> graphs = new ArrayList<>();
		// A single primary graph: its display mode comes from the period and type together, and
		// its price from the chosen content.
		TwsGraphSettings graph = new TwsGraphSettings(true);
		graph.setPrimary(true);
		graph.setContract(c);
		graph.setDisplayMode(period.howToShow(type));
		graph.setSourcePrice(content.sourcePrice());
		graph.setCandleStick(type.showCandleStick());
		graph.setShowLastPrice(false);
		graph.setPosition(0);
		graph.setShowMarkers(false);
		AdjustableChartColor color = new AdjustableChartColor(ConstantChartColor.DEFAULT_LINE);
		color.setColor(QuoteDetailsColors.getLineColor());
		graph.setColor(color);
		graphs.add(graph);
		warsawSettings.setGraphs(graphs);
		windowContent.setWindowSetting(setting);
		return MarketplaceImporter.INSTANCE.createChartTab(windowContent, chartWindowConfig);
	}
	
	private static QuoteDetailsConfig getQuoteDetailsConfig() {
		return clientContext().getSettings().getTraderSettings().getQuoteDetailsConfig();
	}
	
	private void rebuildChartAsync() {
		// Runs the rebuild through runOnEdt, since reloadChart schedules it from DelayedRunner.
		StringUtils.runOnEdt(this::rebuildChart);
	}

	/**
	 * The UI must be a BladeComboUI, or the cast throws ClassCastException.
	 */
	public static void applyComboStyle(ComboBoxUI comboUI) {
		((BladeComboUI) comboUI).getPainter().setAccentColor(QuoteDetailsColors.getComboAccentColor());
	}

	@Override
	public void runLayoutActions() {
		super.runLayoutActions();
		// The superclass actions run first, then this tile's icon and validate actions in the
		// order they were added.
		layoutActions.forEach(Runnable::run);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Tears down the embedded tab after the superclass, then stops the refresh timer started
		// in the constructor.
		clearPendingAction();
		refreshTimer.stop();
	}
}
