/*
 * Shows execution report rows from an ExecTableModel2 in a Swing table whose columns, renderers
 * and widths come from the model's column settings. Rows can be group rows that expand and
 * collapse. A mouse click is resolved to a model column and dispatched by that column's id, and it
 * then acknowledges any active alerts on the clicked record. Column drags are buffered in a cloned
 * collection and committed on mouse release, while font adjustments rescale the stored widths once
 * and mark them scaled. The constructor registers listeners with the client context's event bus,
 * font manager and column settings, and destroy removes them; the static handle methods at the end
 * let helper listener classes in the package reach the private members.
 */
package talrenex;

import feature.clientqueryengine.ClientQueryPayload;
import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;
import feature.exitstrategy.ShowExitStrategyAction;
import feature.font.FontAdjustment;
import feature.font.FontAdjustmentListener;
import feature.font.FontAdjustmentParameters$Hint;
import feature.font.FontType;
import feature.group.GroupEvent;
import feature.taxoptimizer.ShowTaxOptimizerAction;
import feature.ui.ESGDisplayConfig;
import feature.ui.PageTooltips;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jalrotor.trades.TradeFeatures;

import jclient.ClientContext;
import jclient.FontChangeListener;
import jclient.Order;
import jclient.page.PageLookup;
import jclient.popup.ThemedPopup;

import jcolumn.PriceTextRenderer;
import jcolumn.style.StyleDecoratedRenderer;

import talrenex.ui.ExecRenderers;

import pelbetec.ShowAllocationToolAction;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionProvider;

import ji18n.Language;

import belvalio.event.SettingsListener;

import jtable.basic.ColumnResizeSource;
import jtable.basic.PageColumnModel;
import jtable.basic.TableRegistry;
import jtable.basic.TableSetup;
import jtable.layout.ScalableLayout;

import veldaren.EventUtils;
import veldaren.plaf.ThemeManager;
import veldaren.table.CellActionHandler;

import jutils.Listener;
import jutils.StringUtils;
import jutils.thread.PeriodicTask;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.ConfigurationListener;

