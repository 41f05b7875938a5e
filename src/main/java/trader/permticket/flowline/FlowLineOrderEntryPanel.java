/*
 * Builds and maintains a Swing panel that edits a flow line's order in a sparse table, optionally
 * followed either by an allocation row (its own table, a title, a profile-selector button and a
 * clear-profile link) or by a muted cash-quantity label. The constructor copies the flow line's
 * layout, creates the model, editor and table, and nests them in a card panel whose table card is
 * shown first. A listener registered on the flow line feeds events into handleEvent, which re-sets
 * the order, refreshes rows and columns, toggles editability or swaps the layout, mixing immediate
 * calls, Event Dispatch Thread tasks and delayed tasks. Anchor bounds of highlighted columns are
 * recomputed on resize and value changes and announced to embedded components. destroy() must be
 * the last call: afterwards isAllocationAllowed returns false and the flow line, tables and layout
 * are released.
 */
package trader.permticket.flowline;

import feature.font.FontType;
import feature.market.CashQuantityRules;
import feature.ui.TooltipLabel;

import jalrotor.def.AccountSpec;

import norrivio.Attribute;
import norrivio.attribs.TypedAttribute;
import norrivio.attribs.holder.CashQuantityValue;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Order;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jcolumn.PlusIconStyle;

import jfa.allocations.tool.win.AllocationOptions;
import jfa.allocations.tool.win.AllocationToolWindow2;
import jfa.allocations.tool.win.JournalPanelListener;
import allocation.profiles.AllocationProfile;

import jfix.FixCharUtil;

import pelbetec.ShowAllocationToolAction;

import syvivio.OrderType;

import talnozo.Fraction;

import jtoolbar.ToolbarItemComponent;

import veldaren.html.HtmlLinkPaneFactory;
import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.SidecarHolder;
import veldaren.table.sparse.FlowLineEditor;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.OrderSparseTable;
import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable.ElasticRowMode;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabLayout;

import jutils.ColorPalette;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.quote.QuoteSource;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.JtsEditableTable;
import trader.extendedentry.factory.ExtendedEntryFactory;
import trader.order.EditorType;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.proc.OrderAttributeEntry;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.EmbedContext;
import trader.permticket.embed.EmbedPanel;

