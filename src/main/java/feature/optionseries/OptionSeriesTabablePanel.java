/*
 * Builds and runs a Swing panel that shows an option series as a primary table, plus a second
 * stacked table when the window allows it, with a header overlay above them in a layered pane, a
 * toolbar and a footer. When the strategy builder is allowed, a CardLayout switches between the
 * leg tables and a web view, and a switch below them shows or hides a spread builder area.
 * Contract changes arrive from the chain source listener or from syncUnderlying and go to
 * onContractChanged, which resets both tables, loads the model, starts the OptionLogic and may
 * publish the contract to the window group. Orders from onAddAll go through submitOrders, which
 * either edits the linked watchlist row or submits directly and then deals with the enclosing
 * sidecar. The constructor registers chain-source, sidecar, font and column listeners, and destroy
 * removes them and releases the tables, model and trader.
 */
package feature.optionseries;

import feature.activitymonitor.ui.ActionBar;
import feature.combo.json.ComboMode;
import feature.combo.json.ComboModeConstants;
import feature.combo.webui.WebUiSupport;
import feature.combo.webui.WebView2;
import feature.font.FontType;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.optionchain.OptionChainEvent$Type;
import feature.optionchain.OptionChainStatusEvent;
import trader.option.chain.OptionChainPanel;
import feature.optionseries.selector.OptionSelectorSidecar;
import feature.optionseries.trader.SeriesTrader;
import feature.spreadbuilder.SpreadBuilderFacade;
import feature.spreadbuilder.SpreadBuilder;
import feature.spreadbuilder.ui.SpreadBuilderComponent;
import feature.spreadbuilder.ui.SpreadSidecarPanel;
import feature.ui.DividerComponent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.table.JTableHeader;

import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.JWatermark;
import jclient.OrderRow;
import jclient.RowCollector;
import jclient.RowContractChangeState;
import jclient.BlotterComponent;
import jclient.WatchlistRegistry;
import jclient.WatchlistRow;
import jclient.WatchlistSource;

import jalrorio.ComboLeg;

import jfix.FixCharUtil;

import pelbetec.HotkeyAction;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

import belvalio.OptionTraderContent;
import belvalio.UnderlyingPairs;
import belvalio.WindowGroup;

import jtable.basic.HeaderCellRenderer;

import veldaren.StatusPanel;
import veldaren.ToggleButton;
import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.plaf.JtsTableHeaderUI;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabPanelBase;
import veldaren.wintab.WintabSelectionHandler;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;
import jutils.async.DelayedExecutor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.AsyncLoader;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.extendedentry.attached.FontRegistry;
import trader.option.OptionContext;
import trader.option.combo.ComboContext;
import trader.option.data.OptionDataRow;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;
import trader.option.gui.OptionChainTable;
import trader.option.gui.OptionChainView;
import trader.option.logic.OptionLogic;
import trader.option.logic.OptionLogicUtil;

import twslaunch.veldaren.plaf.modern.AbstractOnOffCheckBox;
import twslaunch.veldaren.plaf.modern.AbstractOnOffCheckBox.Settings;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * Each panel owns the trader and model it is given or creates, plus both tables built on them, and
 * it shuts all of these down in destroy.
 */
public class OptionSeriesTabablePanel extends OptionSeriesPanel implements OptionChainView {

    private static final Logger logger = LogManager.getLogger(OptionSeriesTabablePanel.class);

    /**
     * Card names in cardPanel's CardLayout; applyComboMode shows the leg tables under this name
     * and the web view under WEB_CARD.
     */
    private static final String LEG_CARD = "leg";

    private static final String WEB_CARD = "web";

    private final OptionSeriesModel model;

    private OptionLogic logic;

    private final SeriesTrader trader;

    private final SeriesTableModel primaryTableModel;

    private final OptionSeriesTableModel primaryTableRows;

    private final OptionSeriesPanel2 toolbar;

    private final StatusPanel footer;

    private boolean activated;

    private final OptionSeriesTable primaryTable;

    private OptionSeriesTable secondaryTable;

    private JPanel stackedPanel;

    private JPanel separatorPanel;

    private JScrollPane primaryScrollPane;

    private JScrollPane secondaryScrollPane;

    private FocusTraversalHelper secondaryTableHelper;

    private OptionSeriesTableModel secondaryTableRows;

    private SeriesTableModel secondaryTableModel;

    /**
     * Starts at the default mode; applyComboMode returns early when it is given the mode already
     * held, so its view changes run only on a real switch.
     */
    private ComboMode comboMode = ComboModeConstants.DEFAULT_MODE;

    private final Disposable focusTraversal;

    private final FocusTraversalHelper primaryTableHelper;

    private final JScrollPane mainScrollPane;

    private final OptionSelectorSidecar seriesSelector;

    private final OptionSeriesWindowOwner context;

    private final WatchlistSource watchlistItem;

    /**
     * Set only by submitOrders after it rewrites the linked watchlist row in place; destroy then
     * commits that row instead of only firing a change event for it.
     */
    private boolean pendingChange;

    private DividerComponent foldingPanel;

    /**
     * Wall-clock time of the previous onContractChanged call; it is zero before the first call, so
     * that call always gets a large span and is never counted as rapid.
     */
    private long lastUpdateMillis;

    /**
     * True when onContractChanged ran less than 3000 ms after the previous call; calls at t and
     * t+1200 ms set it, and a call at t+3000 ms clears it.
     */
    private boolean rapidUpdate;

    private final SeriesHeaderPanel overlay;

    private JLayeredPane layers;

    /**
     * Builder switch, created only when isStrategyBuilderAllowed holds, so it stays null in
     * folding and selector layouts; methods that read it directly need that condition.
     */
    private ToggleButton stackedToggle;

    private JPanel cardHost;

    private OptionStrategySelectionPanel quickOrderBar;

    private JPanel headerPanel;

    private ActionBar actionBar;

    private ResizeHandler resizeHandler;

    private JPanel cardPanel;

    private WebView2 webView;

    private JWatermark watermark;

    private JPanel legPanel;

    private static final int CHANGE_DELAY_MILLIS = 500;

    /**
     * Static, so every panel shares one executor; refreshSpreadBuilderState uses it to run a
     * builder rebuild CHANGE_DELAY_MILLIS after a leg-mode switch.
     */
    private static final DelayedExecutor changeDelayTimer = new DelayedExecutor("grid_strategy_change_delay_timer");

    /**
     * True while the web card is showing; it stops builder alignment and the quick order bar, and
     * lets applyComboMode clear the leg selection only on the first switch from legs to web.
     */
    private boolean webMode = false;

    private final FontChangeListener fontListener = new FontChangeHandler(this);

    private SpreadSidecarPanel spreadBuilderPanel;

    private JScrollPane spreadBuilderScroll;

    /**
     * Added to SidecarDialog in the constructor and removed in destroy; both steps must use this
     * same instance.
     */
    private SidecarListener sidecarListener = new SidecarWatcher(this);

    /**
     * Added to the chain source in the constructor when one exists and removed in destroy;
     * showStackedView also calls it directly with an observing-status event.
     */
    private final WintabEventListener optionChainListener = new OptionChainListener(this);

    private int savedIndex;

    /**
     * Static and shared by all instances; the static initializer sets it, and the constructor may
     * replace it.
     */
    private static StringUtils[] sentinel;

    static {
        // Holds a two-slot array before any panel is built.
        setSentinel(new StringUtils[2]);
    }

    public SeriesTableModel getPrimaryTableModel() {
        return primaryTableModel;
    }

    public OptionSeriesTableModel getPrimaryTableRows() {
        return primaryTableRows;
    }

    public OptionSeriesTable getPrimaryTable() {
        return primaryTable;
    }