import twslaunch.trader.common.Disposable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecReportTable extends PageColumnModel implements ScalableLayout, SelectionProvider, FontAdjustmentListener {
    /**
     * Built once in the static block and shared by every table; setColumnRenderer gives
     * styledRenderer to column id 50 and priceRenderer to column id 6.
     */
    public static final StyleDecoratedRenderer styledRenderer;
    public static final PriceTextRenderer priceRenderer;
    /**
     * applyColumnRenderers pins the check column's minimum and maximum width to the literal 34 and
     * turns off resizing, so the column keeps one fixed width.
     */
    private static final int CHECK_COLUMN_WIDTH = 34;
    private static final Logger LOG = LogManager.getLogger();
    private final FontChangeListener fontListener;
    private final TableColumnModelListener columnModelListener;
    private final Listener<ExecTableColumnCollection> columnsListener;
    private final ConfigurationListener configuration;
    private final SettingsListener settingsListener;
    private final ExecTableModel2 model;
    protected RowPopupMenu popupMenu;
    protected final JMenuItem firstMenuItem;
    protected final JMenuItem secondMenuItem;
    /**
     * Drag buffer: null while no column drag is pending. onColumnMoved clones the settings'
     * collection on the first real move and replays each later move on it, and onMouseReleased
     * writes it back and clears it.
     */
    protected ExecTableColumnCollection savedColumns;
    private CellActionHandler styleCache;
    /**
     * Starts true in the constructor. While false, showPopupMenu still selects the right-clicked
     * row but shows no menu.
     */
    private boolean layoutActive;
    /**
     * Created and started only when the client is online, so destroy checks it for null before
     * stopping it.
     */
    private PeriodicTask refreshTimer;
    /**
     * Created lazily by startRefreshTimer, and only while the trades refresh feature is enabled.
     */
    private TableHeaderWatermark tradesRefresher;
    /**
     * Exists only when the model was grouped at construction time, so every use checks it for null
     * first.
     */
    private RowDecorator rowDecorator;
    /**
     * Page tooltip made on first need in createToolTip and reused afterwards; each new tooltip
     * request switches it off before deciding whether to switch it on again.
     */
    private ESGDisplayConfig tooltip;
    private ThemedPopup contextMenu;
    private Disposable headerMenu;
    private HeaderRenderer headerRenderer;
    private JLabel statusLabel;
    private PriceClickListener cellListener;

    /**
     * Action of the row decorator. It works on the single selected row and opens the allocation
     * tool only when that index lies inside the row list and the row is allocatable. With no
     * selection, a stale index or a row that is not allocatable, it shows a warning message
     * instead.
     */
    private void openAllocationTool(final ActionEvent e) {
        int row = this.getSelectedRow();
        boolean handled = false;
        final ExecRowList rows = this.getExecModel().getRowList();
        if (row >= 0 && row < rows.size()) {
            final PortfolioRow item = rows.getRow(row);
            // The assignment inside the condition records the allocatable result, so the warning
            // below appears exactly when no tool was opened.
            if (handled = ShowAllocationToolAction.isAllocatable(item)) {
                this.rowDecorator.handleAction(e);
                ShowAllocationToolAction.open(getClientContext(), item, this);
            }
        }
        if (!handled) {
            final String title = Language.getString("AOT_selection_warning");
            // The flag passed to showMessage is the negation of the dialog default setting.
            final boolean newStyle = !StringUtils.getDialogDefault();
            StringUtils.showMessage(this, title, 1, newStyle);
        }
    }

    /** The column settings of the table, which its header popup resets, hides columns of and saves. */
    public ExecTableColumnMgr getColumnControl() {
        return this.getExecModel().getColumnSettings();
    }

    public ExecTableModel2 getExecModel() {
        return this.model;
    }

    /** The model the table's rows come from, as getExecModel. */
    public ExecTableModel2 getRowSource() {
        return getExecModel();
    }

    public void registerFontListeners() {
        // These are the same two TRADE_LOG registrations the constructor makes when it finds a
        // parent frame, one for the change handler and one for the table as
        // FontAdjustmentListener; destroy removes them.
        getClientContext().getFontManager().addListener(FontType.TRADE_LOG, this.fontListener);
        getClientContext().getFontManager().addListener(FontType.TRADE_LOG, this);
    }

    protected static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /**
     * Builds a fresh menu on each call with the tax optimizer and exit strategy items, plus a
     * separator and a Customize item while a customize action is set. The items are fixed when the
     * menu is built, so a changed action needs a rebuild.
     */
    private RowPopupMenu createPopupMenu() {
        final RowPopupMenu menu = new ExecRowPopupMenu(this, this, this.model);
        menu.add(this.firstMenuItem);
        menu.add(this.secondMenuItem);
        if (this.customizeAction != null) {
            menu.addSeparator();
            menu.add(new JMenuItem(this.customizeAction));
        }
        return menu;
    }

    /** The action of the popup's "Customize" item; null while the table offers none. */
    private trader.action.ActionBase customizeAction;

    /** The table's popup offers a "Customize" item that runs the action; null removes the item. */
    public void setCustomizeAction(trader.action.ActionBase action) {
        this.customizeAction = action;
        // Dropping the cached menu makes showPopupMenu rebuild it on the next right click, with or
        // without the Customize item.
        clearPopupMenu();
    }

    public trader.action.ActionBase getCustomizeAction() {
        return this.customizeAction;
    }

    public void clearPopupMenu() {
        this.popupMenu = null;
    }

    private void initStatusLabel() {
        (this.statusLabel = new JLabel()).setOpaque(false);
        this.statusLabel.setText(Tags.ROWS_STATUS.getText());
        this.statusLabel.setVisible(false);
        this.statusLabel.setFont(this.getFont());
    }

    private void updateStatusLabel() {
        // Runs through handleUpdateStatusLabel. It shows the label only while the row list has
        // rows, and it relies on initStatusLabel having run first.
        this.statusLabel.setVisible(this.model.getRowList().hasRows());
    }

    public JPanel createCenterPanel() {
        // The table sits in the centre. The status label goes on the west of a south sub-panel,
        // and the decorator component goes below it or, when there is no label, directly to the
        // south. The decorator is added only if it exists and the model is still grouped.
        final JPanel panel = ComponentUtils.createPanel(this, "Center");
        final boolean hasExtraComponent = this.rowDecorator != null && this.model.isGrouped();
        if (this.statusLabel != null) {
            final JPanel southPanel = ComponentUtils.createPanel(this.statusLabel, "West");
            if (hasExtraComponent) {
                southPanel.add(this.rowDecorator.getComponent(), "South");
            }
            panel.add(southPanel, "South");
        }
        else if (hasExtraComponent) {
            panel.add(this.rowDecorator.getComponent(), "South");
        }
        return panel;
    }

    public JScrollPane createScrollPane() {
        final JScrollPane pane = new JScrollPane(this.createCenterPanel());
        // Swing sets up a JScrollPane's column header by itself only when the table is the
        // viewport's direct view. Here the view is the surrounding panel, so the header has to be
        // installed explicitly or it would not show.
        pane.setColumnHeaderView(this.getTableHeader());
        return pane;
    }

    CellActionHandler getStyleCache() {
        // Created on first use; onCellClicked hands clicks on column id 50 to it.
        if (this.styleCache == null) {
            this.styleCache = new CellActionHandler();
        }
        return this.styleCache;
    }

    public boolean isLayoutActive() {
        return this.layoutActive;
    }

    public void setCellListener(final PriceClickListener l) {
        this.cellListener = l;
    }

    @Override
    public void onColumnResized(final ColumnResizeSource source) {
        // Only a user drag clears the doubleWidth of every entry in the settings' collection,
        // setting it to 0.0 for as many entries as the view has columns. Programmatic resizes
        // leave those values as they are.
        if (source == ColumnResizeSource.USER) {
            for (int i = 0; i < this.columnModel.getColumnCount(); ++i) {
                this.model.getColumnSettings().getColumns().getColumnInfo(i).doubleWidth(0.0);
            }
        }
    }

    private void onColumnMoved(final TableColumnModelEvent e) {
        // Swing's column model also reports moves with equal indexes while a dragged column is
        // still inside its own slot; the check below ignores those. Example: dragging column 2 to
        // slot 4 arrives as 2→3 and then 3→4, and both are replayed on the clone, so the settings
        // change only once, on release.
        final int fromIndex = e.getFromIndex();
        final int toIndex = e.getToIndex();
        if (fromIndex != toIndex) {
            if (this.savedColumns == null) {
                this.savedColumns = this.model.getColumnSettings().getColumns().clone();
            }
            this.savedColumns.moveColumn(fromIndex, toIndex);
        }
    }

    private ActivityPublisher getParentFrame() {
        // Returns the window ancestor only when it is an ActivityPublisher, and null otherwise.
        // The constructor, destroy paths and getSelections use this to decide how to register and
        // whether to build a group event.
        final Window ancestor = StringUtils.getWindowAncestor(this);
        if (ancestor instanceof ActivityPublisher) {
            return (ActivityPublisher)ancestor;
        }
        return null;
    }

    private void onMouseReleased() {
        // Without a preceding real move there is nothing to commit. After committing, the buffer
        // is cleared so the next drag starts from a fresh clone.
        if (this.savedColumns == null) {
            return;
        }
        this.model.getColumnSettings().setColumns(this.savedColumns);
        this.savedColumns = null;
    }

    public void setLayoutActive(final boolean active) {
        this.layoutActive = active;
    }

    protected void showPopupMenu(final MouseEvent event) {
        // Acts only on the platform's popup trigger. It leaves a multi-row selection alone.
        if (!event.isPopupTrigger()) {
            return;
        }
        if (this.getSelectedRows().length > 1) {
            return;
        }
        final int selectedRow = this.rowAtPoint(event.getPoint());
        if (selectedRow == -1) {
            return;
        }
        // The clicked row becomes the single selection even when the layout is inactive and no
        // menu follows.
        this.setRowSelectionInterval(selectedRow, selectedRow);
        if (!this.isLayoutActive()) {
            return;
        }
        if (this.popupMenu == null) {
            this.popupMenu = this.createPopupMenu();
        }
        // The menu is told about exactly the row under the pointer before it is shown.
        this.popupMenu.setRows(new PortfolioRow[] { this.model.getRowAt(selectedRow) });
        this.popupMenu.show(this, event.getX(), event.getY());
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        // The model's paint state is refreshed after the superclass has painted, on every repaint.
        this.model.getPaintState().refresh();
    }

    public static void applyColumnRenderers(final TableColumnModel localTableColumnModel, final ExecTableColumnCollectionBase columns, final TableCellRenderer defaultRenderer) {
        // Walks the collection in its own order and finds each table column by name through
        // getColumnIndex, which throws IllegalArgumentException when no column has that
        // identifier. It then sets the identifier to the name so saveColumnWidths and
        // updateColumnHeader can find the column again, picks the renderer by column id and sets
        // the preferred width from the stored value.
        for (int i = 0, size = columns.size(); i < size; ++i) {
            final ColumnInfo info = columns.getColumnInfo(i);
            final String name = info.getName();
            final TableColumn column = localTableColumnModel.getColumn(localTableColumnModel.getColumnIndex(name));
            final int colId = info.getColId();
            column.setIdentifier(name);
            setColumnRenderer(column, colId, columns, defaultRenderer);
            column.setPreferredWidth(info.getWidth());
            if (Tags.CHECK_COLUMN.getText().equals(name)) {
                column.setMaxWidth(34);
                column.setMinWidth(34);
                column.setResizable(false);
            }
        }
    }

    private static void setColumnRenderer(final TableColumn column, final int colId, final ExecTableColumnCollectionBase columns, final TableCellRenderer defaultRenderer) {
        // Column id 50 gets styledRenderer, id 6 gets priceRenderer and every other id gets the
        // default renderer passed in.
        switch (colId) {
            case 50: {
                column.setCellRenderer(ExecReportTable.styledRenderer);
                break;
            }
            case 6: {
                column.setCellRenderer(ExecReportTable.priceRenderer);
                break;
            }
            default: {
                column.setCellRenderer(defaultRenderer);
                break;
            }
        }
    }

    public void applyColumnLayout() {
        // Called after any change to stored widths, such as in scaleColumns,
        // setDefaultColumnWidths and the constructor, so that the view picks the change up.
        applyColumnRenderers(this.getColumnModel(), this.model.getColumnCollection(), ExecRenderers.DEFAULT);
        TableSetup.apply(this, false);
    }

    public void saveColumnWidths() {
        // Copies each view column's current on-screen width back into the model. It goes in view
        // order but resolves the collection index by identifier, so a reordered column still
        // stores its width on its own entry.
        final ExecTableColumnCollection columns = this.model.getColumnCollection();
        final TableColumnModel localTableColumnModel = this.getColumnModel();
        for (int i = 0; i < localTableColumnModel.getColumnCount(); ++i) {
            final TableColumn column = localTableColumnModel.getColumn(i);
            // The column identifier is matched against the collection by name; applyColumnRenderers
            // sets it to the collection name, so renamed headers do not affect the lookup.
            final int colIndex = columns.indexOf((String)column.getIdentifier());
            final int width = column.getWidth();
            this.model.setColumnWidth(colIndex, width);
        }
    }

    public void updateColumnHeader(final ExecColumn column, final String name) {
        // Acts only when the column's id, compared as a string (id 25 is matched as "25"), appears
        // among the collection's ids. The header text is replaced, and the header repainted, only
        // when the text actually differs.
        final ExecTableModel2 model = this.getExecModel();
        final String[] ids = model.getColumnCollection().getIds();
        if (StringUtils.contains(ids, String.valueOf(column.getId()))) {
            final String colName = column.toColumnInfo(true).getName();
            final TableColumnModel localTableColumnModel = this.getColumnModel();
            final TableColumn tableColumn = localTableColumnModel.getColumn(localTableColumnModel.getColumnIndex(colName));
            final Object existingName = tableColumn.getHeaderValue();
            if (!StringUtils.equalsSafe(existingName, name)) {
                tableColumn.setHeaderValue(name);
                this.getTableHeader().repaint();
            }
        }
    }

    public ColumnInfo getColumnInfoAt(final MouseEvent event) {
        // The x position is mapped to a view column and then to a model index, because the
        // collection is indexed by model position.
        final int ci = this.columnModel.getColumnIndexAtX(event.getX());
        final int modelIndex = this.convertColumnIndexToModel(ci);
        return this.getExecModel().getColumnCollection().getColumnInfo(modelIndex);
    }

    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        // The model's cell decorator gets the last word on every rendered cell and is told whether
        // that cell is selected.
        final Component comp = super.prepareRenderer(renderer, row, column);
        return this.model.getCellDecorator().decorate(this, comp, row, column, this.isCellSelected(row, column));
    }

    public ExecReportTable(final ExecTableModel2 model) {
        this(model, null);
    }

    public ExecReportTable(final ExecTableModel2 model, final TableColumnModel columnModel) {
        // Order matters here: the model field is set before applyColumnLayout reads it, and
        // setTable gives the model its back reference. Font listeners register with the parent
        // frame when there is one, and otherwise under getFontType. Online clients also get the
        // status label, a 1000 ms refresh task and a model listener. The popup is built eagerly,
        // and a row decorator is built when the model is grouped.
        super(model, columnModel);
        this.firstMenuItem = new JMenuItem(Tags.TAX_OPTIMIZER.getText());
        this.secondMenuItem = new JMenuItem(Tags.EXIT_STRATEGY.getText());
        this.layoutActive = true;
        this.fontListener = new FontChangeHandler(this);
        this.columnModelListener = new ColumnModelHandler(this);
        this.columnsListener = new ColumnsHandler(this);
        this.configuration = new ConfigHandler(this);
        this.model = model;
        model.setTable(this);
        this.getTableHeader().setReorderingAllowed(true);
        this.headerRenderer = new HeaderRenderer();
        this.getTableHeader().setDefaultRenderer(this.headerRenderer);
        this.setBackground(ThemeManager.getTheme().getBackgroundColor());
        this.applyColumnLayout();
        ComponentUtils.initComponent(this);
        model.getColumnSettings().addListener(this.columnsListener);
        ComponentUtils.finishComponent(this);
        TableSetup.apply(this, false);
        this.addMouseListener(new ClickListener(this));
        this.addKeyListener(new ArrowKeyListener(this));
        // Registers the table only if it is not already in the registry.
        if (!TableRegistry.isRegistered(this)) {
            TableRegistry.register(this);
        }
        getClientContext().getEventBus().addListener(this.configuration);
        this.initHeaderListener();
        this.getColumnModel().addColumnModelListener(this.columnModelListener);
        final ActivityPublisher pub = this.getParentFrame();
        if (pub != null) {
            pub.register(this.fontListener);
            getClientContext().getFontManager().addListener(FontType.TRADE_LOG, this.fontListener);
            getClientContext().getFontManager().addListener(FontType.TRADE_LOG, this);
        }
        else {
            // getFontType returns TRADE_LOG here, so both branches register the same font type
            // unless a subclass overrides it; only the frame branch also registers with the
            // publisher.
            getClientContext().getFontManager().addListener(this.getFontType(), this.fontListener);
            getClientContext().getFontManager().addListener(this.getFontType(), this);
        }
        this.settingsListener = new SettingsHandler(this);
        getClientContext().getEventBus().getAccountEvents().addListener(this.settingsListener);
        this.addMouseMotionListener(new ColumnCursorHandler(this));
        final boolean offline = getClientContext().isOffline();
        if (!offline) {
            this.initStatusLabel();
            (this.refreshTimer = PeriodicTask.create(1000, new RefreshTask(this))).start();
            model.addTableModelListener(new ModelListener(this));
        }
        // Built after the two menu items exist, because createPopupMenu adds them.
        this.popupMenu = this.createPopupMenu();
        this.firstMenuItem.addActionListener(this::onTaxOptimizerAction);
        this.secondMenuItem.addActionListener(this::onExitStrategyAction);
        if (model.isGrouped()) {
            // Whether the table is grouped is decided once here; a later change to grouping does
            // not create or remove the decorator.
            this.rowDecorator = new RowDecorator(this::openAllocationTool);
        }
    }

    public void startRefreshTimer() {
        // Does nothing while the feature is off. The watermark is created once and updated on
        // every call.
        if (TradeFeatures.isTradesRefreshEnabled()) {
            if (this.tradesRefresher == null) {
                this.tradesRefresher = new TableHeaderWatermark(this);
            }
            this.tradesRefresher.update();
        }
    }

    public void stopRefreshTimer() {
        // Disposes the watermark but keeps the reference, so a later startRefreshTimer updates the
        // same instance.
        if (this.tradesRefresher == null) {
            return;
        }
        this.tradesRefresher.dispose();
    }

    private void initHeaderListener() {
        // The same header listener is given to the header menu, which destroy later tears down.
        final HeaderMouseListener listener = new HeaderMouseListener(this);
        this.getTableHeader().addMouseListener(listener);
        this.headerMenu = new HeaderMenu(this, listener);
    }

    private void onCellClicked(final MouseEvent event) {
        // Both the column and the row under the point must exist. The view column is converted to
        // a model column to find the column info, and the info's id picks the action: 0 toggles
        // expansion, 1 tries the model's click handler, 25 sends a price, 50 goes to the style
        // handler and 118 flips the mark. Afterwards active alerts are acknowledged.
        final Point point = event.getPoint();
        final int viewColumn = this.columnAtPoint(point);
        if (viewColumn == -1) {
            return;
        }
        final int rowIndex = this.rowAtPoint(point);
        if (rowIndex == -1) {
            return;
        }
        final int modelColumn = this.convertColumnIndexToModel(viewColumn);
        final ColumnInfo info = this.getExecModel().getColumnCollection().getColumnInfo(modelColumn);
        if (info == null) {
            return;
        }
        final int colId = info.getColId();
        final PortfolioRow execRow = this.getExecModel().getRow(rowIndex);
        switch (colId) {
            case 0: {
                this.toggleRow(rowIndex);
                break;
            }
            case 1: {
                if (this.getExecModel().handleCellClick(modelColumn, rowIndex, event)) {
                    // A click the model handles is consumed, and then no liquidation query is
                    // started.
                    EventUtils.consume(event);
                }
                else if (execRow.getItem().isLiquidation() && getClientContext().getServices().getQueryEngine().isAvailable()) {
                    getClientContext().runQuery(Tags.EXPLAIN_LIQUIDATION_TITLE.getText(), Tags.EXPLAIN_LIQUIDATION_PROMPT.getText(),
                            CQEServices.QueryType.EXPLAIN_LIQUIDATION, new ClientQueryPayload().forAccount(execRow.getItem().getAccount()));
                }
                break;
            }
            case 25: {
                // Price clicks need the order setting enabled, a row and a registered listener.
                if (getClientContext().getEventBus().getSettings().getOrderSettings().isPriceClickEnabled()
                        && execRow != null && this.cellListener != null) {
                    if (execRow.getItem().hasTwoPrices()) {
                        // getCellRect without spacing gives the bounds used for the split.
                        // Example: a cell at x 100 and width 80 splits at 140, so x 139 sends
                        // getPrice and x 140 sends getSecondPrice.
                        final Rectangle cellRect = this.getCellRect(rowIndex, viewColumn, false);
                        // the left half of the cell picks the first price, the right half the second one
                        if (point.getX() < cellRect.x + cellRect.width / 2) {
                            this.cellListener.onPriceClicked(execRow.getItem().getPrice());
                        }
                        else {
                            this.cellListener.onPriceClicked(execRow.getItem().getSecondPrice());
                        }
                    }
                    else {
                        this.cellListener.onPriceClicked(execRow.getItem().getPrice());
                    }
                }
                break;
            }
            case 50: {
                this.getStyleCache().handleClick(this, true, execRow, event);
                break;
            }
            case 118: {
                execRow.setMarked(!execRow.isMarked());
                // Revalidate and repaint make the flipped mark show at once.
                this.revalidate();
                this.repaint();
                break;
            }
            default: {
                break;
            }
        }
        if (execRow == null) {
            return;
        }
        final boolean group = execRow.isGroup();
        // a click on the expand column of a group row only toggles it
        if (colId == 0 && group) {
            return;
        }
        final ExecRecord record = execRow.getItem();
        // Only records that have an alert which is still active are acknowledged, both in the
        // model and with the alert service, keyed by record id.
        if (!record.hasAlert() || !record.isAlertActive()) {
            return;
        }
        this.model.acknowledgeAlert(record);
        getClientContext().getServices().getAlertService().acknowledge(record.getId());
        if (group) {
            // For a group row, each child with an active alert is acknowledged the same way; the
            // raw iterator's elements are cast to ExecRecord.
            final Iterator iterator = execRow.getChildItems().iterator();
            while (iterator.hasNext()) {
                final ExecRecord child = (ExecRecord) iterator.next();
                if (child.hasAlert() && child.isAlertActive()) {
                    this.model.acknowledgeAlert(child);
                    getClientContext().getServices().getAlertService().acknowledge(child.getId());
                }
            }
        }
    }

    private void toggleRowAt(final MouseEvent event) {
        this.toggleRow(this.rowAtPoint(event.getPoint()));
    }

    private void toggleRow(final int rowIndex) {
        // Expands a collapsed row or collapses an expanded one without moving the selection (both
        // flags false), then refreshes the owner. A missing row changes nothing and skips the
        // refresh.
        final PortfolioRow execRow = this.getExecModel().getRow(rowIndex);
        if (execRow == null) {
            return;
        }
        if (!execRow.isExpanded()) {
            this.expandRow(rowIndex, false);
        }
        else {
            this.collapseRow(rowIndex, false);
        }
        this.refreshOwner();
    }

    private void expandRow(final int rowIndex, final boolean selectNext) {
        // For a collapsed row, the model must accept the expansion; ExpandTask then runs through
        // afterUpdate once the model has updated. For a row already expanded and with selectNext,
        // the selection moves one row down unless the row is last. Example: with 10 rows, row 3
        // selects 4, while row 9 stays put.
        if (rowIndex < 0) {
            return;
        }
        final PortfolioRow execRow = this.getExecModel().getRow(rowIndex);
        if (execRow == null) {
            return;
        }
        if (!execRow.isExpanded()) {
            if (!this.getExecModel().expand(execRow, true)) {
                return;
            }
            this.getExecModel().afterUpdate(new ExpandTask(this, execRow));
            return;
        }
        if (!selectNext) {
            return;
        }
        if (rowIndex < this.getExecModel().getRowCount() - 1) {
            this.getSelectionModel().setSelectionInterval(rowIndex + 1, rowIndex + 1);
        }
    }

    private void collapseRow(final int rowIndex, final boolean selectParent) {
        // When the model collapses the row, that row is selected. Otherwise, with selectParent,
        // the scan starts at the row itself and goes upward. Example: row 7 not collapsible, rows
        // 6 and 5 collapsed and row 4 expanded gives row 4 as the selection.
        if (rowIndex < 0) {
            return;
        }
        if (this.getExecModel().collapse(rowIndex)) {
            this.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            return;
        }
        if (!selectParent) {
            return;
        }
        // select the nearest expanded row above
        for (int i = rowIndex; i >= 0; --i) {
            final PortfolioRow candidate = this.model.getRowAt(i);
            if (candidate != null && candidate.isExpanded()) {
                this.getSelectionModel().setSelectionInterval(i, i);
                break;
            }
        }
    }

    private void refreshOwner() {
        // Does nothing when either the model or its owner is missing.
        if (this.getExecModel() == null) {
            return;
        }
        final ExecTableOwner owner = this.getExecModel().getOwner();
        if (owner == null) {
            return;
        }
        owner.refresh();
    }

    @Override
    public void destroy() {
        final ClientContext context = getClientContext();
        if (this.contextMenu != null) {
            this.contextMenu.destroy();
        }
        if (this.headerMenu != null) {
            this.headerMenu.destroy();
        }
        if (this.settingsListener != null) {
            context.getEventBus().getAccountEvents().removeListener(this.settingsListener);
        }
        context.getFontManager().removeListener(FontType.TRADE_LOG, this);
        this.model.getColumnSettings().removeListener(this.columnsListener);
        context.getEventBus().removeListener(this.configuration);
        final ActivityPublisher pub = context.getSessionState().getWindowState().getActiveWindow();
        if (pub != null) {
            pub.unregister(this.fontListener);
            context.getFontManager().removeListener(FontType.TRADE_LOG, this.fontListener);
            context.getFontManager().removeListener(FontType.TRADE_LOG, this);
        }
        else {
            context.getFontManager().removeListener(this.getFontType(), this.fontListener);
            context.getFontManager().removeListener(this.getFontType(), this);
        }
        this.getColumnModel().removeColumnModelListener(this.columnModelListener);
        if (this.refreshTimer == null) {
            return;
        }
        this.refreshTimer.destroy();
    }

    public void copySelectedToClipboard() {
        // Builds tab-separated text in view column order with one line per selected row.
        // getValueAt takes view indexes, and StringBuffer writes a null value as "null". Example:
        // two rows of three cells give "a\tb\tc\nd\te\tf\n"; the selection object is also passed
        // as the clipboard owner.
        final StringBuffer buf = new StringBuffer();
        final int[] selectedRows = this.getSelectedRows();
        for (int columnCount = this.getColumnCount(), selectedRowCount = this.getSelectedRowCount(), row = 0, j = selectedRowCount; row < j; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                buf.append(this.getValueAt(selectedRows[row], col));
                if (col < columnCount - 1) {
                    buf.append("\t");
                }
            }
            buf.append("\n");
        }
        final StringSelection selection = new StringSelection(buf.toString());
        final Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        c.setContents(selection, selection);
    }

    @Override
    public String getToolTipText(final MouseEvent event) {
        // Both the row and the column under the pointer must exist. Only the column is converted
        // to a model index before the model builds the text.
        final int rowIndex = this.rowAtPoint(event.getPoint());
        if (rowIndex == -1) {
            return null;
        }
        final int colIndex = this.columnAtPoint(event.getPoint());
        if (colIndex == -1) {
            return null;
        }
        final int realColumn = this.convertColumnIndexToModel(colIndex);
        return this.getExecModel().getToolTipText(rowIndex, realColumn, event);
    }

    @Override
    public JToolTip createToolTip() {
        // When the model has a page lookup whose tooltip is visible, the page tooltip, keyed by
        // the page id as a string, is reused and switched on. Otherwise the superclass tooltip is
        // returned and the page tooltip stays off.
        if (this.tooltip != null) {
            this.tooltip.setActive(false);
        }
        final PageLookup pl = this.model.getPageLookup();
        if (pl != null && pl.isTooltipVisible()) {
            if (this.tooltip == null) {
                this.tooltip = PageTooltips.create(this, String.valueOf(pl.getPageId()));
            }
            this.tooltip.setActive(true);
            return this.tooltip;
        }
        return super.createToolTip();
    }

    @Override
    public Point getToolTipLocation(final MouseEvent event) {
        // The position computed by PageLookup wins when it returns one; otherwise the superclass
        // decides.
        final PageLookup rectHolder = this.model.getPageLookup();
        final Point rect = PageLookup.locateTooltip(rectHolder, event, this);
        if (rect != null) {
            return rect;
        }
        return super.getToolTipLocation(event);
    }

    public void applyFont(final Font font) {
        // Header, table and header renderer take the font first, so that updateRowHeight measures
        // with it. The status label and decorator are updated only when they exist.
        this.getTableHeader().setFont(font);
        this.setFont(font);
        this.headerRenderer.setHeaderFont(font);
        this.updateRowHeight();
        if (this.statusLabel != null) {
            this.statusLabel.setFont(font);
        }
        if (this.rowDecorator == null) {
            return;
        }
        this.rowDecorator.applyFont(font);
    }

    @Override
    public void setDefaultRenderer(final Class<?> columnClass, final TableCellRenderer renderer) {
        super.setDefaultRenderer(columnClass, renderer);
    }

    protected void updateFont(final Font font) {
        this.applyFont(font);
        if (this.rowDecorator == null) {
            return;
        }
        this.rowDecorator.applyFont(font);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        // Supplies the table's own header class, built over the current column model.
        return new ExecTableHeader(this, this.columnModel);
    }

    @Override
    public void setThemeKey(final String key) {
        // The context popup is kept on the same theme key as the table.
        if (this.contextMenu != null) {
            this.contextMenu.getPopup().setThemeKey(key);
        }
        super.setThemeKey(key);
    }

    public void setContextMenu(final WindowAction action) {
        // Any earlier menu is destroyed before the replacement is made, and the new popup takes
        // the table's current theme key.
        if (this.contextMenu != null) {
            this.contextMenu.destroy();
        }
        this.contextMenu = new ContextPopupMenu(this, action);
        this.contextMenu.getPopup().setThemeKey(this.getThemeKey());
    }

    public void setDefaultColumnWidths() {
        // Returns early when the settings' collection is empty. Otherwise the model collection's
        // column at position 1 gets width 250, the settings' widths are flagged initialized and
        // the layout is reapplied.
        ExecTableColumnCollection columns = this.model.getColumnSettings().getColumns();
        if (columns.isEmpty()) {
            return;
        }
        columns = this.model.getColumnCollection();
        final ColumnInfo position = columns.getColumnAt(1);
        if (position == null) {
            return;
        }
        position.setWidth(250);
        this.model.getColumnSettings().getColumns().setWidthsInitialized(true);
        this.applyColumnLayout();
    }

    public void scaleColumns(final float scaleFactor) {
        // Each width is multiplied and truncated toward zero; for example, 105 × 0.9 = 94.5 gives
        // 94. The layout is then reapplied so the view shows the new widths.
        for (int i = 0, n = this.model.getColumnCount(); i < n; ++i) {
            final ColumnInfo info = this.model.getColumnCollection().getColumnInfo(i);
            info.setWidth((int)(info.getWidth() * scaleFactor));
        }
        this.applyColumnLayout();
    }

    public void fitColumnsToWidth(final int contentWidth) {
        // The factor is the target width divided by the stored total, in float arithmetic.
        // Example: widths 200 and 300 sum to 500, and a content width of 750 gives 1.5, so 300 and
        // 450.
        final float totalColumnWidth = this.getTotalColumnWidth();
        final float scaleFactor = contentWidth / totalColumnWidth;
        this.scaleColumns(scaleFactor);
    }

    private int getTotalColumnWidth() {
        // Sums the stored widths from the settings' collection over the model's column count.
        int sum = 0;
        for (int i = 0, n = this.model.getColumnCount(); i < n; ++i) {
            sum += this.model.getColumnSettings().getColumns().getColumnInfo(i).getWidth();
        }
        return sum;
    }

    @Override
    public void layoutToFitIfNotScaled(final int contentWidth) {
        // The table fits only once. A collection already marked scaled is just re-marked, and
        // fitting also needs autoResizeMode 0, which is JTable.AUTO_RESIZE_OFF. Either way the
        // collection ends up marked scaled.
        if (this.model.getColumnSettings().getColumns().isScaled()) {
            this.markScaled();
            return;
        }
        if (this.getAutoResizeMode() == 0) {
            this.fitColumnsToWidth(contentWidth);
        }
        this.markScaled();
    }

    @Override
    public void markScaled() {
        this.model.getColumnSettings().getColumns().setScaled(true);
    }

    protected FontType getFontType() {
        // Used for font registration by the constructor and destroy when there is no parent frame
        // or active window; subclasses may return another type.
        return FontType.TRADE_LOG;
    }

    static {
        // The styled renderer applies its colour as the foreground.
        styledRenderer = new StyleDecoratedRenderer() {
            @Override
            public void applyColor(final Color c) {
                this.setForeground(c);
            }
        };
        priceRenderer = new PriceTextRenderer();
    }

    @Override
    public HotkeySelection2[] getSelections(final HotkeySelection context) {
        // Returns an empty array with no selection or a stale index. Otherwise it returns one
        // element: a group event built from the row's key, account, EXECUTIONS, the window's group
        // selection and the publisher's display id, or null when the table has no publisher.
        final int selectedRow = this.getSelectedRow();
        if (selectedRow == -1) {
            return new HotkeySelection2[0];
        }
        final ExecRowList rows = this.getExecModel().getRowList();
        if (rows.size() > selectedRow) {
            final PortfolioRow row = rows.getRow(selectedRow);
            final Window window = GroupSelector.getWindow(this);
            final ActivityPublisher pub = this.getParentFrame();
            HotkeySelection2 grp = null;
            if (pub != null) {
                grp = new GroupEvent(row.getRecordKey(), row.getItem().getAccount(), Order.EXECUTIONS, GroupSelector.getSelection(window), window, pub.getDisplayId());
            }
            return new HotkeySelection2[] { grp };
        }
        return new HotkeySelection2[0];
    }

    @Override
    public void onFontAdjusted(final FontAdjustment fontUpdate) {
        // With SKIP_SCALED_LAYOUT, columns already scaled are left alone; otherwise the widths are
        // multiplied by the adjustment's scale, for example 100 × 1.2 gives 120. Any path that
        // rescales then marks the collection scaled.
        if (fontUpdate.hasHint(FontAdjustmentParameters$Hint.SKIP_SCALED_LAYOUT)) {
            if (this.model.getColumnSettings().getColumns().isScaled()) {
                return;
            }
            this.scaleColumns(fontUpdate.getParameters().getScale());
        }
        else {
            this.scaleColumns(fontUpdate.getParameters().getScale());
        }
        this.model.getColumnSettings().getColumns().setScaled(true);
    }

    private void onExitStrategyAction(final ActionEvent e) {
        // Needs a selected row inside the model's row count and a non-null row, then asks for that
        // row's instrument with this table as selection context.
        if (this.getSelectedRow() < 0) {
            return;
        }
        if (this.getExecModel().getRowCount() <= this.getSelectedRow()) {
            return;
        }
        final PortfolioRow selectedRow = this.getExecModel().getRowAt(this.getSelectedRow());
        if (selectedRow == null) {
            return;
        }
        ShowExitStrategyAction.selectInstrument(selectedRow.getRecordKey(), SelectionContext.forTable(this));
    }

    private void onTaxOptimizerAction(final ActionEvent e) {
        // Uses the same guards as the exit strategy action, then shows the tax optimizer for the
        // row's key with the flag set to true.
        if (this.getSelectedRow() < 0) {
            return;
        }
        if (this.getExecModel().getRowCount() <= this.getSelectedRow()) {
            return;
        }
        final PortfolioRow selectedRow = this.getExecModel().getRowAt(this.getSelectedRow());
        if (selectedRow == null) {
            return;
        }
        ShowTaxOptimizerAction.show(selectedRow.getRecordKey(), SelectionContext.forTable(this), true);
    }

    // Entry points for the table's helper listeners in this package.

    static void handleColumnMoved(final ExecReportTable table, final TableColumnModelEvent event) {
        table.onColumnMoved(event);
    }

    static ExecTableModel2 modelOf(final ExecReportTable table) {
        return table.model;
    }

    static void handleToggleRowAt(final ExecReportTable table, final MouseEvent event) {
        table.toggleRowAt(event);
    }

    static void handleCellClicked(final ExecReportTable table, final MouseEvent event) {
        table.onCellClicked(event);
    }

    static void handleCollapseRow(final ExecReportTable table, final int rowIndex, final boolean selectParent) {
        table.collapseRow(rowIndex, selectParent);
    }

    static void handleRefreshOwner(final ExecReportTable table) {
        table.refreshOwner();
    }

    static void handleExpandRow(final ExecReportTable table, final int rowIndex, final boolean selectNext) {
        table.expandRow(rowIndex, selectNext);
    }

    static ConfigurationListener configurationOf(final ExecReportTable table) {
        return table.configuration;
    }

    static TableColumnModel columnModelOf(final ExecReportTable table) {
        // Exposes JTable's protected column model field to the helper listeners.
        return table.columnModel;
    }

    static void handleUpdateStatusLabel(final ExecReportTable table) {
        table.updateStatusLabel();
    }

    static PeriodicTask refreshTimerOf(final ExecReportTable table) {
        // Null when the client was offline at construction.
        return table.refreshTimer;
    }

    static Logger logger() {
        return ExecReportTable.LOG;
    }

    static void handleMouseReleased(final ExecReportTable table) {
        table.onMouseReleased();
    }
}