import twslaunch.veldaren.html.HtmlPaneFactory;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.LinkHandler;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * Order entry panel of a flow line: a sparse table editing the flow line's order and, when the account allows
 * allocations, an allocation row below it.
 * <p>
 * Call {@link #destroy()} once the panel is no longer used to release its listeners and tables.
 *
 * @see OrderEntryMode
 */
public class FlowLineOrderEntryPanel extends JPanel implements Disposable, JournalPanelListener {

  private final static Logger log = LogManager.getLogger(FlowLineOrderEntryPanel.class);

  /**
   * Gap between main-table columns in every mode except the exit-strategy mode; the allocation
   * table always uses 5 directly.
   */
  private static final int DEFAULT_COLUMN_MARGIN = 5;

  /**
   * Wider column gap used only when the panel is built in MODE_6_EXIT_STRATEGY; setMode does not
   * change the margin later.
   */
  private static final int EXIT_STRATEGY_COLUMN_MARGIN = 12;

  /**
   * Card names in cardPanel: the table card is shown at construction and again through
   * showTableCard, while the hint and preset cards hold hintLabel and presetPane.
   */
  private static final String TABLE_CARD = "table";

  private static final String HINT_CARD = "hint";

  private static final String PRESET_CARD = "preset";

  /** Placeholder bounds of a highlighted column that has no computed anchor */
  private static final EmbedContext UNSET_BOUNDS = new EmbedContext(-1, -1, -1);

  /** Minimum width in pixels of the main table for column anchors to be computed */
  private static final int MIN_ANCHOR_WIDTH = 100;

  /** Horizontal offset in pixels added to a column anchor */
  public static final int DEFAULT_PADDING = 2;

  /**
   * Set from the constructor argument and nulled by destroy, so after destroy any method that
   * reads it without first checking the destroyed flag gets null.
   */
  private FlowLineOrderEditor                                  flowLine;

  /**
   * A private copy of the flow line's layout, so column tweaks here don't touch the flow line's
   * own layout; MODIFIABILITY events replace it when the layout id changes and destroy sets it to
   * null.
   */
  private Layout                                          layout;

  /**
   * Created during field initialisation with this panel, so it exists before the constructor body
   * runs and is never null; clearAllocationTool closes and detaches its window.
   */
  private final AllocationOptions                         allocationTool           = new AllocationToolHolder(this);

  private FlowLineEditor                                  orderTable;

  /**
   * Settings object shared by the main model and the editor; the constructor gives it the layout,
   * editor and table, and TY_OVERRIDE flips its editable flag.
   */
  private final OrderEntryTable                           tableSettings;

  private final SparseDataModel                           tableModel;

  private final OrderSparseTable                          mainTable;

  private final JScrollPane                               tableScrollPane;

  private final CardLayout                                cardLayout;

  private final JPanel                                    cardPanel;

  /**
   * Text shown on the hint card; its font is applied by applyFontTo, which may drop to the
   * smallest font when it overflows the card panel.
   */
  private final JLabel                                    hintLabel                = new TooltipLabel();

  /**
   * HTML pane on the preset card, built once in the constructor from the preset tag text.
   */
  private JTextPane                                       presetPane;

  /**
   * Editor model of the main table; setMode keeps its mode in step with the panel's mode.
   */
  private final SummaryModel                              columnEditor;

  private OrderEntryMode                                  mode;

  /**
   * The allocation fields below are only assigned by initAllocationTable, so they stay null when
   * the account allows no allocation; every use is guarded by isAllocationAllowed or a null check.
   */
  private Layout                                          allocationLayout;

  private FlowLineEditor                                  allocationTable;

  private OrderEntryTable                                 allocationTableSettings;

  private OrderSparseTable                                allocationView;

  private SparseDataModel                                 allocationModel;

  private SummaryModel                                    allocationEditor;

  /** Title of the allocation row */
  private JLabel                                          titleLabel;

  /**
   * Title text with the ':' suffix, set only in initAllocationTable; updateTitleText returns early
   * while it is empty, so panels without allocation never rewrite a title.
   */
  private volatile String                                 titleText;

  /**
   * Created only by the fractional-size branch of buildTablePanel; while it is null,
   * updateMarketLabel and the font code skip it and getPreferredSize may shortcut to the table's
   * size.
   */
  private JLabel                                          marketLabel;

  /**
   * Toolbar button that opens the allocation tool; hidden until refreshAllocationHint finds a
   * custom profile on the allocation order.
   */
  private JComponent                                      detailPanel;

  /**
   * Clear-profile link pane, shown and hidden together with detailPanel.
   */
  private JTextPane                                       detailPane;

  private SidecarHolder                                   sidecar;

  /**
   * Primary quote source, passed on to the main table; the secondary source below is only stored
   * and read back, and destroy nulls both.
   */
  private QuoteSource                                     quoteSource;

  private MouseListener                                   mouseListener;

  private QuoteSource                                     secondaryQuoteSource;

  /** Listens to the events of the flow line. */
  private final FixRequestEntry                           flowLineListener         = new Converter(this);

  /**
   * The four tasks are run on the Event Dispatch Thread or after a delay by handleEvent,
   * scheduleRefresh and tweakAndRefresh rather than called directly.
   */
  private final Runnable                                  updateTask;

  private final Runnable                                  tweakColumnsTask;

  private final Runnable                                  layoutTask;

  private final Runnable                                  refreshTask;

  /**
   * Registered with the additional-parameters popup factory in the constructor and removed from it
   * in destroy.
   */
  private final WindowListener                            popupListener;

  /**
   * Added at the end of the constructor and removed first thing in destroy.
   */
  private final ComponentListener                         resizeListener;

  /**
   * Anchor bounds of the highlighted columns, keyed by column id and relative to the {@link #mainTable}; {@code null}
   * when no column is highlighted.
   */
  private Map<Integer, EmbedContext>                      columnBounds;

  /* Recomputes the column bounds when the main table or this panel changes */
  private ComponentListener                               columnBoundsListener;

  /** Set to {@code true} once {@link #destroy()} has run. */
  private final AtomicBoolean                             destroyed                = new AtomicBoolean(false);

  /**
   * Never null: the constructor falls back to FontType.ORDER_ENTRY when no font type is given.
   */
  private final FontType                                  fontType;

  /**
   * Static, so one value is shared by all panels; the static initializer sets it to false when the
   * class loads.
   */
  private static boolean flowFlag;

  static {
    setFlowFlag(false);
  }

  /**
   * Returns null once destroy has run.
   */
  public FlowLineOrderEditor getFlowLine() {
    return flowLine;
  }

  public SparseDataModel getTableModel() {
    return tableModel;
  }

  /** The component the order is edited in: the main table. */
  public OrderSparseTable getEditorComponent() {
    return mainTable;
  }

  public OrderSparseTable getMainTable() {
    return mainTable;
  }

  public OrderSparseTable getAllocationTable() {
    return allocationView;
  }

  public OrderColumns getOrderColumns() {
    // Reads the columns from the model's current layout, which follows the layout swapped in by
    // MODIFIABILITY events.
    return tableModel.getLayout().getOrderColumns();
  }

  public Layout getColumnLayout() {
    return layout;
  }

  public Layout getAllocationLayout() {
    return allocationLayout;
  }

  public FlowLineEditor getOrderTable() {
    return orderTable;
  }

  protected FontType getFontType() {
    return fontType;
  }

  @Override
  public AllocationOptions getAllocationTool() {
    return allocationTool;
  }

  private static ClientContext currentClient() {
    return ClientContext.current();
  }

  /**
   * The destroyed check comes first because destroy nulls flowLine; after destroy every allocation
   * guard in the class sees false, so no allocation field is touched.
   */
  public boolean isAllocationAllowed() {
    if (destroyed.get()) return false;
    return flowLine.getAccount().isAllocationAccount() || flowLine.getAccount().awayClearable();
  }

  public void setMainTableEnabled(boolean enabled) {
    mainTable.setActive(enabled);
  }

  /**
   * Creates the panel with default table settings.
   *
   * @param flow flow line reference
   * @param fontType font type used for this component
   * @param style tab styling for this component
   * @param rowHeight preferred row height for table rows
   * @param mode mode used for this flow line
   */
  public FlowLineOrderEntryPanel(FlowLineOrderEditor flow, FontType fontType, WintabColorSchemaStyle style,
    int rowHeight, OrderEntryMode mode) {
    // Delegates with fresh table settings and no highlight style.
    this(flow, fontType, style, rowHeight, mode, new OrderEntryTable(), null);
  }

  public FlowLineOrderEntryPanel(FlowLineOrderEditor flow, FontType fontType, WintabColorSchemaStyle style,
    int rowHeight, OrderEntryMode mode, OrderEntryTable settings, PlusIconStyle highlightStyle) {

    // Tasks and listeners receive this panel before any other field is set; none of them is run or
    // registered until later in the constructor or by events.
    updateTask = new PatternMatch(this);
    tweakColumnsTask = new CellValueCalculator(this);
    layoutTask = new LayoutTask(this);
    refreshTask = new RefreshTask(this);
    popupListener = new FlowLineWindowListener(this);
    resizeListener = new FlowLineResizeListener(this);

    setBorder(new EmptyBorder(0, 0, 0, 0));

    // Every later font call uses this.fontType, not the possibly null parameter.
    this.fontType = fontType == null ? FontType.ORDER_ENTRY : fontType;
    this.flowLine = flow;
    this.layout = flow.getLayout().copy();
    this.mode = mode;

    // Runs before the model is built, so the model starts from the adjusted layout copy;
    // allocationLayout is still null here, so only the main layout is adjusted, and any exception
    // is only logged.
    tweakColumns();

    this.tableSettings = settings;
    this.tableSettings.setLayout(layout);

    tableModel = createTableModel(SparseTableLayoutStyle.ORDER, layout, tableSettings);
    orderTable = new FlowLineEditor(tableModel, tableSettings, highlightStyle);
    orderTable.getRenderer().setFontType(getFontType());
    orderTable.setFlavour(flow.getFlavour());

    Order order = flow.getOrder();
    // A flow line without an order gets Order.EMPTY, so the editor always holds a non-null order.
    orderTable.setOrder(order != null ? flow.getOrder() : Order.EMPTY);
    orderTable.getRenderer().setMode(mode);
    tableSettings.setEditor(orderTable);

    mainTable = createTable(tableModel);
    tableSettings.setTable(mainTable);
    mainTable.setAutoSizing(false);

    // For example MODE_6_EXIT_STRATEGY gives a 12-pixel column margin, every other mode gives 5.
    final int columnMargin = mode == OrderEntryMode.MODE_6_EXIT_STRATEGY ?
      EXIT_STRATEGY_COLUMN_MARGIN : DEFAULT_COLUMN_MARGIN;
    mainTable.getColumnModel().setColumnMargin(columnMargin);

    // The Ibis black profile needs the order entry background to keep rows un-highlighted
    if (style == WintabColorSchemaStyle.IBIS_BLACK) {
      mainTable.setBackground(ColorTransforms.get("MosaicUIColors.oeBackground"));
      mainTable.setSelectionBackground(ColorTransforms.get("MosaicUIColors.oeBackground"));
    }
    mainTable.setFont(this.fontType.font());
    mainTable.setRowHeight(rowHeight);
    mainTable.setElasticRowMode(ElasticRowMode.NONE);
    mainTable.setGridVisible(false);
    mainTable.setEditOnClick(true);

    columnEditor = new SummaryModel(mode, this.fontType);
    columnEditor.setMode(this.mode);
    tableModel.setEditorModel(columnEditor);

    // Must run before buildTablePanel below, which places allocationView, titleLabel, detailPanel
    // and detailPane into the layout.
    if (isAllocationAllowed()) {
      initAllocationTable(style, rowHeight, mode, this.fontType);
    }

    // A scrollable table is wrapped in a scroll pane that never shows a horizontal bar; otherwise
    // tableScrollPane stays null and the table goes onto the table card inside a WintabLayout
    // panel.
    if (mainTable.isScrollable()) {
      tableScrollPane = new JScrollPane(buildTablePanel(this.mode));

      if (style == WintabColorSchemaStyle.IBIS_BLACK) {
        tableScrollPane.getViewport().setOpaque(false);
        tableScrollPane.setBackground(ColorTransforms.get("MosaicUIColors.oeBackground"));
      }
      tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    } else {
      tableScrollPane = null;
    }

    // Rows are built only after the table has been placed into its container.
    mainTable.updateRows();

    cardPanel = new JPanel();
    if (style == WintabColorSchemaStyle.IBIS_BLACK) {
      cardPanel.setBackground(ColorTransforms.get("MosaicUIColors.oeBackground"));
    } else if (style == WintabColorSchemaStyle.POPUP || style == WintabColorSchemaStyle.TRANSPARENT) {
      mainTable.setOpaque(false);
      cardPanel.setOpaque(false);
    }

    cardPanel.setLayout(cardLayout = new CardLayout());
    cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

    // The preset text is rendered with a lookup built on this panel.
    presetPane = HtmlPaneFactory.getInstance().createPane(Tags.PRESET_PANE_TEXT.getText(), getFontType().font(),
      new PercentLookupImpl(this));
    presetPane.setOpaque(false);

    if (tableScrollPane != null) {
      cardPanel.add(tableScrollPane, TABLE_CARD);
    } else {
      WintabLayout tableLayout = new WintabLayout();
      // Horizontal fill is turned off only for the layout named "Tmp Extended Order Entry",
      // compared ignoring case; every other layout fills the width.
      if (layout != null && "Tmp Extended Order Entry".equalsIgnoreCase(layout.getName())) {
        tableLayout.setHorizontalFill(false);
      } else {
        tableLayout.setHorizontalFill(true);
      }
      tableLayout.setVerticalFill(true);
      JPanel p = new JPanel(tableLayout);
      p.add(buildTablePanel(this.mode), BorderLayout.CENTER);
      p.setOpaque(false);
      cardPanel.add(p, TABLE_CARD);
    }

    hintLabel.setForeground(EmbedPanel.HINT_FOREGROUND);
    cardPanel.add(hintLabel, HINT_CARD);

    presetPane.setForeground(EmbedPanel.HINT_FOREGROUND);
    presetPane.setBackground(ColorTransforms.get("MosaicUIColors.oeBackground"));
    presetPane.setBorder(new EmptyBorder(10, 0, 0, 0));
    cardPanel.add(presetPane, PRESET_CARD);

    WintabLayout panelLayout = new WintabLayout();
    panelLayout.setHorizontalFill(true);
    setLayout(panelLayout);
    add(cardPanel, BorderLayout.CENTER);
    // The table card is shown first; the hint and preset cards are only reached through other code
    // that switches the card layout.
    cardLayout.show(cardPanel, TABLE_CARD);
    // Visibility follows the flow line's shown flag; REFRESH_VISIBILITY events reapply it.
    setVisible(flowLine.isShown());
    cardPanel.setMinimumSize(new Dimension(50, 16));
    setOpaque(false);

    // buildTablePanel has already run here, so marketLabel is set when the fractional-size row was
    // added; either extra row gets 5 pixels above and below.
    if (isAllocationAllowed() || marketLabel != null) {
      setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }

    // The same listener goes on the scroll pane (when present) and the panel; destroy removes it
    // from both.
    mouseListener = new FlowLineQuotePopupListener(this);
    if (tableScrollPane != null) {
      tableScrollPane.addMouseListener(mouseListener);
    }
    addMouseListener(mouseListener);
    this.flowLine.addListener(flowLineListener);

    // Listen for context menu popup
    mainTable.setPopupEnabled(true);
    // The factory is looked up by service name and cast; any failure, including a failed cast, is
    // logged and construction continues without the popup listener.
    try {
      ((ExtendedEntryFactory) currentClient().getServices().lookup("AdditionalParametersPopupFactory"))
        .addPopupListener(mainTable, popupListener);
    } catch (Exception ex) {
      log.error("Cannot add popup listener", ex);
    }

    // Fonts are set right away on the hint and preset components (and the main table);
    // applyFontLater defers the table refresh and handles the allocation row.
    applyFontTo(getFontType().font(), hintLabel);
    applyFontTo(getFontType().font(), presetPane);

    applyFontLater(getFontType().font());

    // Listen for changes in panel dimensions
    addComponentListener(resizeListener);
  }

  /**
   * Overridable factory for the main table; the allocation table is always a FlowLineTable.
   */
  protected OrderSparseTable createTable(SparseDataModel model) {
    return new FlowLineTable(this, model);
  }

  protected SparseDataModel createTableModel(SparseTableLayoutStyle style, Layout layout, OrderEntryTable settings) {
    return new SparseDataModel(style, layout, settings);
  }

  @Override
  public Dimension getPreferredSize() {
    // Only a plain table with no scroll pane, allocation row or market label reports the table's
    // own preferred size; any extra row falls back to the panel's layout size.
    if (!mainTable.isScrollable() && !isAllocationAllowed() && marketLabel == null) {
      return mainTable.getPreferredSize();
    }
    return super.getPreferredSize();
  }

  /**
   * Returns one of three shapes: the table stacked above an allocation row, the table stacked
   * above a cash-quantity label, or the bare table. The allocation check wins, and the label
   * branch also needs fractional sizes allowed and a mode other than MODE_6_EXIT_STRATEGY.
   */
  private Component buildTablePanel(OrderEntryMode mode) {
    JComponent component = mainTable;

    if (isAllocationAllowed()) {
      JPanel panel = new JPanel();
      panel.setOpaque(false);
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(ComponentUtils.wrapLeft(mainTable, 0));

      JPanel panelC = new JPanel();
      panelC.setOpaque(false);
      panelC.setLayout(new BorderLayout());
      panelC.add(allocationView, BorderLayout.CENTER);
      if (detailPanel != null) {
        // The selector button gets a gap on its right whose width is derived from 15 at the
        // current font through ComponentUtils.scale.
        JPanel qpSelectorPanel = ComponentUtils.wrap(detailPanel, BorderLayout.CENTER);
        qpSelectorPanel.setOpaque(false);
        qpSelectorPanel
          .add(ComponentUtils.createGap(ComponentUtils.scale(getFontType().font(), 15)), BorderLayout.EAST);
        panelC.add(qpSelectorPanel, BorderLayout.EAST);
      }
      JPanel panelA = new JPanel(new BorderLayout());
      panelA.setOpaque(false);
      // The allocation row is title on the left, allocation table with the selector in the middle,
      // and the clear-profile link on the right.
      panelA.add(titleLabel, BorderLayout.WEST);
      panelA.add(panelC, BorderLayout.CENTER);
      if (detailPane != null) {
        panelA.add(detailPane, BorderLayout.EAST);
      }
      panelA.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
      panel.add(panelA);
      return panel;
    }

    if (CashQuantityRules.isFractionalSizeAllowed(currentClient()) && mode != OrderEntryMode.MODE_6_EXIT_STRATEGY) {
      JPanel panel = new JPanel();
      panel.setOpaque(false);
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(ComponentUtils.wrapLeft(mainTable, 0));

      JPanel packInfoPanel = new JPanel(new BorderLayout());
      packInfoPanel.setOpaque(false);
      // Starts with empty text; updateMarketLabel fills it from the model and moves it under its
      // column.
      marketLabel = new JLabel(StringUtils.EMPTY);
      marketLabel.setForeground(ColorPalette.MUTED_TEXT);
      packInfoPanel.add(marketLabel, BorderLayout.CENTER);
      panel.add(packInfoPanel);

      component = panel;
    }
    return component;
  }

  /**
   * Opens the allocation tool for the order of the allocation row.
   */
  public void onAOTLinkClicked() {
    // Does nothing when no allocation row was built, since allocationTable then stays null.
    if (allocationTool == null) return;
    if (allocationTable != null) {
      ShowAllocationToolAction.show(currentClient(), this, allocationTable.getOrder(),
        allocationTool);
    }
  }

  /**
   * Reached through clearCustomProfile; returns unless the whole allocation row exists.
   */
  private void onClearCustomProfileClicked() {
    if (allocationTool == null) return;
    if (detailPane == null) return;
    if (detailPanel == null) return;
    if (allocationTable == null) return;

    // The tool window is closed before the profile is cleared, and the order is changed only when
    // it is not empty.
    clearAllocationTool();
    Order order = allocationTable.getOrder();
    if (!Order.isEmpty(order)) {
      order.setAllocationProfile((AllocationProfile) null);
      order.getAllocation().setProfileName(null);
      order.getAllocation().setAccountSpec(AccountSpec.EMPTY);
    }

    // Refresh hint
    refreshAllocationHint();
  }

  /**
   * Closes the tool's window if one is attached and detaches it, so a later open starts fresh.
   */
  private void clearAllocationTool() {
    AllocationToolWindow2 atw = allocationTool.getWindow();

    if (atw == null) return;
    atw.close();
    allocationTool.setWindow((AllocationToolWindow2) null);
  }

  /**
   * Apply the fonts to {@link #detailPanel} and {@link #detailPane} from the current font
   *
   * @param font the input font
   */
  private void applyDetailFonts(Font font) {
    // Fonts are applied only when both controls exist; for a 12-point font the link pane gets 10
    // and the button 8.
    if (detailPanel == null) return;
    if (detailPane != null) {
      final float size = font.getSize();
      detailPane.setFont(font.deriveFont(size - 2));
      detailPane.setBorder(ComponentUtils.createFontBorder(font, 0.2f, 0.3f, 0.0f, 0.0f));
      detailPanel.setFont(font.deriveFont(size - 4));
      detailPanel.setBorder(ComponentUtils.createFontBorder(font, 0.3f, 0.1f, 0.1f, 0.1f));
    }
  }

  /**
   * Builds the allocation row: picks the title, then mirrors the main table setup on a copy of the
   * flow line's allocation layout, with the ALLOCATION flavour, no highlight style and a fixed
   * 5-pixel margin.
   */
  private void initAllocationTable(WintabColorSchemaStyle style, int rowHeight, OrderEntryMode mode,
    FontType fontType) {
    Tag titleTag;
    // With clearing disabled the title is always the allocation title; with clearing enabled it
    // depends on whether the allocation layout is named exactly "Away Clearing Allocation".
    boolean clearingEnabled = currentClient().getServices().getAllocationSettings().isClearingEnabled();

    if (!clearingEnabled) {
      titleTag = Tags.ALLOCATION_TITLE;
    } else {
      titleTag = flowLine.getAllocationLayout().getName().equals("Away Clearing Allocation")
        ? Tags.AWAY_CLEARING_TITLE : Tags.CLEARING_ALLOCATION_TITLE;
    }
    titleText = titleTag.withSuffix(":");
    titleLabel = new JLabel(titleText);
    titleLabel.setForeground(Color.GRAY);

    // The title only reacts to the mouse when the user setting enables the allocation link.
    if (currentClient().getUserSettings().isAllocationLinkEnabled()) {
      titleLabel.addMouseListener(new FlowLinePopupListener(this));
    }
    allocationLayout = flowLine.getAllocationLayout().copy();
    allocationTableSettings = new OrderEntryTable();
    allocationTableSettings.setLayout(allocationLayout);
    allocationModel = new SparseDataModel(SparseTableLayoutStyle.ORDER, allocationLayout,
      allocationTableSettings);

    allocationTable = new FlowLineEditor(allocationModel, allocationTableSettings, null);
    allocationTable.getRenderer().setFontType(getFontType());
    allocationTable.setFlavour(FlowLineOrderEditorFlavour.ALLOCATION);

    Order order = flowLine.getOrder();
    allocationTable.setOrder(order != null ? flowLine.getOrder() : Order.EMPTY);
    allocationTable.getRenderer().setMode(mode);
    allocationTableSettings.setEditor(allocationTable);

    allocationView = new FlowLineTable(this, allocationModel);
    allocationTableSettings.setTable(allocationView);

    // Both profile controls start hidden; refreshAllocationHint shows them once the order has a
    // custom profile.
    detailPanel = new ToolbarItemComponent(new OpenAllocationToolAction(this, StringUtils.EMPTY), Icons.PROFILE_SELECTOR, null);
    detailPanel.setVisible(false);

    detailPane = HtmlLinkPaneFactory.getInstance().createPane(Tags.CLEAR_PROFILE_LINK.getText(),
      new LinkHandler[] {new DefinitionSource(this, "#action")});
    detailPane.setForeground(ColorTransforms.get("MosaicUIColors.foreground"));
    detailPane.setOpaque(false);
    detailPane.setVisible(false);
    applyDetailFonts(fontType.font());

    allocationView.setAutoSizing(false);

    allocationView.getColumnModel().setColumnMargin(5);
    if (style == WintabColorSchemaStyle.IBIS_BLACK) {
      allocationView.setBackground(ColorTransforms
        .get("MosaicUIColors.oeBackground"));
      allocationView.setSelectionBackground(ColorTransforms
        .get("MosaicUIColors.oeBackground"));
    } else if (style == WintabColorSchemaStyle.POPUP) {
      allocationView.setOpaque(false);
    } else if (style == WintabColorSchemaStyle.TRANSPARENT) {
      allocationView.setOpaque(false);
    }

    allocationView.setFont(fontType.font());
    allocationView.setRowHeight(rowHeight);
    allocationView.setElasticRowMode(ElasticRowMode.NONE);
    allocationView.setGridVisible(false);
    allocationView.setEditOnClick(true);

    // The allocation table uses its own editor model; setMode updates only the main editor model,
    // not this one.
    allocationEditor = new MouseHandler(mode, fontType);
    allocationEditor.setMode(mode);
    allocationModel.setEditorModel(allocationEditor);
  }

  public void setRowHeight(int rowHeight) {
    mainTable.setRowHeight(rowHeight);
  }

  /**
   * Applies the clearing column rules to the main layout and, when allocation is allowed and its
   * layout exists, to the allocation layout. In MODE_3_BUY_SELL_INTERACTIVE column 3298 is then
   * hidden in both, which is reached only when the allocation layout exists. Any exception is
   * logged, not thrown.
   */
  private void tweakColumns() {
    try {
      ClearingHandler.applyColumns(mainTable, mode, layout, flowLine.getOrder());
      if (!isAllocationAllowed()) return;
      if (allocationLayout == null) return;
      ClearingHandler.applyColumns(mainTable, mode, allocationLayout, flowLine.getOrder());

      if (OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE != mode) return;
      layout.hideColumn(3298);
      allocationLayout.hideColumn(3298);
    } catch (Exception ex) {
      log.error("tweakColumns() failed", ex);
    }
  }

  public void setQuoteSource(QuoteSource quoteSource) {
    // Stored for the static accessor and handed to the main table; the allocation table gets no
    // quote source here.
    this.quoteSource = quoteSource;
    mainTable.setQuoteSource(quoteSource);
  }

  public void setSecondaryQuoteSource(QuoteSource quoteSource) {
    this.secondaryQuoteSource = quoteSource;
  }

  /**
   * Does nothing without the allocation row.
   */
  private void refreshAllocationHint() {
    if (allocationTable == null) return;
    if (detailPane == null) return;
    if (detailPanel == null) return;
    final Order order = allocationTable.getOrder();

    // If allocation tool bound to other order, clear its contents
    final AllocationToolWindow2 atw = allocationTool.getWindow();
    // Compares by reference, so a tool window bound to any other order object is closed and
    // detached.
    if (atw != null && atw.getOrder() != order) clearAllocationTool();

    boolean visible = false;
    // Show the custom profile controls only when the order has a custom allocation profile
    if (ShowAllocationToolAction.isAvailable(currentClient(), order) && isAllocationAllowed()) {
      // Both controls need the tool to be available for the order, allocation to be allowed, an
      // allocation present and a custom profile; otherwise they are hidden.
      visible = order.hasAllocation(false) && order.hasCustomProfile();
    }
    detailPane.setVisible(visible);
    detailPanel.setVisible(visible);
  }

  /**
   * Routes flow line events. REFRESH_VISIBILITY falls through into VALUES_CHANGE, so a visibility
   * change also performs the full value refresh; the other event types return on their own.
   */
  private void handleEvent(EditorEvent event) {
    switch (event.getType()) {
    case REFRESH_VISIBILITY:
      setVisible(flowLine.isShown());

      // Cancel active table edit before the order is set again
      if (mainTable.isEditing() && mainTable.getCellEditor() != null) {
        mainTable.getCellEditor().cancelCellEditing();
      }
      if (orderTable != null) {
        orderTable.setOrder(flowLine.getOrder());
      }
      mainTable.updateRows();

      if (isAllocationAllowed()) {
        if (allocationView.isEditing() && allocationView.getCellEditor() != null) {
          allocationView.getCellEditor().cancelCellEditing();
        }
        if (allocationTable != null) {
          allocationTable.setOrder(flowLine.getOrder());
        }
        allocationView.updateRows();
      }
      // falls through
    case VALUES_CHANGE:
      refreshAllocationHint();

      orderTable.refresh();
      mainTable.refresh();

      // Fires a data change so both the model's listeners and the table repaint with the new
      // values.
      tableModel.fireTableDataChanged();

      StringUtils.runOnEdt(updateTask);
      // With visible rows the delayed refresh is scheduled as well; with none only the column
      // tweak runs.
      if (mainTable.getVisibleRowCount() > 0) {
        scheduleRefresh();
      } else {
        tweakAndRefresh();
      }
      // Value changes can change column widths, so the highlighted-column anchors are recomputed
      // here too.
      recomputeColumnBounds();

      if (!isAllocationAllowed()) return;
      allocationTable.refresh();
      allocationView.refresh();
      allocationModel.fireTableDataChanged();
      return;
    case TY_OVERRIDE:
      // Editing is turned on or off for the main table first and then, only when allocation is
      // allowed, for the allocation table; setting the flag and enabling the editor happen in
      // opposite orders for the two cases.
      if (flowLine.isEditable()) {
        tableSettings.setEditable(true);
        orderTable.enableEditing();

        if (!isAllocationAllowed()) return;
        allocationTableSettings.setEditable(true);
        allocationTable.enableEditing();
      } else {
        orderTable.disableEditing();
        tableSettings.setEditable(false);

        if (!isAllocationAllowed()) return;
        allocationTableSettings.setEditable(false);
        allocationTable.disableEditing();
      }
      return;
    case MODIFIABILITY:
      // Reset the whole layout in case it was replaced
      if (layout.getId() != flowLine.getLayout().getId()) {
        layout = flowLine.getLayout().copy();
        tableModel.setLayout(layout);
        tableSettings.setLayout(layout);
        mainTable.updateColumns();
        updateMarketLabel();

        if (isAllocationAllowed()) {
          allocationView.updateColumns();
        }
      } else {
        layout.getColumns().copyFrom(flowLine.getLayout().copy().getColumns());
      }

      scheduleRefresh();
      return;
    case REFRESH_FULL_TABLE:
      // The layout task runs on the Event Dispatch Thread.
      StringUtils.runOnEdt(layoutTask);
      return;
    case REFRESH_DETAIL_TABLE: {
      // Looks up column 3900 in the model's layout; when it is missing or not shown (negative row
      // or column) nothing happens.
      final Column column = tableModel.getLayout().getColumns().findById(3900);
      if (column == null) return;
      final int row = tableModel.getRow(column);
      final int col = tableModel.getColumnIndex(column);
      if (row < 0) return;
      if (col < 0) return;

      // Simulate a click on the cell to activate its editor
      final Rectangle cr = mainTable.getCellRect(row, col, false);
      mainTable.dispatchEvent(JtsEditableTable.createMouseEvent(mainTable,
        MouseEvent.MOUSE_PRESSED, cr.x + 5, cr.y + 5));
      mainTable.dispatchEvent(JtsEditableTable.createMouseEvent(mainTable,
        MouseEvent.MOUSE_RELEASED, cr.x + 5, cr.y + 5));
      return;
    }
    default:
      return;
    }
  }

  /**
   * The renderer update is skipped once destroy has nulled orderTable, while the editor model is
   * always updated.
   */
  public void setMode(OrderEntryMode mode) {
    this.mode = mode;

    // Change default editor value renderer as required
    columnEditor.setMode(this.mode);

    if (orderTable == null) return;
    orderTable.getRenderer().setMode(mode);
  }

  @Override
  public void destroy() {
    // Only the first call releases the resources
    if (!destroyed.compareAndSet(false, true)) return;

    if (sidecar != null) {
      sidecar.close(true);
    }
    sidecar = null;

    // Unregister resize listener
    removeComponentListener(resizeListener);

    // Cancel active edits in this panel
    removeEditorFocus();

    if (columnBoundsListener != null) {
      mainTable.removeComponentListener(columnBoundsListener);
      columnBoundsListener = null;
    }

    try {
      ((ExtendedEntryFactory) currentClient().getServices().lookup("AdditionalParametersPopupFactory"))
        .removePopupListener(mainTable, popupListener);
    } catch (Exception ex) {
      log.error("Cannot remove popup listener", ex);
    }

    if (tableScrollPane != null) {
      tableScrollPane.removeMouseListener(mouseListener);
    }
    removeMouseListener(mouseListener);
    quoteSource = null;
    secondaryQuoteSource = null;

    // Checks the account directly instead of isAllocationAllowed, because the destroyed flag is
    // already set and that method now returns false; this must run before flowLine is nulled
    // below.
    if (flowLine.getAccount().isAllocationAccount() || flowLine.getAccount().awayClearable()) {
      allocationTableSettings.destroy();

      if (allocationTable != null) {
        allocationTable.destroy();
      }

      allocationModel.destroy();
      allocationView.destroy();
      allocationTable = null;
    }

    // The flow line listener is removed before release so no further events reach this panel.
    if (flowLine != null) {
      flowLine.removeListener(flowLineListener);
      flowLine.release();
      flowLine = null;
    }

    tableSettings.destroy();

    if (orderTable != null) {
      orderTable.destroy();
    }

    tableModel.destroy();
    mainTable.destroy();
    orderTable = null;
    removeAll();
    layout = null;
    // Runs after all tables are gone; it touches only allocationTool, which is never null.
    clearAllocationTool();
  }

  /**
   * Always returns <b>null</b>.
   *
   * @param e the mouse event
   * @return column at given event location
   */
  public Column getColumnAt(MouseEvent e) {
    return null;
  }

  /**
   * Sets the given price on the flow line's order, as limit or auxiliary price depending on the order type, and
   * commits the order. {@link Double#MAX_VALUE} is ignored.
   *
   * @param value the new price to set in the order's structures.
   */
  public void setPriceValue(double value) {
    // Double.MAX_VALUE is ignored; applyFractionalSize uses the same value when it resets a cash
    // quantity.
    if (value == Double.MAX_VALUE) return;

    Order order = flowLine.getOrder();
    if (Order.isEmpty(order)) {
      log.info("Refreshing OE widget with null order: " + order);
      return;
    }

    OrderType fromType = order.getOrderType();
    // Allowed types for the order entry editor; used only to decide whether a market order may
    // become a limit order.
    List<OrderType> results = OrderType.allowedTypes(order, order.getParameters(), EditorType.ORDER_ENTRY);

    // A market order gets converted to limit when limit orders are allowed
    if (fromType == OrderType.MARKET) {
      if (!CollectionUtils2.isEmpty(results) && results.contains(OrderType.LIMIT)) {
        order.setOrderType(OrderType.LIMIT);
        fromType = order.getOrderType();
      }
    }

    // Limit-priced types get the value as limit price; stop, trailing stop, market-if-touched and
    // stop-protect get it as auxiliary price; any other type, including a market order that could
    // not become a limit order, gets no price, but the order is still committed.
    if (fromType == OrderType.LIMIT
      || fromType == OrderType.RELATIVE
      || fromType == OrderType.PEG_MARKET
      || fromType == OrderType.PEG_MIDPOINT
      || fromType == OrderType.PEG_BENCHMARK
      || fromType == OrderType.PEG_PRIMARY
      || fromType == OrderType.PEG_MIDPOINT
      || fromType == OrderType.LIMIT_ON_OPEN
      || fromType == OrderType.LIMIT_ON_CLOSE
      || fromType == OrderType.AUCTION
      || fromType == OrderType.PASSIVE_RELATIVE
      || fromType == OrderType.MIDPRICE) {
      order.setLimitPrice(value);
    } else if (fromType == OrderType.STOP) {
      order.setAuxPrice(value);
    } else if (fromType == OrderType.TRAILING_STOP) {
      order.setAuxPrice(value);
    } else if (fromType == OrderType.MARKET_IF_TOUCHED) {
      order.setAuxPrice(value);
    } else if (fromType == OrderType.STOP_PROTECT) {
      order.setAuxPrice(value);
    }

    order.commit();
  }

  /**
   * Applies a size to the flow line's order and commits it. Invalid quantities return at once; a
   * quantity whose integer value is not positive (such as 0.5) also returns without commit unless
   * the order allows fractions. Orders with fixed size rules only log, then still commit.
   */
  public void applyFractionalSize(Quantity qty) {
    if (!Quantity.isValid(qty)) return;

    boolean fixedSize;
    if (StringUtils.isPositive(qty.intValue())) {
      fixedSize = flowLine.getOrder().getSizeRules().isFixed();
    } else {
      if (!flowLine.getOrder().allowsFractions()) return;
      fixedSize = flowLine.getOrder().getSizeRules().isFixed();
    }

    if (fixedSize) {
      log.info("Cannot apply fractional size in persistent order ticket");
    } else {
      final Quantity realQty = qty.normalize();
      final Fraction frac = Fraction.of(realQty);
      // On cash-quantity contracts only LIMIT and MARKET orders are changed; any other order type
      // leaves size and cash quantity as they were.
      if (flowLine.getOrder().getContract().isCashQuantityEligible()) {
        if (flowLine.getOrder().getOrderType() == OrderType.LIMIT) {
          flowLine.getOrder().setFraction(frac);
          flowLine.getOrder().getParameters().setCashQuantityMode(CashQuantityValue.NONE);
        } else if (flowLine.getOrder().getOrderType() == OrderType.MARKET) {
          // A market order whose FIX type code is a market type takes the size as a fraction;
          // otherwise the size is converted to a cash quantity.
          if (FixCharUtil.isMarketType(flowLine.getOrder().getOrderTypeCode())) {
            flowLine.getOrder().setFraction(frac);
            flowLine.getOrder().getParameters().setCashQuantityMode(CashQuantityValue.NONE);
          } else {
            // Express the size as a cash quantity using the reference price
            Quantity priceQty = Quantity.of(CashQuantityRules.getReferencePrice(flowLine.getOrder(),
              flowLine.getOrder().getContract(), null), Precision.PRICE);
            if (Quantity.isNonZero(priceQty)) {
              // Example: a size of 0.5 at a reference price of 120.00 stores a cash quantity of
              // 60.00; a zero reference price instead resets the fraction and cash quantity to
              // zero.
              Quantity cashQty = Quantity.of(realQty).multiply(priceQty);
              flowLine.getOrder().getParameters().setCashQuantity(StringUtils.toDouble(cashQty));
            } else {
              flowLine.getOrder().setFraction(Fraction.ZERO);
              flowLine.getOrder().getParameters().setCashQuantity(0.0d);
            }
          }
        }
      } else if (ClientContext.isFractionalSharesEnabled() && flowLine.getOrder().allowsFractions()) {
        flowLine.getOrder().setFraction(frac);
      } else {
        flowLine.getOrder().setFraction(new Fraction(realQty.intValue()));
      }

      // A percent-sized order on a non-cash contract with a cash quantity set gets its cash
      // quantity replaced by Double.MAX_VALUE, then the percent allocation is reset.
      if (!flowLine.getOrder().getContract().isCashQuantityEligible() && flowLine.getOrder().isPercentSizing()
        && StringUtils.isSet(flowLine.getOrder().getParameters().getCashQuantity())) {
        flowLine.getOrder().getParameters().setCashQuantity(Double.MAX_VALUE);
      }
      PercentQtyToggle.resetPctAllocation(flowLine.getOrder(), false);
    }

    flowLine.getOrder().commit();
  }

  public void removeEditorFocus() {
    // Ends any active cell edit of the main table; destroy calls this before the tables are
    // released.
    mainTable.removeEditorOnFocusLost();
  }

  public boolean hasColumnFor(Attribute attr) {
    // True when the main model has a column for the attribute; the allocation table is not
    // checked.
    return tableModel.getColumn(attr) != null;
  }

  public void scrollToAttribute(Attribute attr) {
    scrollToColumn(tableModel.getColumn(attr));
  }

  /**
   * Simulates a click on the cell of the given column, if the column is shown.
   *
   * @param column given model aware column
   */
  public void scrollToColumn(Column column) {
    // Despite the name nothing scrolls: the method clicks 5 pixels inside the cell when the column
    // is shown and does nothing for a null or hidden column.
    if (column == null) return;
    final int row = tableModel.getRow(column);
    final int col = tableModel.getColumnIndex(column);
    if (row < 0) return;
    if (col < 0) return;

    final Rectangle cr = mainTable.getCellRect(row, col, false);
    mainTable.dispatchEvent(JtsEditableTable.createMouseEvent(mainTable,
      MouseEvent.MOUSE_PRESSED, cr.x + 5, cr.y + 5));
    mainTable.dispatchEvent(JtsEditableTable.createMouseEvent(mainTable,
      MouseEvent.MOUSE_RELEASED, cr.x + 5, cr.y + 5));
  }

  public void focusTable() {
    mainTable.requestFocus();
  }

  /**
   * Checks if the container holds a component editing the attribute of the given flags.
   *
   * @param container to check
   * @param cf flags holding the attribute to look for
   * @return <b>true</b> if such a component was found
   */
  public static boolean hasEditorIn(Container container, OrderAttributeEntry cf) {
    // Null flags give false; otherwise the container tree is walked with a visitor that sets the
    // flag on a match for the first attribute of the flags.
    if (cf == null) return false;
    final AtomicBoolean located = new AtomicBoolean(false);
    final Attribute attr = cf.firstAttribute();
    TraversePolicy.of(new FlowLineAlgoVisitor(located, attr, cf), container).run();
    return located.get();
  }

  /**
   * @param attribute the <b>attribute</b> to check
   * @return <b>true</b> if the attribute is not a {@link TypedAttribute}
   */
  private static boolean isNotTypedAttribute(Attribute attribute) {
    return !(attribute instanceof TypedAttribute);
  }

  /**
   * Requests the extended popup on the order entry panel holding the container, then handles the given flags after a
   * delay.
   *
   * @param container which holds the component
   * @param cf flags to handle
   */
  public static void openExtendedPopup(Container container, OrderAttributeEntry cf) {
    // Only containers inside a FlowLineOrderEntryPanel are handled; the request goes out as a flow
    // line event.
    FlowLineOrderEntryPanel panel = ComponentUtils.findAncestor(container,
      FlowLineOrderEntryPanel.class);
    if (panel == null) return;
    panel.getFlowLine().fireEvent(
      FlowLineOrderEditorEvent.Type.EXTENDED_POPUP_REQUEST);

    // The deferred update for the same container and flags runs 500 ms after the request event has
    // been fired.
    DelayedTask.schedule(500, new FlowLineDeferredUpdate(container, cf));
  }

  /**
   * Hands the flags to another panel, e.g. the open ticket of the same order: an editor of the
   * attribute there is refreshed, otherwise the extended popup is opened for it.
   */
  public static void applyEntry(Container container, OrderAttributeEntry cf) {
    // A null container or null flags are ignored.
    if (container == null || cf == null) return;
    if (hasEditorIn(container, cf)) {
      refreshPopupState(container, cf);
    } else {
      openExtendedPopup(container, cf);
    }
  }

  /**
   * Traverses the container to refresh the popup state for the given flags.
   *
   * @param container to search popups in
   * @param cf to search popups for
   */
  public static void refreshPopupState(Container container, OrderAttributeEntry cf) {
    final AtomicBoolean located = new AtomicBoolean(false);
    TraversePolicy.of(new RendererShapeSelector(located, cf, container), container).run();
  }

  /**
   * Adds a mouse listener to this panel.
   *
   * @param mouse listener to notify about mouse processing
   */
  public void addExtraMouseListener(MouseListener mouse) {
    addMouseListener(mouse);
  }

  /**
   * Removes a mouse listener from this panel.
   *
   * @param mouse listener to notify about mouse processing
   */
  public void removeExtraMouseListener(MouseListener mouse) {
    removeMouseListener(mouse);
  }

  public void applyFont(Font font, JComponent component) {
    applyFontTo(font, component);
    applyFontLater(font);
  }

  /**
   * Sets the font; once the card panel has a width, a component whose preferred width then exceeds
   * it gets the font type's smallest font. The main table and the market label follow the given
   * font either way.
   */
  private void applyFontTo(Font font, JComponent component) {
    component.setFont(font);
    // Fall back to the smallest font when the component doesn't fit
    if (cardPanel.getWidth() > 0 && component.getPreferredSize().width > cardPanel.getWidth()) {
      component.setFont(getFontType().smallestFont());
    }
    mainTable.setFont(font);
    if (marketLabel == null) return;
    // The label font is resized by (int)(size × -0.35), for example -4 for a 12-point font, since
    // the cast truncates toward zero.
    marketLabel.setFont(ComponentUtils.resize(font, (int) (font.getSize() * -0.35)));
  }

  /**
   * The main-table refresh is deferred to a later event so it runs after the font change; with
   * allocation the title keeps the font type's own font while the allocation table and profile
   * controls take the given font.
   */
  private void applyFontLater(Font font) {
    CollectionUtils.invokeLater(this::updateMainTable);
    if (!isAllocationAllowed()) return;
    titleLabel.setFont(getFontType().font());
    allocationView.setFont(font);
    applyDetailFonts(font);
    CollectionUtils.invokeLater(this::refreshAllocationRows);
  }

  public void updateFont(Font font) {
    applyFontTo(font, hintLabel);
    applyFontTo(font, presetPane);
    applyFontLater(font);
  }

  /**
   * Clearing the preferred sizes makes the scroll pane and viewport compute their size again from
   * the rebuilt rows.
   */
  public void refreshRows() {
    mainTable.updateRows();
    if (tableScrollPane != null) {
      tableScrollPane.getViewport().setPreferredSize(null);
      tableScrollPane.setPreferredSize(null);
    }
    if (!isAllocationAllowed()) return;
    allocationView.updateRows();
  }

  public void refreshLayout() {
    mainTable.updateColumns();
    if (isAllocationAllowed()) {
      allocationView.updateColumns();
    }
    updateMarketLabel();
  }

  private void updateMarketLabel() {
    // The title is rewritten only when title sizes are enabled, and before the market label check,
    // so panels without a market label still update their title.
    if (ClientContext.isTitleSizeEnabled()) updateTitleText();
    if (marketLabel == null) return;

    // Align the label with the cash quantity column of the main table
    final int columnMargin = mainTable.getColumnModel().getColumnMargin();
    // Starts 3 pixels in and adds each column's width, margin and spacing in row 0 until column
    // 3130. Example: widths 80 and 60 before it, margin 5 and spacing 0 give 3 + 85 + 65 = 153
    // pixels of left border. Without that column the text is unchanged and the border spans every
    // column.
    final int numCols = tableModel.getColumnCount();
    int pos = 3;
    for (int col = 0; col < numCols; col++) {
      final Column column = tableModel.getColumnAt(0, col);
      if (column.getId() == 3130) {
        marketLabel.setText(CashQuantityRules.formatCashQuantity(tableModel.getCellValue(0, col)));
        break;
      }
      pos += column.getWidth() + columnMargin + mainTable.getCellSpacing(0, col);
    }
    marketLabel.setBorder(BorderFactory.createEmptyBorder(0, pos, 0, 0));
  }

  private void updateTitleText() {
    // Reads the volatile field once so the check and the text use the same value.
    String originalTitle = titleText;

    if (StringUtils.isEmpty(originalTitle)) return;
    Order order;
    if (flowLine == null) {
      order = Order.EMPTY;
    } else {
      order = flowLine.getOrder() != null ? flowLine.getOrder() : Order.EMPTY;
    }
    // Example: with title "T:" and size description "S" the label shows "T: (S)"; an empty
    // description restores the plain title.
    String sizeInfo = CashQuantityRules.getSizeDescription(order);
    if (StringUtils.isEmpty(sizeInfo)) {
      titleLabel.setText(originalTitle);
      return;
    }
    titleLabel.setText(originalTitle + " (" + sizeInfo + ")");
  }

  /**
   * Tweaks the columns now and again on the Event Dispatch Thread, without the delayed refresh.
   */
  private void tweakAndRefresh() {
    tweakColumns();
    StringUtils.runOnEdt(tweakColumnsTask);
  }

  /**
   * Like tweakAndRefresh, plus a delayed refresh task: 300 ms when the main table shows no rows,
   * otherwise 10 ms.
   */
  private void scheduleRefresh() {
    tweakColumns();
    StringUtils.runOnEdt(tweakColumnsTask);
    if (mainTable.getVisibleRowCount() == 0) {
      DelayedTask.schedule(300, refreshTask);
      return;
    }
    DelayedTask.schedule(10, refreshTask);
  }

  /**
   * Updates the map of columns to compute anchors for. If the set is {@code null} or empty, anchor handling is
   * disabled.
   *
   * @param columnIds ids of the columns to anchor
   */
  public void setHighlightedColumns(Set<Integer> columnIds) {
    // The old map is cleared first, so earlier ids are dropped. Example: {7, 9} puts both ids with
    // placeholder bounds. The listener is added to the table and the panel only once; when it
    // already exists the method returns without recomputing, so the new ids keep placeholder
    // bounds until the next component event or value change.
    if (columnBounds != null) {
      columnBounds.clear();
    }
    if (!CollectionUtils2.isEmpty(columnIds)) {
      if (columnBounds == null) columnBounds = new HashMap<>(columnIds.size());
      for (Integer columnId : columnIds) {
        columnBounds.put(columnId, UNSET_BOUNDS);
      }
      if (columnBoundsListener != null) return;
      columnBoundsListener = new ColumnBoundsListener(this);
      mainTable.addComponentListener(columnBoundsListener);
      addComponentListener(columnBoundsListener);
      recomputeColumnBounds();
    } else {
      // A null or empty set drops the map and detaches the listener from both components.
      columnBounds = null;
      if (columnBoundsListener == null) return;
      mainTable.removeComponentListener(columnBoundsListener);
      removeComponentListener(columnBoundsListener);
      columnBoundsListener = null;
    }
  }

  /*
   * Recomputes the bounds of the highlighted columns. Columns that are not visible get the placeholder bounds. When
   * anything changed the map is updated and the embedded components are notified.
   */
  private void recomputeColumnBounds() {
    if (destroyed.get()) return;
    if (CollectionUtils2.isEmpty(columnBounds)) return;
    // A table no wider than 100 pixels yields no bounds, so every highlighted column ends up with
    // placeholder bounds.
    final int maxWidth = mainTable.getWidth();
    final Map<Integer, EmbedContext> current = new HashMap<>();

    if (maxWidth > MIN_ANCHOR_WIDTH) {
      final int columnMargin = mainTable.getColumnModel().getColumnMargin();
      final int numCols = tableModel.getColumnCount();
      int pos = 0;
      for (int col = 0; col < numCols; col++) {
        final Column column = tableModel.getColumnAt(0, col);
        if (columnBounds.containsKey(column.getId())) {
          // Example: margin 5, spacing 0, widths 80 then 60 for highlighted id 7: pos is 85 when
          // id 7 is reached, so x = 85 + 30 = 115 and bounds are (115, 85, 145), kept only when
          // 115 is less than the table width.
          final int x = pos + column.getWidth() / 2;
          if (x < maxWidth) {
            current.put(column.getId(), new EmbedContext(x, pos, pos + column.getWidth()));
          }
        }
        // Increase width by column spacing as well
        pos += column.getWidth() + columnMargin + mainTable.getCellSpacing(0, col);
      }
    }

    final boolean noneVisible = current.isEmpty();
    boolean changed = false;
    // The stored map always holds every highlighted id, so a size difference means some column got
    // no bounds this time; that case is always treated as a change.
    if (current.size() != columnBounds.size()) {
      changed = true;
    } else {
      for (Integer columnId : current.keySet()) {
        final EmbedContext newCBP = current.get(columnId);
        final EmbedContext oldCBP = columnBounds.get(columnId);
        if (!StringUtils.equal(oldCBP, newCBP)) {
          changed = true;
          break;
        }
      }
    }

    // Missing ids get placeholder bounds before the merge, so putAll below never drops an id.
    for (Integer columnId : columnBounds.keySet()) {
      if (!current.containsKey(columnId)) {
        current.put(columnId, UNSET_BOUNDS);
      }
    }

    if (!changed) return;
    columnBounds.putAll(current);

    // With no visible column the flow line is told at once; otherwise the notifier is queued on
    // the Event Dispatch Thread.
    if (noneVisible) {
      flowLine.fireEvent(FlowLineOrderEditorEvent.Type.ANCHOR_LOCATION);
    } else {
      SwingUtilities.invokeLater(new ColumnBoundsNotifier(this));
    }
  }

  /**
   * Obtains the anchor bounds of the specified column, relative to this panel. If no bounds have been computed for the
   * column, returns {@code null}, signaling that the column shouldn't be anchored.
   *
   * @param columnID id of the column to check bounds
   * @return an embed context instance or {@code null}
   */
  public EmbedContext getColumnBounds(int columnID) {
    // Returns null for unknown ids, when no columns are highlighted, and for placeholder bounds.
    // Example: stored anchor x 115 gives anchor (117, 0) after the 2-pixel padding, with the same
    // left and right, before conversion from table to panel coordinates.
    final EmbedContext cbp = columnBounds == null ? null : columnBounds.get(columnID);
    if (cbp == null) return null;
    if (UNSET_BOUNDS.equals(cbp)) return null;
    EmbedContext relative = new EmbedContext(new Point(
      cbp.getAnchor().x + DEFAULT_PADDING, 0), cbp.getLeft(), cbp.getRight());
    return relative.relativeTo(mainTable, this);
  }

  /**
   * Obtains the origin of the main table converted into this panel coordinate space.
   *
   * @return origin of main table, relative to the current panel
   */
  public Point getTableOrigin() {
    // The point is one pixel above the table's top-left corner, converted to this panel's
    // coordinates.
    return SwingUtilities.convertPoint(mainTable, new Point(0, -1), this);
  }

  private void refreshAllocationRows() {
    // Only reached when the allocation row exists, since applyFontLater returns first otherwise.
    allocationView.refresh();
    allocationView.updateColumns();
  }

  private void updateMainTable() {
    // Skipped while the table is adjusting, so a font change queued during an adjustment has no
    // effect on the main table.
    if (mainTable.isAdjusting()) return;
    mainTable.refresh();
    mainTable.updateColumns();
    updateMarketLabel();
  }

  /**
   * Package-private static bridges to private methods and fields of a panel, so code elsewhere in
   * the package can reach them; each simply forwards to the given panel.
   */
  static void handleEvent(FlowLineOrderEntryPanel panel, EditorEvent event) {
    panel.handleEvent(event);
  }

  static void updateMainTable(FlowLineOrderEntryPanel panel) {
    panel.updateMainTable();
  }

  static void refreshAllocationRows(FlowLineOrderEntryPanel panel) {
    panel.refreshAllocationRows();
  }

  static void showTableCard(FlowLineOrderEntryPanel panel) {
    panel.cardLayout.show(panel.cardPanel, TABLE_CARD);
  }

  static FlowLineOrderEditor flowLineOf(FlowLineOrderEntryPanel panel) {
    return panel.flowLine;
  }

  static OrderSparseTable mainTableOf(FlowLineOrderEntryPanel panel) {
    return panel.mainTable;
  }

  static void updateMarketLabel(FlowLineOrderEntryPanel panel) {
    panel.updateMarketLabel();
  }

  /**
   * destroyedOf and destroyedFlagOf return the same flag.
   */
  static AtomicBoolean destroyedOf(FlowLineOrderEntryPanel panel) {
    return panel.destroyed;
  }

  static JPanel cardPanelOf(FlowLineOrderEntryPanel panel) {
    return panel.cardPanel;
  }

  static CardLayout cardLayoutOf(FlowLineOrderEntryPanel panel) {
    return panel.cardLayout;
  }

  static FlowLineEditor orderTableOf(FlowLineOrderEntryPanel panel) {
    return panel.orderTable;
  }

  static OrderSparseTable allocationViewOf(FlowLineOrderEntryPanel panel) {
    return panel.allocationView;
  }

  static JLabel hintLabelOf(FlowLineOrderEntryPanel panel) {
    return panel.hintLabel;
  }

  static JTextPane presetPaneOf(FlowLineOrderEntryPanel panel) {
    return panel.presetPane;
  }

  static AtomicBoolean destroyedFlagOf(FlowLineOrderEntryPanel panel) {
    return panel.destroyed;
  }

  /**
   * client and getApplication both return the current client context.
   */
  static ClientContext client() {
    return currentClient();
  }

  static ClientContext getApplication() {
    return currentClient();
  }

  static QuoteSource quoteSourceOf(FlowLineOrderEntryPanel panel) {
    return panel.quoteSource;
  }

  static QuoteSource secondaryQuoteSourceOf(FlowLineOrderEntryPanel panel) {
    return panel.secondaryQuoteSource;
  }

  /**
   * Reaches the private clear-profile handler, which returns early unless the whole allocation row
   * exists.
   */
  static void clearCustomProfile(FlowLineOrderEntryPanel panel) {
    panel.onClearCustomProfileClicked();
  }

  static boolean isUntyped(Attribute attribute) {
    return isNotTypedAttribute(attribute);
  }

  static void recomputeColumnBounds(FlowLineOrderEntryPanel panel) {
    panel.recomputeColumnBounds();
  }

  static FlowLineEditor allocationTableOf(FlowLineOrderEntryPanel panel) {
    return panel.allocationTable;
  }

  /**
   * Changes the flag for every panel, since it is static.
   */
  public static void setFlowFlag(boolean flag) {
    FlowLineOrderEntryPanel.flowFlag = flag;
  }

  public static boolean isFlowFlagSet() {
    return flowFlag;
  }

  public static boolean isFlowFlagClear() {
    return !isFlowFlagSet();
  }

}