    @Override
    public FontType getFontType() {
        return getSeriesConfig().getFontType();
    }

    public OptionSeriesPanel2 getToolbar() {
        return toolbar;
    }

    @Override
    public DividerComponent getFoldingPanel() {
        return foldingPanel;
    }

    public OptionSeriesTable getSecondaryTable() {
        return secondaryTable;
    }

    public SeriesTableModel getSecondaryTableModel() {
        return secondaryTableModel;
    }

    public OptionSeriesTableModel getSecondaryTableRows() {
        return secondaryTableRows;
    }

    public ComboMode getMode() {
        return comboMode;
    }

    public StatusPanel getFooter() {
        return footer;
    }

    public SeriesTrader getTrader() {
        return trader;
    }

    private static ClientContext getAppContext() {
        return ClientContext.getInstance();
    }

    public OptionSeriesWindowOwner getTradingContext() {
        // Calls super.getWindow on purpose: this class overrides getWindow to return this method's
        // result, so an unqualified call would recurse without end.
        return (OptionSeriesWindowOwner) super.getWindow();
    }

    public OptionSeriesConfig getSeriesConfig() {
        return getTradingContext().getConfig();
    }

    public JScrollPane getMainScrollPane() {
        return mainScrollPane;
    }

    public OptionSeriesModel getModel() {
        return model;
    }

    public boolean isStackedViewSelected() {
        // False whenever the switch was never built, so callers in folding or selector layouts
        // need no null check.
        return stackedToggle == null ? false : stackedToggle.isSelected();
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    public SpreadSidecarPanel getSpreadBuilderPanel() {
        return spreadBuilderPanel;
    }

    public OptionStrategySelectionPanel getQuickOrderBar() {
        return quickOrderBar;
    }

    public void setQuickOrderBar(OptionStrategySelectionPanel quickOrderBar) {
        this.quickOrderBar = quickOrderBar;
    }

    public OptionSeriesTabablePanel(OptionSeriesWindowOwner context, WintabColorSchemaStyle wintabStyle) {
        // Passes nulls so the full constructor builds its own trader and model and runs without a
        // series selector.
        this(context, wintabStyle, null, null, null);
    }

    public OptionSeriesTabablePanel(OptionSeriesWindowOwner context, WintabColorSchemaStyle wintabStyle, OptionSelectorSidecar seriesSelector) {
        this(context, wintabStyle, seriesSelector, null, null);
    }

    /**
     * A null trader or model is replaced by createTrader or createModel; the model is made from
     * the trader actually used, so an injected trader also feeds a created model.
     */
    protected OptionSeriesTabablePanel(OptionSeriesWindowOwner context, WintabColorSchemaStyle wintabStyle, OptionSelectorSidecar seriesSelector,
            SeriesTrader trader, OptionSeriesModel optionSeriesModel) {
        super(context, wintabStyle);
        this.context = context;
        this.seriesSelector = seriesSelector;
        // createTrader and createModel are called while this constructor runs, so a subclass
        // override runs before the subclass's own field initializers and must not depend on them.
        this.trader = (trader != null) ? trader : createTrader();
        this.model = (optionSeriesModel != null) ? optionSeriesModel : createModel(this.trader);
        primaryTableModel = new SeriesTableModel(this.trader);
        primaryTableRows = new OptionSeriesTableModel(primaryTableModel, this.trader, model);
        primaryTableRows.setAutoUpdate(true);
        toolbar = new OptionSeriesPanel2(this.trader, context.getCapabilities());
        toolbar.setOpaque(true);
        // The boolean is reused for several unrelated checks below; here an unthemed model gets a
        // black toolbar, while a themed one keeps its look-and-feel background.
        boolean singleRowReq = model.isThemed();
        if (!singleRowReq) {
            toolbar.setBackground(Color.BLACK);
        }

        primaryTable = new PrimaryOptionSeriesTable(this, this.trader,
                primaryTableRows, primaryTableModel, context, this.trader.getOrderContext(),
                getTradingContext().getPrimaryColumnSettings(), model);
        primaryTable.setThemeKey(context.getThemeKey());
        // The table is registered with the window only when the window is not embedded and can
        // broadcast contracts; embedded windows never register it.
        singleRowReq = context.isEmbedded();
        if (!singleRowReq) {
            singleRowReq = context.getCapabilities().canBroadcastEc();
            if (singleRowReq) {
                context.registerPrimaryTable(primaryTable);
            }
        }
        // Stacked-capable windows place the tables in a three-row grid: primary, separator,
        // secondary. The outer main pane wraps the grid, and each table keeps its own inner scroll
        // pane.
        singleRowReq = this.context.getCapabilities().allowStackedView();
        if (singleRowReq) {
            stackedPanel = new JPanel(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            // The first table
            constraints.fill = GridBagConstraints.BOTH; // Expand horizontally and vertically
            constraints.weightx = 1.0;  // Allow horizontal growth
            constraints.weighty = 1.0;  // Allow vertical growth
            constraints.gridy = 0;     // First row
            primaryScrollPane = new JScrollPane(primaryTable);
            stackedPanel.add(primaryScrollPane, constraints);
            // Asks for half of the panel's current height, so the two tables split the space
            // evenly once the secondary is shown.
            primaryScrollPane.setPreferredSize(new Dimension(getWidth(), getHeight() / 2));
            // The separator
            constraints.weightx = 0.0; // Do not allow horizontal growth
            constraints.weighty = 0.0; // Do not allow vertical growth
            constraints.gridy = 1; // Second row
            MatteBorder line = BorderFactory.createMatteBorder(2, 0, 0, 0, UIManager.getColor("MosaicUIColorsstrategyBuilderSeparator.border.foreground"));
            JPanel separator = new JPanel();
            separator.setBorder(line);
            separatorPanel = new JPanel(new BorderLayout());
            separatorPanel.add(ComponentUtils.createSpacer(1, 2), BorderLayout.NORTH);
            separatorPanel.add(separator, BorderLayout.CENTER);
            // The separator row stays hidden until showStackedView, so a single table fills the
            // grid.
            separatorPanel.setVisible(false);
            stackedPanel.add(separatorPanel, constraints);
            // The second table
            constraints.weightx = 1.0; // Allow horizontal growth
            constraints.weighty = 1.0; // Allow vertical growth
            constraints.gridy = 2;     // Third row
            secondaryScrollPane = new JScrollPane();
            stackedPanel.add(secondaryScrollPane, constraints);
            secondaryScrollPane.setPreferredSize(new Dimension(getWidth(), getHeight() / 2));
            // The secondary pane starts empty and hidden; showStackedView fills its viewport with
            // a table built on first use.
            secondaryScrollPane.setVisible(false);
            stackedPanel.setOpaque(false);
            mainScrollPane = new JScrollPane(stackedPanel);
        } else {
            mainScrollPane = new JScrollPane(primaryTable);
        }
        // The overlay panel
        overlay = new SeriesHeaderPanel(this);
        // The model keeps the overlay so its updates can reach the header panel; the overlay sits
        // on the palette layer, above the tables on the default layer.
        model.setOverlay(overlay);
        // The layered pane
        layers = new LayeredSeriesPane(this);
        layers.add(mainScrollPane, JLayeredPane.DEFAULT_LAYER);
        layers.add(overlay, JLayeredPane.PALETTE_LAYER);
        JPanel layout = new JPanel(new BorderLayout());
        // The footer starts with the no-options label; setToolbarVisible later shows exactly one
        // of toolbar and footer, and here both begin hidden.
        footer = new StatusPanel(Tags.NO_OPTIONS.getLabel());
        layout.add(toolbar, "North"); //$NON-NLS-1$
        layout.add(footer, "South"); //$NON-NLS-1$
        toolbar.setVisible(false);
        footer.setVisible(false);
        JPanel foldingContainer = null;
        foldingPanel = null;
        // Card
        cardHost = new JPanel(new BorderLayout());
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout());
        // Three layouts: a folding divider around the tables, a plain north/center layout when the
        // builder is not allowed, or a leg card inside cardPanel for the builder layout.
        if (context.getCapabilities().useFoldingPanel()) {
            foldingContainer = new JPanel(new BorderLayout());
            foldingContainer.add(layers, "Center"); //$NON-NLS-1$
            foldingContainer.add(layout, "North"); //$NON-NLS-1$
            foldingPanel = new DividerComponent(Tags.OPTION_SERIES, true, foldingContainer);
            foldingPanel.setFontType(getFontType());
            add(foldingPanel, "Center"); //$NON-NLS-1$
        } else if (!isStrategyBuilderAllowed()) {
            this.add(layout, "North");//$NON-NLS-1$
            this.add(layers, "Center");//$NON-NLS-1$
        } else {
            // Only this branch puts the tables into cardPanel; in the other two, cardPanel stays
            // empty and cardHost is never added to the panel.
            legPanel = new JPanel(new BorderLayout());
            legPanel.add(layout, "North");//$NON-NLS-1$
            legPanel.add(layers, "Center");//$NON-NLS-1$
            cardPanel.add(legPanel, LEG_CARD);
            // The web card exists only when web UI support is on; otherwise webView stays null,
            // and every later use of it is null-checked.
            if (WebUiSupport.isEnabled()) {
                // The web view passes its chosen legs back through this callback, which opens the
                // builder and copies the legs into the window's leg selection.
                webView = new WebView2(legs -> addLegsToSelection(context, legs));
                cardPanel.add(webView, WEB_CARD);
            }
            cardHost.add(cardPanel, BorderLayout.CENTER);
        }
        // The builder layout: a bold switch and label on the west, an optional quick order bar on
        // the east, and a draggable separator on top, all below the cards in cardHost.
        if (isStrategyBuilderAllowed()) {
            Font base = FontRegistry.getFont(getFontType());
            Font emphasized = base.deriveFont(Font.BOLD);
            stackedToggle = new StyledToggle(this, StringUtils.BUILDER_TOGGLE, AbstractOnOffCheckBox.Settings.FLAT_ON_DARK, emphasized);
            stackedToggle.setFont(emphasized);
            stackedToggle.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
            stackedToggle.addActionListener(new StackedToggleListener(this, context));
            // The switch's first state comes from the user's saved builder setting; the deferred
            // syncStackedView at the end of the constructor then shows or hides the builder to
            // match it.
            boolean stacked = getAppContext().getUserSettings().getStrategyBuilderSettings().isExpanded();
            stackedToggle.setSelected(stacked);
            headerPanel = new JPanel(new BorderLayout());
            JLabel strategyLabel = new JLabel(Tags.STRATEGY_BUILDER.getText());
            strategyLabel.setFont(emphasized);
            strategyLabel.setForeground(UIManager.getColor("MosaicUIColorsstrategyBuilderStrategyLabel.foreground"));
            headerPanel.add(ComponentUtils.createRow(ComponentUtils.createGap(), stackedToggle, strategyLabel, Box.createHorizontalBox()),
                    BorderLayout.WEST);

            // The quick order bar is built only when the primary table allows post notes, and it
            // is visible only in leg mode with predefined strategies allowed.
            if (primaryTable.allowAddingPostNote()) {
                quickOrderBar = new OptionStrategySelectionPanel(getFontType().font(), context.getCapabilities());
                headerPanel.add(quickOrderBar, BorderLayout.EAST);
                quickOrderBar.setVisible(isPredefinedAllowed());
            }
            MatteBorder separatorLine = BorderFactory.createMatteBorder(2, 0, 0, 0, UIManager.getColor("MosaicUIColorsstrategyBuilderSeparator.border.foreground"));
            JPanel separatorLayer = new JPanel();
            separatorLayer.setBorder(separatorLine);
            JPanel separator = new JPanel(new BorderLayout());
            separator.add(ComponentUtils.createSpacer(1, 2), BorderLayout.NORTH);
            separator.add(separatorLayer, BorderLayout.CENTER);
            // Dragging this separator goes to resizeHandler, which takes both motion and
            // press/release events; the north-resize cursor marks it as draggable.
            separator.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            resizeHandler = new ResizeHandler(this, null);
            separator.addMouseMotionListener(resizeHandler);
            separator.addMouseListener(resizeHandler);
            headerPanel.add(separator, BorderLayout.NORTH);
            headerPanel.add(ComponentUtils.createSpacer(1, 2), BorderLayout.SOUTH);

            cardHost.add(headerPanel, BorderLayout.SOUTH);

            // SeriesLayout replaces the border layout here, and cardHost is added with no
            // constraint; the spread builder scroll pane is added to this same container later.
            setLayout(new SeriesLayout(this, null));
            add(cardHost);
        } else if (!context.hasOwnActionBar() && context.getCapabilities().canHaveStrategyBuilderSidecar()
                && getAppContext().getPermissions().allowsTradingAction()) {
            JPanel bp = new JPanel(new BorderLayout());

            actionBar = createActionBar();
            bp.add(ComponentUtils.createSeparatorGap(), BorderLayout.NORTH);
            bp.add(actionBar, BorderLayout.EAST);
            bp.add(ComponentUtils.createSeparatorGap(), BorderLayout.SOUTH);
            actionBar.setVisible(!context.isActionBarHidden());

            // In the folding layout the bar goes inside the folded container so it folds with the
            // tables; otherwise it sits at the panel's south edge.
            if (foldingContainer == null) {
                add(bp, BorderLayout.SOUTH);
            } else {
                foldingContainer.add(bp, BorderLayout.SOUTH);
            }
        }
        // The handle from registerTraversal is kept in a final field so destroy can undo the
        // registration.
        focusTraversal = this.trader.registerTraversal(toolbar, TraversePolicy.DEFAULT);
        primaryTableHelper = new FocusTraversalHelper(this, this.trader.getFocusGroup(Tags.SERIES_TABLE.getKey()),
                context.getFocusManager(), primaryTable, primaryTableRows);
        // In stacked mode the helper is attached to the primary table's own scroll pane; otherwise
        // it goes on the main pane that holds the table directly.
        primaryTableHelper.install(primaryScrollPane != null ? primaryScrollPane : mainScrollPane, TraversePolicy.DEFAULT);
        primaryTableHelper.setThemeKey(getTradingContext().getThemeKey());
        if (getTradingContext().getChainSource() != null) {
            getTradingContext().getChainSource().addListener(optionChainListener);
        }
        // Unthemed models paint the whole component tree and the primary header with the window
        // style's background; themed models keep their own colors.
        singleRowReq = model.isThemed();
        if (!singleRowReq) {
            ComponentFinder.applyBackground(this, wintabStyle.background());
            styleTableHeader(primaryTable, wintabStyle.background());
        }
        applyFont(getFontType().font());
        // Selector windows that can broadcast run syncUnderlying after construction ends, so the
        // first contract loads once the panel is fully built.
        if (context.getCapabilities().isSelector() && context.getCapabilities().canBroadcastEc()) {
            StringUtils.runLater(this::handleSelectorChange);
        }
        addComponentListener(new ComponentResizeListener(this, null));
        SidecarDialog.addListener(sidecarListener);
        ClientContext.getInstance().getFontManager().addListener(getFontType(), fontListener);
        primaryTableModel.addColumnModelListener(new ColumnModelListener(this));
        this.pendingChange = false;
        // A watchlist link exists only when a selector was passed and it reports a watchlist
        // source; without one, every watchlist path in submitOrders and destroy is skipped.
        WatchlistSource source = this.seriesSelector == null ? null : this.seriesSelector.getWatchlistSource();
        this.watchlistItem = source == null ? null : new WatchlistRowListener(this, source);
        // Deferred so the builder's visibility matches the switch's saved state after the panel is
        // in place.
        if (isStrategyBuilderAllowed() && stackedToggle != null) {
            StringUtils.runLater(this::syncStackedView);
        }
        // Replaces the shared array with a three-slot one whenever StringUtils reports it is not
        // initialized.
        if (!StringUtils.isInitialized()) {
            setSentinel(new StringUtils[3]);
        }
    }

    /**
     * The secondary table, its models and its focus helper are built on the first call and reused
     * until hideStackedView drops them; each call then shows the separator and the secondary pane.
     */
    private void showStackedView() {
        if (!context.getCapabilities().allowStackedView()) {
            return;
        }
        if (secondaryTable == null) {
            secondaryTableModel = new SecondarySeriesTableModel(this, trader);
            secondaryTableRows = new OptionSeriesTableModel(secondaryTableModel, trader, model);
            secondaryTableRows.setAutoUpdate(true);
            secondaryTable = new SecondaryOptionSeriesTable(this, trader, secondaryTableRows, secondaryTableModel, context,
                    trader.getOrderContext(), getTradingContext().getSecondaryColumnSettings(), model);
            secondaryTable.setThemeKey(context.getThemeKey());
            // Follows the same registration rule as the primary table: register only when not
            // embedded and able to broadcast.
            boolean singleRowReq = context.isEmbedded();
            if (!singleRowReq) {
                singleRowReq = context.getCapabilities().canBroadcastEc();
                if (singleRowReq) {
                    context.registerSecondaryTable(secondaryTable);
                }
            }
            singleRowReq = model.isThemed();
            if (!singleRowReq) {
                styleTableHeader(secondaryTable, WintabColorSchemaStyle.IBIS_BLACK.background());
            }
            secondaryTableHelper = new FocusTraversalHelper(this, trader.getFocusGroup(Tags.SERIES_TABLE.getKey()),
                    context.getFocusManager(), secondaryTable, secondaryTableRows);
            secondaryTableHelper.install(secondaryScrollPane, TraversePolicy.DEFAULT);
            secondaryTableHelper.setThemeKey(getTradingContext().getThemeKey());
        }
        secondaryScrollPane.setViewportView(secondaryTable);
        // Sends the listener an observing-status event by hand so the newly shown table picks up
        // the chain's current state instead of waiting for the next real event.
        optionChainListener.onEvent(new OptionChainStatusEvent(context.getChainSource(),
                OptionChainEvent$Type.OBSERVING_STATUS));
        // Repaints the whole tree with the black scheme background whenever stacked mode is shown,
        // whatever the model's theme.
        ComponentFinder.applyBackground(this, WintabColorSchemaStyle.IBIS_BLACK.background());
        separatorPanel.setVisible(true);
        secondaryScrollPane.setVisible(true);
        refreshPanel();
    }

    /**
     * Hides the secondary pane and separator, then tears the secondary table down in order: focus
     * helper, overline, window registration, pane, table, model. All four secondary fields become
     * null, so later getters return null and the next showStackedView builds again.
     */
    public void hideStackedView() {
        if (!context.getCapabilities().allowStackedView()) {
            return;
        }
        if (secondaryScrollPane == null) {
            return;
        }
        secondaryScrollPane.setVisible(false);
        separatorPanel.setVisible(false);
        if (secondaryTable != null) {
            secondaryTableHelper.destroy();
            secondaryTable.removeOverline();
            context.unregisterTable(secondaryTable);
            secondaryScrollPane.remove(secondaryTable);
            secondaryTable.destroy();
            secondaryTableModel.release();
            secondaryTableHelper = null;
            secondaryTableRows = null;
            secondaryTableModel = null;
            secondaryTable = null;
        }
        refreshPanel();
    }

    /**
     * Picks the contract source in order: a defined chain contract, then the window's default
     * contract when there are no stored underlying pairs, then an asynchronous load of the stored
     * pairs through UnderlyingListener.
     */
    private void syncUnderlying() {
        UnderlyingPairs underlyings = getTradingContext().getContent().getUnderlyingPairs();
        Contract2 primary = getTradingContext().getChainSource().getContract();
        if (!Contract2.isUndefined(primary)) {
            // Outside selector windows an existing logic means the chain contract is already
            // loaded, so nothing is redone; selector windows always reload the contract.
            if (!context.getCapabilities().isSelector() && logic != null) {
                return;
            }
            model.setContracts(StringUtils.listOf(new Contract2[] {primary}));
            logic = ensureLogic(trader, logic);
            logic.start();
            return;
        }
        // With no stored pairs, a non-blank default contract is pushed to the chain source and
        // onContractChanged is called directly; a blank default leaves the panel empty.
        if (underlyings == null || underlyings.isEmpty()) {
            Contract2 fallback = getTradingContext().getDefaultContract();
            if (!Contract2.isBlank(fallback)) {
                getTradingContext().getChainSource().setContract(getTradingContext().getDefaultContract());
                onContractChanged(getTradingContext().getDefaultContract());
            }
            return;
        }
        // The footer is hidden while the stored underlyings load; UnderlyingListener gets the
        // result.
        footer.setVisible(false);
        AsyncLoader.load(underlyings.getContracts(), false, new UnderlyingListener(this));
    }

    @Override
    public boolean isPostNoteEnabled() {
        return isStrategyBuilderAllowed();
    }

    /**
     * All three must hold: the feature flag is on, the window uses the classic layout and the user
     * may trade; isPostNoteEnabled reports the same value.
     */
    private boolean isStrategyBuilderAllowed() {
        return getAppContext().getFeatureFlags().isStrategyBuilderEnabled()
                && isClassicLayout()
                && getAppContext().getPermissions().allowsTradingAction();
    }

    /**
     * Classic means neither a folding divider nor a selector window.
     */
    public boolean isClassicLayout() {
        return !context.getCapabilities().useFoldingPanel()
                && !context.getCapabilities().isSelector();
    }

    /**
     * The id leg_by_leg shows the leg card, with the stacked mode adding the secondary table; any
     * other id shows the web card. Both paths hide the builder overlay and rebuild the builder,
     * immediately or after a delay, and the quick order bar is then re-evaluated for the new mode.
     */
    public void applyComboMode(ComboMode comboMode) {
        if (comboMode != null && comboMode.equals(this.comboMode)) {
            return;
        }
        this.comboMode = comboMode;
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        if (comboMode.getId().equals("leg_by_leg")) {
            if (ComboModeConstants.STACKED_MODE.equals(comboMode)) {
                showStackedView();
            } else {
                hideStackedView();
            }
            resetView();
            cardLayout.show(cardPanel, LEG_CARD);
            // Entering leg mode always clears the window's leg selection before resetView has
            // redrawn the tables.
            context.getLegSelection().clear();
            webMode = false;
            if (watermark != null) {
                watermark.setVisible(true);
            }
            refreshSpreadBuilderState(true);
            setSpreadBuilderOverlayVisible(false);
        } else {
            cardLayout.show(cardPanel, WEB_CARD);
            // Reads webMode before it is set, so the selection is cleared only on a switch from
            // legs to web, not when moving between two web modes.
            if (!webMode) {
                context.getLegSelection().clear();
            }
            webMode = true;
            if (watermark != null) {
                watermark.setVisible(false);
            }
            refreshSpreadBuilderState(false);
            setSpreadBuilderOverlayVisible(false);
        }
        if (webView != null) {
            webView.setMode(comboMode);
        }
        if (quickOrderBar != null) {
            quickOrderBar.setVisible(isPredefinedAllowed());
        }
    }

    private void refreshSpreadBuilderState(boolean edit) {
        Component panel = spreadBuilderPanel == null ? null
                : spreadBuilderPanel.getContent();
        if (!(panel instanceof SpreadBuilderComponent)) {
            return;
        }
        // A non-edit call rebuilds at once; an edit call is deferred only when the leg card shows
        // with the builder switch on, and otherwise also rebuilds at once.
        if (!edit) {
            ((SpreadBuilderComponent) panel).rebuild();
        } else if (!webMode && isStackedViewSelected()) {
            // the builder is shown next to the legs, so let pending leg changes settle first
            DelayedRefresh delayedRefresh = new DelayedRefresh(this, panel);
            changeDelayTimer.schedule(delayedRefresh, CHANGE_DELAY_MILLIS);
        } else {
            ((SpreadBuilderComponent) panel).rebuild();
        }
    }

    private void setSpreadBuilderOverlayVisible(boolean visible) {
        // Does nothing until the builder panel exists and holds a SpreadBuilderComponent with an
        // overlay.
        if (spreadBuilderPanel == null
                || !(spreadBuilderPanel.getContent() instanceof SpreadBuilderComponent)) {
            return;
        }
        SpreadBuilderComponent comp = (SpreadBuilderComponent) spreadBuilderPanel.getContent();
        if (comp == null || comp.getOverlay() == null) {
            return;
        }
        comp.getOverlay().setVisible(visible);
    }

    /**
     * Returns the strike of the row at the viewport's vertical center, or Double.MAX_VALUE when
     * there is no such strike. The first check returns the sentinel when half of the rows fit in
     * the viewport: 40 rows of 20 px in a 400 px viewport give 20 <= 20.
     */
    public double getVisibleCenterStrike() {
        double price = Double.MAX_VALUE;
        RowCollector<OrderRow> rows = new RowCollector<>();
        primaryTableRows.collectRows(rows);
        JViewport viewport = mainScrollPane.getViewport();
        int rowHeight = primaryTable.getRowHeight();
        int idx = rows.size() / 2;
        if (idx <= viewport.getHeight() / rowHeight) {
            return price;
        }
        // Center row index: (viewY + height/2) / rowHeight - 1; with viewY 600, height 400 and
        // rowHeight 20 this gives (600+200)/20 - 1 = 39.
        idx = (int) ((viewport.getViewPosition().y + viewport.getHeight() * 0.5) / rowHeight - 1.0);
        if (idx >= rows.size()) {
            return price;
        }
        if (idx >= 0) {
            final OrderRow row = rows.get(idx);
            // A non-data row at the center, such as a header row, gives the sentinel rather than a
            // strike.
            if (!(row instanceof OptionDataRow)) {
                return price;
            }
            price = ((OptionDataRow) row).getContract().getStrike();
        }
        return price;
    }

    /**
     * Puts a watchlist entry for every addable option row of the primary table into one batch and
     * hands it to submitOrders, even when the batch is empty.
     */
    public void onAddAll() {
        OrderBatch batch = new OrderBatch();
        RowCollector<OrderRow> rows = new RowCollector<>();
        primaryTableRows.collectRows(rows);
        for (final OrderRow r : rows) {
            if (r instanceof OptionDataRow) {
                OptionDataRow dataRow = (OptionDataRow) r;
                Contract2 rowcontract = dataRow.getContract();
                boolean addable = dataRow.getContract().isAddable();
                if (addable) {
                    batch.add(rowcontract.toWatchlistEntry());
                }
            }
        }
        submitOrders(batch);
    }

    /**
     * Uses doClick, unlike a bare setSelected, so the switch's action listener runs as it would on
     * a user click; the switch must exist, so call this only when the builder is allowed.
     */
    public void enableStackedView() {
        if (stackedToggle.isSelected()) {
            return;
        }
        stackedToggle.doClick();
    }

    /**
     * Needs a loaded chain. The underlying pairs are saved from the model's contracts before the
     * filter lookup, so they are stored even when no filter settings exist for this chain key.
     */
    public void saveFilterSettings() {
        if (model.getChain() == null) {
            return;
        }
        OptionTraderContent tc = getTradingContext().getContent();
        tc.setUnderlyingPairsFromContracts(model.getContracts());
        OptionSeriesFilterSettings filter = getSeriesConfig().getFilterSettings(model.getChain().getKey());
        if (filter == null) {
            return;
        }
        filter.setFilter(model.getFilter());
        filter.setStrikeRange(model.getStrikeRange());
        tc.setOptSeriesFilterSettings(filter);
    }

    /**
     * Tables get the plain font; headers, the quick order bar, the web view and the folding panel
     * get its bold form. The header font is also put under the header UI's client key, and cached
     * cell styles are invalidated so rows are re-measured.
     */
    public void applyFont(Font font) {
        primaryTable.setFont(font);
        JTableHeader pth = primaryTable.getTableHeader();
        Font boldfont = ComponentUtils.toBold(font);
        pth.setFont(boldfont);
        pth.putClientProperty(JtsTableHeaderUI.HEADER_FONT_KEY, boldfont);
        if (secondaryTable != null) {
            secondaryTable.setFont(font);
            JTableHeader sth = secondaryTable.getTableHeader();
            sth.setFont(boldfont);
            sth.putClientProperty(JtsTableHeaderUI.HEADER_FONT_KEY, boldfont);
        }
        overlay.onFontChanged();
        if (actionBar != null) {
            actionBar.onFontChanged();
        }
        toolbar.refreshFonts();
        model.getCellStyles().invalidate();
        if (quickOrderBar != null) {
            quickOrderBar.applyFont(boldfont);
        }
        if (webView != null) {
            webView.applyFont(boldfont);
        }
        ComponentUtils.applyFont(boldfont, foldingPanel);
        refreshPanel();
    }

    /**
     * Builds the builder panel and its scroll pane on the first call only; every call then sets
     * their visibility, activates or deactivates the builder and quick order bar, and queues a
     * relayout on the event thread.
     */
    private void setSpreadBuilderShown(boolean visible) {
        if (spreadBuilderPanel == null) {
            // The new builder has auto-sync turned off, so its content changes only through the
            // explicit rebuild calls here and in refreshSpreadBuilderState.
            SpreadBuilderFacade strategyBuilderService = getTradingContext().createStrategyBuilder();
            strategyBuilderService.setAutoSync(false);
            spreadBuilderPanel = new SpreadSidecarPanel(strategyBuilderService,
                    true);
            spreadBuilderScroll = new SpreadBuilderScrollPane(this, spreadBuilderPanel);
            spreadBuilderScroll.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            spreadBuilderScroll.setVerticalScrollBarPolicy(
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            spreadBuilderScroll.setVisible(true);
            add(spreadBuilderScroll);
        }
        SpreadBuilder builder = getTradingContext().getStrategyBuilder().getBuilder();
        if (visible) {
            // The combo is seeded once from the chain's current contract; its callback marks the
            // model dirty.
            if (!builder.getCombo().isInitialized()) {
                Contract2 seed = getTradingContext().getChainSource().getContract();
                builder.getCombo().initialize(seed, new Runnable[] {this::refreshModelFlag});
            }
            refreshSpreadBuilderState(false);
        }
        if (spreadBuilderScroll != null) {
            spreadBuilderScroll.setVisible(visible);
        }
        spreadBuilderPanel.setVisible(visible);
        // Hiding also clears the builder's selection and marks it inactive, so a later show starts
        // with no selected legs.
        if (!visible) {
            if (spreadBuilderPanel.getContent() instanceof SpreadBuilderComponent) {
                SpreadBuilderComponent strategyBuilderComponent = (SpreadBuilderComponent) spreadBuilderPanel
                        .getContent();
                strategyBuilderComponent.clearSelection();
                strategyBuilderComponent.setActive(false);
            }
        }
        if (quickOrderBar != null) {
            quickOrderBar.setSeries(getTradingContext().getChainSource().getContract());
            if (visible) {
                quickOrderBar.activate();
            } else {
                quickOrderBar.deactivate();
            }
            // The quick order bar is visible only with the builder shown, leg mode active and
            // predefined strategies allowed, even though it is activated whenever the builder is
            // shown.
            quickOrderBar.setVisible(visible && isPredefinedAllowed());
            if (spreadBuilderPanel != null) {
                if (visible) {
                    quickOrderBar.attachTo(this);
                    if (spreadBuilderPanel
                            .getContent() instanceof SpreadBuilderComponent) {
                        SpreadBuilderComponent scomp = (SpreadBuilderComponent) spreadBuilderPanel
                                .getContent();
                        Point p = quickOrderBar.getLocation();
                        // The builder is aligned to the quick order bar's position and the header
                        // width only in leg mode; the web card has no header to align to.
                        if (!webMode) {
                            scomp.alignTo(p, headerPanel.getSize().width);
                        }
                    }
                }
            }
        }
        // Deferred so the relayout runs after the visibility changes above have been applied.
        StringUtils.invokeLater((Runnable) this::relayoutPanels);
    }

    private boolean isPredefinedAllowed() {
        return !webMode && primaryTable.allowPredefinedStrategy();
    }

    static void publishSpreadSelection(OptionSeriesTabablePanel panel) {
        panel.publishSpreadSelection(panel.getTradingContext());
    }

    /**
     * Runs only while the builder switch is off and a builder exists. One leg is published by its
     * own contract, two or more by the combo contract, and zero legs only logs a warning.
     */
    private void publishSpreadSelection(OptionSeriesWindowOwner context) {
        if (!stackedToggle.isSelected()) {
            if (context.getStrategyBuilder() == null
                    || context.getStrategyBuilder().getBuilder() == null) {
                return;
            }
            SpreadBuilder builder = context.getStrategyBuilder().getBuilder();
            ComboContext strategy = builder.getCombo();
            List planned = strategy.getLegs();
            Contract2 refer;
            if (planned.size() == 1) {
                refer = ((trader.option.combo.ComboLeg) planned.get(0)).getContract();
            } else if (planned.size() > 1) {
                refer = strategy.getComboContract();
            } else {
                logger.warn("OptionSeriesTabablePanel: invalid ec");
                return;
            }
            // The selections are made for the builder's group in the default hotkey mode, with
            // this panel as their source, and are published as one SelectionGroup.
            HotkeySelection2[] sels = GroupSelector.createSelections(refer,
                    builder.getGroup(), HotkeySelection.DEFAULT,
                    this);
            SelectionGroup update = new SelectionGroup(sels,
                    HotkeySelection.DEFAULT.getMode(),
                    sels);
            GroupManager.getInstance().publish(update);
        }
    }

    /**
     * Lays out this panel, then the layered pane, then the card host, in that order, so each inner
     * step sees the outer sizes already updated.
     */
    private void relayoutPanels() {
        doLayout();
        layers.doLayout();
        layers.repaint();
        ComponentUtils.relayout(cardHost);
        refreshPanel();
    }

    static WatchlistRow getWatchlistRow(OptionSeriesTabablePanel panel) {
        return panel.getWatchlistRow();
    }

    /** Whether orders submitted from the panel changed its watchlist row. */
    static boolean isPendingChange(OptionSeriesTabablePanel panel) {
        return panel.pendingChange;
    }

    static void closeSidecar(OptionSeriesTabablePanel panel) {
        panel.closeSidecar();
    }

    /**
     * Looks the row up again in the registry on each call, so a removed row gives null.
     */
    private WatchlistRow getWatchlistRow() {
        return watchlistItem == null ? null
                : getAppContext().getWatchlistRegistry().findRow(watchlistItem);
    }

    boolean hasWatchlistRow() {
        return watchlistItem == null ? false
                : getWatchlistRow() != null;
    }

    /**
     * Needs a linked watchlist row, the window's add-to-watchlist capability and a blotter page
     * for that item whose settings support adding all options.
     */
    public boolean canAddToWatchlist() {
        if (!hasWatchlistRow()
                || !getTradingContext().getCapabilities().canAddContractToWatchlist()) {
            return false;
        }
        BlotterComponent page = getAppContext().getWatchlistRegistry().find(watchlistItem);
        return page != null && page.getSettings().isAddAllOptionsSupported();
    }

    /**
     * Put/call controls are hidden in stacked mode; the footer always shows exactly when the
     * toolbar does not.
     */
    public void setToolbarVisible(boolean toolb) {
        toolbar.setPutCallVisible(!ComboModeConstants.STACKED_MODE.equals(comboMode));
        toolbar.setVisible(toolb);
        footer.setVisible(!toolb);
    }

    /**
     * Runs once per panel; later calls return at the first check. A panel with contracts
     * subscribes to them, while a non-selector broadcasting window with none loads its contract
     * after the current event.
     */
    public void onActivate() {
        if (activated) {
            return;
        }
        activated = true;
        if (model.hasContracts()) {
            trader.subscribe(model.getContracts(), true);
        } else if (!context.getCapabilities().isSelector() && context.getCapabilities()
                .canBroadcastEc()) {
            StringUtils.runLater(this::handleActivation);
        }
    }

    /**
     * Deferred from onActivate through runLater.
     */
    private void handleActivation() {
        syncUnderlying();
    }

    @Override
    public void onVolatilityToggle() {
        // Both row models are toggled before the repaints so the redrawn tables show the new
        // volatility setting.
        primaryTableRows.onVolatilityToggle();
        if (secondaryTable != null) {
            secondaryTableRows.onVolatilityToggle();
            secondaryTable.repaint();
        }
        primaryTable.repaint();
        repaint();
    }

    /**
     * Given to the builder combo as its init callback; it only marks the model dirty.
     */
    private void refreshModelFlag() {
        model.setDirty(true);
    }

    /** Shows or hides the stacked builder to match the builder switch. */
    static void syncStackedView(OptionSeriesTabablePanel panel) {
        panel.syncStackedView();
    }

    /**
     * Folding layouts have no builder switch, so they skip this; otherwise the builder's
     * visibility follows the switch.
     */
    private void syncStackedView() {
        if (context.getCapabilities().useFoldingPanel()) {
            return;
        }
        setSpreadBuilderShown(stackedToggle.isSelected());
    }

    /**
     * Unsupported contracts are ignored; ready ones are selected now, and others wait for their
     * details to load before ContractLoadCallback selects them.
     */
    void handleGroupSelection(GroupEvent event) {
        Contract2 contract = event.getContract();
        if (!OptionLogicUtil.isSupported(contract, null, true)) {
            return;
        }
        if (OptionLogicUtil.isReady(contract)) {
            selectContract(contract);
            return;
        }
        contract.getDetailsLoader().whenLoaded(new ContractLoadCallback(this, contract));
    }

    static void selectContract(OptionSeriesTabablePanel panel, Contract2 contract) {
        panel.selectContract(contract);
    }

    /**
     * Contracts the model already holds and blank ones are skipped; anything else goes to the
     * chain source, which must be a WintabSelectionHandler for the cast to succeed.
     */
    private void selectContract(Contract2 contract) {
        if (!model.contains(contract)
                && !Contract2.isBlank(contract)) {
            ((WintabSelectionHandler) getTradingContext().getChainSource())
                    .select(contract);
        }
    }

    /**
     * Installs a fresh header renderer and the given background, and sets the grid color through
     * the header UI's client key.
     */
    private static void styleTableHeader(JTable table, Color backColor) {
        JTableHeader header = table.getTableHeader();
        header.setDefaultRenderer(createHeaderRenderer());
        header.setBackground(backColor);
        header.putClientProperty(JtsLFTableHeaderUI.GRID_COLOR_KEY, Color.LIGHT_GRAY);
    }

    private static HeaderCellRenderer createHeaderRenderer() {
        HeaderCellRenderer renderer = new HeaderCellRenderer();
        renderer.putClientProperty("noDistinctFg", Boolean.TRUE);
        return renderer;
    }

    /**
     * Reuses an existing logic instead of building another, so repeated contract changes call
     * start on the same instance.
     */
    private static OptionLogic ensureLogic(OptionContext context, OptionLogic logic) {
        return logic == null ? new OptionLogic(context) : logic;
    }

    /**
     * Releases owned objects and then removes listeners in the same shapes they were added: the
     * chain listener only when a chain source exists, the font listener under the current font
     * type. The linked watchlist row, if still present, is committed when submitOrders changed it
     * and otherwise only refreshed; the panel is emptied last.
     */
    @Override
    public void destroy() {
        if (focusTraversal != null) {
            focusTraversal.destroy();
        }
        primaryTable.removeOverline();
        primaryTableRows.destroy();
        primaryTableModel.release();
        primaryTable.destroy();
        if (secondaryTable != null) {
            secondaryTableHelper.destroy();
            secondaryTable.removeOverline();
            secondaryTable.destroy();
            secondaryTableRows.destroy();
            secondaryTableModel.release();
        }
        model.destroy();
        if (watermark != null) {
            watermark.destroy();
            watermark = null;
        }
        if (actionBar != null) {
            actionBar.destroy();
            actionBar = null;
        }
        if (logic != null) {
            logic.destroy();
            logic = null;
        }
        primaryTableHelper.destroy();
        toolbar.release();
        trader.shutdown();
        if (getTradingContext().getChainSource() != null) {
            getTradingContext().getChainSource().removeListener(optionChainListener);
        }
        SidecarDialog.removeListener(sidecarListener);
        ClientContext.getInstance().getFontManager().removeListener(getFontType(), fontListener);
        if (hasWatchlistRow()) {
            WatchlistRow tableRow = getWatchlistRow();
            if (!getAppContext().getWatchlistRegistry().isRemoved(tableRow)) {
                if (pendingChange) {
                    getAppContext().getWatchlistRegistry().commit(tableRow);
                } else {
                    getAppContext().getWatchlistRegistry().fireRowChanged(tableRow);
                }
            }
        }
        foldingPanel = null;
        if (webView != null) {
            webView.destroy();
        }
        if (spreadBuilderPanel != null) {
            spreadBuilderPanel.destroy();
        }
        removeAll();
    }

    private void handleSelectorChange() {
        syncUnderlying();
    }

    /**
     * Called by the web view with its chosen legs. It turns the builder switch on and shows the
     * builder directly, then replaces the window's leg selection with the new legs, all added
     * under one selection context.
     */
    private void addLegsToSelection(OptionSeriesWindowOwner context, List legs) {
        if (!stackedToggle.isSelected()) {
            stackedToggle.setSelected(true);
            setSpreadBuilderShown(true);
        }
        SelectionContext sctx = HotkeyAction.createContext((Object) this);
        context.getLegSelection().clear();
        legs.stream().forEach(leg -> addLegToSelection(context, sctx, (ComboLeg) leg));
    }

    private static void addLegToSelection(OptionSeriesWindowOwner context, SelectionContext sctx, ComboLeg leg) {
        // The leg's FIX side code is turned into a side before the leg is added with its ratio.
        context.addLeg(leg.getContract(), FixCharUtil.toSide(leg.getSideCode()), leg.getRatio(), sctx);
    }

    /**
     * Disposes the enclosing sidecar dialog; outside a sidecar no content pane ancestor exists and
     * nothing happens.
     */
    private void closeSidecar() {
        SidecarContentPane contentPane = (SidecarContentPane) SwingUtilities
                .getAncestorOfClass(SidecarContentPane.class, this);
        if (contentPane == null) {
            return;
        }
        contentPane.getDialog().dispose();
    }

    /**
     * Brings the sidecar holding the host component to the front and runs FocusTask 100 ms later,
     * after the window change has settled.
     */
    private void focusSidecar() {
        Component component = getTradingContext().getHost().getComponent();
        SidecarDialog sidecarDialog = (SidecarDialog) SwingUtilities
                .getAncestorOfClass(SidecarDialog.class, component);
        if (sidecarDialog == null) {
            return;
        }
        sidecarDialog.toFront();
        DelayedTask
                .schedule(100,
                        new FocusTask(this));
    }

    /**
     * Three paths: with a linked watchlist row inside a sidecar, submit and close; with a linked
     * row elsewhere, rewrite the row in place; with no row, submit and then refresh or close the
     * sidecar depending on the host.
     */
    private void submitOrders(OrderBatch batch) {
        OrderSubmitter submitter = getTradingContext().getHost()
                .getOrderSubmitter();
        Component source = this;
        if (hasWatchlistRow()) {
            if (getTradingContext().isInSidecar()) {
                // The watchlist item is marked pending before submission, and the sidecar closes
                // right after, so pendingChange is not set on this path.
                watchlistItem.setPending(true);
                submitter.submit(watchlistItem, batch, null);
                closeSidecar();
                return;
            }
            WatchlistRegistry registry = getAppContext().getWatchlistRegistry();
            WatchlistRow tableRow = getWatchlistRow();
            // The row's order is marked as changing, listeners are told, and its contract is
            // blanked before submission; a second change event follows, and pendingChange makes
            // destroy commit the row.
            OrderRow rowToModify = registry.getOrderRow(tableRow);
            rowToModify.setChangeState(RowContractChangeState.CHANGE_STARTED);
            getAppContext().getWatchlistRegistry().fireRowChanged(tableRow);
            ((ChangeableRow) rowToModify).setContract(Contract2.EMPTY);
            submitter.submit(watchlistItem, batch, null);
            getAppContext().getWatchlistRegistry().fireRowChanged(getWatchlistRow());
            pendingChange = true;
            return;
        } else {
            // Without a watchlist row the host component becomes the source; an option chain host
            // gets RefreshTask 100 ms after submission instead of any sidecar handling.
            source = getTradingContext().getHost().getComponent();
            if (source instanceof OptionChainPanel) {
                submitter.submit(null, batch, null);
                DelayedTask.schedule(100,
                        new RefreshTask(this));
                return;
            }
        }
        submitter.submit(null, batch, null);
        SidecarDialog sidecarDialog = (SidecarDialog) SwingUtilities
                .getAncestorOfClass(SidecarDialog.class, source);
        // When the host is not inside a sidecar, closeSidecar checks this panel's own sidecar;
        // otherwise the host's sidecar is raised and CloseTask runs 100 ms later.
        if (sidecarDialog == null) {
            closeSidecar();
            return;
        }
        sidecarDialog.toFront();
        DelayedTask.schedule(100,
                new CloseTask(this));
    }

    @Override
    public void onDateFormatChanged() {
        ComponentUtils.refreshDateFormat(
                new JComponent[] {this.getPrimaryTable()});
    }

    /**
     * Clears highlights and scroll state on both tables, hides the toolbar and clears the overlay
     * before loading. Logic starts only when the chain has options; the contract is broadcast only
     * when it is not a SeriesOptionContract and the window can broadcast.
     */
    @Override
    public void onContractChanged(Contract2 contract) {
        getPrimaryTable().removeOverline();
        getPrimaryTableRows().clearHighlight();
        getPrimaryTableRows().resetScroll();
        if (getSecondaryTable() != null) {
            getSecondaryTable().removeOverline();
            getSecondaryTableRows().clearHighlight();
            getSecondaryTableRows().resetScroll();
        }
        setToolbarVisible(false);
        overlay.clear();
        // Only broadcasting windows put the new contract into the model; in others the model's
        // contracts are left unchanged.
        if (context.getCapabilities().canBroadcastEc()) {
            this.model.setContracts(StringUtils.listOf(new Contract2[] {contract}));
        }
        if (model.getChain() == null) {
            footer.setVisible(false);
        } else if (!model.getChain().hasOptions()) {
            footer.setVisible(false);
        } else {
            logic = ensureLogic(trader, logic);
            logic.start();
            if (!(contract instanceof SeriesOptionContract) && context.getCapabilities().canBroadcastEc()) {
                broadcastContract(contract);
            }
        }
        long now = System.currentTimeMillis();
        long span = now - lastUpdateMillis;
        rapidUpdate = span < 3000L;
        lastUpdateMillis = now;
        // The web view, when present, gets the contract after the rapid-update timing has been
        // recorded.
        if (null == webView) {
            return;
        }
        webView.setContract(contract);
    }

    /**
     * Wraps the contract in a single GroupEvent carrying this panel's window, window group and
     * selection provider, and publishes it in the provider's mode.
     */
    private void broadcastContract(Contract2 contract) {
        Window window = GroupSelector.findWindow(this);
        WindowGroup group = GroupSelector.findWindowGroup(this);
        HotkeySelection2[] xcover = {
                new GroupEvent(contract, null, null, group,
                        window, getTradingContext().getSelectionProvider())};
        SelectionGroup egroup = new SelectionGroup(xcover,
                getTradingContext().getSelectionProvider()
                        .getMode(),
                xcover);
        GroupManager.getInstance().publish(egroup);
    }

    /**
     * Only the primary table's selection is returned, even in stacked mode.
     */
    @Override
    public OrderRow[] getSelectedRows() {
        return primaryTable.getSelectedDataRows();
    }

    /**
     * Resets fonts, highlights, column layout, toolbar and overlay on both tables. The
     * layout-dirty check comes before model.reset(), so it sees the state from before the reset;
     * fireRefresh then redraws from the reset model.
     */
    @Override
    public void resetView() {
        getSeriesConfig().resetFontSize(model.getFilter());
        primaryTable.removeOverline();
        getPrimaryTableRows().clearHighlight();
        getPrimaryTableModel().resetColumnLayout();
        if (secondaryTable != null) {
            secondaryTable.removeOverline();
            getSecondaryTableRows().clearHighlight();
            getSecondaryTableModel().resetColumnLayout();
        }
        toolbar.refresh();
        overlay.setExpanded(false);
        if (model.isLayoutDirty()) {
            refreshPanel();
        }
        model.reset();
        model.fireRefresh();
    }

    @Override
    public void setLogicEnabled(boolean enable) {
        // No-op until syncUnderlying or onContractChanged has created the logic.
        if (logic == null) {
            return;
        }
        logic.setEnabled(enable);
    }

    void refreshSelector() {
        if (this.seriesSelector == null) {
            return;
        }
        this.seriesSelector.refresh();
    }

    private ActionBar createActionBar() {
        // The bar uses the series config's font type, and its events go to ActionBarListener.
        ActionBar actionbar = new ActionBarImpl(this, Tags.STRATEGY_BUILDER, getSeriesConfig().getFontType());
        actionbar.addListener(new ActionBarListener(this));
        return actionbar;
    }

    /**
     * Stacked-capable windows scroll each table in its own inner pane, the secondary only while it
     * exists; other windows scroll the primary table through the main pane.
     */
    public void scrollToStrike(double strike) {
        if (model != null && context.getCapabilities().allowStackedView()) {
            scrollTableToStrike(strike, primaryTable, primaryTableRows, primaryScrollPane);
            if (secondaryTable == null) {
                return;
            }
            scrollTableToStrike(strike, secondaryTable, secondaryTableRows, secondaryScrollPane);
        } else {
            scrollTableToStrike(strike, primaryTable, primaryTableRows, mainScrollPane);
        }
    }

    /**
     * Expects rows ordered so distance to the target first shrinks and then grows: the scan keeps
     * the closest row and stops at the first row that is no closer. Non-data rows are skipped, and
     * a table with no data rows leaves the view unchanged.
     */
    public void scrollTableToStrike(double strike, OptionSeriesTable table, OptionSeriesTableModel rows,
            JScrollPane pane) {
        // Double.MAX_VALUE means no strike was given, as getVisibleCenterStrike returns; the
        // underlying price is used instead, and if that is also unset nothing scrolls.
        if (strike == Double.MAX_VALUE) {
            strike = model.getUnderlyingPrice();
            if (strike == Double.MAX_VALUE) {
                return;
            }
        }
        double low = Double.MAX_VALUE;
        int idx = 0;
        RowCollector<OrderRow> collector = new RowCollector<>();
        rows.collectRows(collector);
        for (OrderRow r : collector) {
            if (!(r instanceof OptionDataRow)) {
                continue;
            }
            OptionDataRow dr = (OptionDataRow) r;
            // Strikes 90, 95, 100, 105 with target 101: distances 11, 6 and 1 each improve, then 4
            // >= 1 stops, so 100 is chosen. On an equal distance the earlier row is kept.
            if (low != Double.MAX_VALUE
                    && Math.abs(dr.getContract().getStrike() - strike) >= Math.abs(low - strike)) {
                // stop at the first row that is not closer to the target strike
                break;
            }
            low = dr.getContract().getStrike();
            idx = rows.indexOf((Object) dr);
        }
        if (low == Double.MAX_VALUE) {
            return;
        }
        int rowHeight = table.getRowHeight();
        // Puts the chosen row near the viewport center: idx 30, a 400 px viewport and 20 px rows
        // give 30 - 10 + 1 = 21, so y is 420; the result is clamped at row 0.
        int row = Math.max(
                0,
                idx - pane.getViewport().getHeight() / 2 / rowHeight + 1);
        pane.getViewport().setViewPosition(new Point(0, row * rowHeight));
    }

    private boolean isSpreadBuilderVisible() {
        return spreadBuilderPanel == null ? false : spreadBuilderPanel.isVisible();
    }

    /**
     * Default model factory used by the constructor when no model is injected, built from the
     * trader and its settings.
     */
    protected OptionSeriesModel createModel(SeriesTrader t) {
        return new OptionSeriesModel(t, t.getSettings());
    }

    /**
     * Default trader factory used by the constructor when no trader is injected.
     */
    protected SelectionTracker createTrader() {
        return new SelectionTracker(this);
    }

    @Override
    public Disposable getFocusTraversal() {
        return focusTraversal;
    }

    @Override
    public WintabWindow getWindow() {
        return getTradingContext();
    }

    @Override
    public JPanel getToolbarPanel() {
        return getToolbar();
    }

    @Override
    public OptionChainTable getSecondaryChainTable() {
        return getSecondaryTable();
    }

    @Override
    public OptionChainTable getPrimaryChainTable() {
        return getPrimaryTable();
    }

    /**
     * The row view and table view exposed to callers are the primary table's models only.
     */
    @Override
    public OptionDataRowView getRowView() {
        return getPrimaryTableRows();
    }

    @Override
    public OptionDataTableView getTableView() {
        return getPrimaryTableModel();
    }

    /**
     * Replaces the shared static array for every instance.
     */
    public static void setSentinel(StringUtils[] sentinel) {
        OptionSeriesTabablePanel.sentinel = sentinel;
    }

    public static StringUtils[] getSentinel() {
        return sentinel;
    }
}
