package feature.blotter.tickets.history;

import jalrotor.trades.CancelAction2;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.MultiTextRenderer;
import jcolumn.PriceTextRenderer;
import jcolumn.IconRenderer;
import jcolumn.ColorStyle;
import jcolumn.Styled;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import talrenex.ColumnInfo;
import talrenex.ExecSortKey;
import talrenex.ExecTableColumnCollectionBase;
import talrenex.ExecTableColumnMgr;
import talrenex.StringValueLookup;
import talrenex.ExecColumnModel;
import talrenex.DataRow;
import talrenex.ColumnLayout;
import talrenex.FixMessage;
import talrenex.ExecReportTable;
import talrenex.history.EventReport;
import talrenex.history.HistoryQuery;
import talrenex.history.HistoryEvent;
import talrenex.history.TicketHistoryEntry;

import jfix.FixOrderStatusRequest;
import jfix.FixRequest;

import syvivio.OrderType;

import talnozo.Fraction;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.RowKey;
import jutils.StringUtils;
import jutils.CalendarDate;
import jutils.thread.DeferredQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * 
 * Provides the table model for {@linkplain HistoryTable}.
 *
 */
abstract class TicketHistoryTableModel extends AbstractTableModel implements ExecColumnModel<ExecTableColumnCollectionBase>, Styled {
    private static final Logger LOG = LogManager.getLogger(TicketHistoryTableModel.class);

    /**
     * Backing list for the table; the view row index is used directly as the list index, so rows
     * are never sorted or filtered here.
     */
    final List<HistoryEntryRow> rows;
    /**
     * Cached entries grouped by row key; loadHistory replays the groups in ascending key order.
     */
    ConcurrentSkipListMap<RowKey, List<TicketHistoryEntry>> rowsByKey = new ConcurrentSkipListMap<>();

    /**
     * One sort key instance is returned for every column.
     */
    private final ExecSortKey sortKey = new ExecSortKey(10, true);

    private final ExecTableColumnMgr columnMgr;

    /**
     * This initializer runs before the constructor body, so columnMgr and rows are still null
     * while createColumnLayout runs; an override must not use them.
     */
    private final ColumnLayout<ExecTableColumnCollectionBase> columnLayout = createColumnLayout();

    private final StringValueLookup cellValueSource = new StringValueLookup();

    private WintabColorSchemaStyle colorScheme;

    private boolean batching;

    HistoryQuery eventFilter = HistoryQuery.defaultQuery();

    private final PendingChanges listener = new HistoryPendingChanges(this);
    /**
     * Listener changes, refreshes, updates and single entries all go through this queue rather
     * than touching the model directly.
     */
    private final DeferredQueue<PendingChanges> updateQueue = new DeferredQueue<>(100, new DeferredUpdate(this));

    /**
     * Only the most recent subscription is kept; each subscribe call replaces it.
     */
    private FixOrderStatusRequest lastRequest;

    /**
     * 
     *
     * @return the column collection.
     * 
     * @see #getColumnInfo(int)
     * @see #getColumnCount()
     * @see #getColumnName(int)
     */
    protected ExecTableColumnCollectionBase getColumnCollection() {
        return columnMgr.getCollection();
    }

    /**
     * 
     *
     * @return a reference to the column manager for the columns displayed in the table.
     */
    public ExecTableColumnMgr getColumnMgr() {
        return columnMgr;
    }

    @Override
    public ColumnInfo getColumnInfo(final int viewIndex) {
        return getColumnCollection().columnAt(viewIndex);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * 
     *
     * @param row view row index
     * @return the history item at the given row index.
     */
    public TicketHistoryEntry getHistoryItem(final int row) {
        return getRow(row).getEntry();
    }

    /**
     * 
     *
     * @param row view row index
     * @return the table row at the given position.
     */
    public HistoryEntryRow getRow(final int row) {
        return rows.get(row);
    }

    public int getEntryCount() {
        // This is the length of CancelAction2.ENTRIES, not the number of rows; use getRowCount for
        // rows.
        return CancelAction2.ENTRIES.length;
    }

    @Override
    public ExecSortKey getSortKey(final int viewIndex) {
        // viewIndex is ignored, so every column shares the same sort key.
        return sortKey;
    }

    @Override
    public String getColumnName(final int viewIndex) {
        return getColumnInfo(viewIndex).getName();
    }

    @Override
    public int getColumnCount() {
        return getColumnCollection().size();
    }

    @Override
    public ColumnLayout<ExecTableColumnCollectionBase> getLayout() {
        return columnLayout;
    }

    @Override
    public ColorStyle style() {
        // The column manager doubles as the color style.
        return columnMgr;
    }

    /**
     * 
     *
     * @param batching the updating flag.
     */
    public void setBatching(final boolean batching) {
        // Only stored here; nothing in this class reads it.
        this.batching = batching;
    }

    /**
     * Creates a new model with the given column manager and color scheme.
     * 
     * @param columns the column manager.
     * @param cs the color scheme.
     */
    public TicketHistoryTableModel(final ExecTableColumnMgr columns, final WintabColorSchemaStyle cs) {
        this.columnMgr = columns;
        this.rows = new ArrayList<>();
        this.colorScheme = cs;
    }

    protected abstract void onBatchUpdateEnd();

    protected abstract void onBatchUpdateBegin();

    /**
     * 
     *
     * @return the application context implementation.
     */
    protected static ClientContext getAppContext() {
        return ClientContext.getInstance();
    }

    /**
     * 
     *
     * @return the column layout calculator and styling provider.
     */
    protected ColumnLayout<ExecTableColumnCollectionBase> createColumnLayout() {
        return new HistoryCellStyler(this);
    }

    /**
     * 
     *
     * @param listener the handler for incoming events.
     * @param lookupID the associated lookup
     * @return the started request, also kept as the last request.
     */
    public FixOrderStatusRequest subscribeToOrders(final Consumer<HistoryEvent> listener, final String lookupID) {
        // The request is stored and returned in one step, replacing any earlier request.
        return lastRequest = getAppContext().getServiceFacade().getHistoryService().getOrderQueries().subscribeOrders(listener, lookupID);
    }

    /**
     * 
     *
     * @param listener the handler for incoming events.
     * @param lookupID the associated lookup ID
     * @return the started request, also kept as the last request.
     */
    public FixOrderStatusRequest subscribeToExecutions(final Consumer<HistoryEvent> listener, final String lookupID) {
        return lastRequest = getAppContext().getServiceFacade().getHistoryService().getOrderQueries().subscribeExecutions(listener, lookupID);
    }

    /**
     * Queues the installation of a listener with the given query.
     * 
     * @param listener the handler.
     * @param query the query the events have to match.
     */
    public void addFilteredListener(final Consumer<HistoryEvent> listener, final HistoryQuery query) {
        updateQueue.add(this.listener.addListener(listener, query));
    }

    /**
     * Queues the removal of a listener with the given query.
     * 
     * @param listener the handler to be removed.
     * @param query the query the listener was installed with.
     */
    public void removeFilteredListener(final Consumer<HistoryEvent> listener, final HistoryQuery query) {
        updateQueue.add(this.listener.removeListener(listener, query));
    }

    @Override
    public Object getValueAt(final int rowIndex, final int viewIndex) {
        // The view index is mapped to a data column ID, which is what getCellValue switches on.
        return getCellValue(getRow(rowIndex), getColumnCollection().columnAt(viewIndex).getColId());
    }

    /**
     * Creates a tooltip for the given cell position.
     * 
     * @param rowIndex the view row index.
     * @param vCol the view column index.
     * @param event the mouse event.
     * @return the cell text if there is any, otherwise the tooltip of the column.
     * 
     * @see #getCellText(HistoryEntryRow, int)
     */
    public String getCellTooltip(final int rowIndex, final int vCol, final MouseEvent event) {
        final ColumnInfo info = getColumnInfo(vCol);
        final HistoryEntryRow row = rows.get(rowIndex);
        String text;
        // Falls back to the column tooltip when the cell has no text; every column other than 16,
        // 100 and 106 always falls back, and a missing column info gives null.
        return StringUtils.hasText(text = getCellText(row, getColumnCollection().columnAt(vCol).getColId())) ? text
                : info != null ? info.getCellToolTipText(row, event) : null;
    }

    /**
     * 
     *
     * @param row the row to retrieve the tooltip text for.
     * @param colId the data column ID.
     * @return the tooltip text for the supported columns, otherwise null.
     */
    private String getCellText(final HistoryEntryRow row, final int colId) {
        final TicketHistoryEntry item = row.getEntry();
        // The tooltip differs from the cell value for the same ID: 16 uses the tooltip form of the
        // submitter, and 106 shows the account name where the cell shows the code.
        switch (colId) {
        case 16:
            return getRemarks(item, true);

        case 100:
            return item.getReport().tooltip();

        case 106:
            return getAccountName(item);

        default:
            return null;
        }
    }

    /**
     * Provides the text shown in a table cell.
     * 
     * @param row the row to retrieve the value for.
     * @param column the data column ID.
     * @return the formatted value.
     * 
     * @see #getQuantityText(HistoryEntryRow)
     * @see #getPriceText(HistoryEntryRow, boolean)
     * @see #getRemarks(TicketHistoryEntry, boolean)
     */
    private String getCellValue(final HistoryEntryRow row, final int column) {
        final TicketHistoryEntry item = row.getEntry();

        switch (column) {

        case 2:
            return getQuantityText(row);
        case 6:
            // Passing true here stops the market tag from replacing a missing price.
            return getPriceText(row, item.isReport() && EventReport.supportsNumericalPrice(item.getData().getMessage()));
        case 16:
            return getRemarks(item, false);

        case 101:
            return getRemarks(item);

        case 106:
            return getAccountCode(item);

        case 100:
            return item.getDisplayValue(row);

        // Columns 16, 101, 106 and 100 are handled above even for non-report rows; every other
        // column shows "NotReport" for them.
        default:
            return item.isReport() ? formatCell(row, column) : "NotReport";
        }
    }

    /**
     * 
     * @param row the entry to format the data for.
     * @return the quantity text.
     * 
     * @see #formatCell(HistoryEntryRow, int)
     */
    private String getQuantityText(final HistoryEntryRow row) {
        final TicketHistoryEntry item = row.getEntry();
        // Last quantity wins over cumulative quantity when the event uses both; if it uses
        // neither, the generic column 2 formatting is used.
        return item.isReport() ? EventReport.eventOf(item.getData().getMessage()).usesLastQty() ? DataRow.formatQuantity(item.getData().getMessage().getLastQty().getValue(),
                item.getData().getRow()) : EventReport.eventOf(item.getData().getMessage()).usesCumQty() ? DataRow.formatQuantity(item.getData().getMessage().getCumQty().getValue(), item.getData().getRow())
                        : formatCell(row, 2) : "NotReport";
    }

    /**
     * Returns the price cell value.
     * 
     * @param row the entry to format the data for.
     * @param symbolic if false, a market order without a valid price shows the market tag.
     * @return the formatted price.
     * 
     * @see #formatCell(HistoryEntryRow, int)
     */
    private String getPriceText(final HistoryEntryRow row, final boolean symbolic) {
        final TicketHistoryEntry item = row.getEntry();
        // The market tag appears only for a market order that has no valid price and is not
        // symbolic; otherwise the price is formatted normally.
        return item.isReport()
                ? item.getData().getMessage().getOrderType() == OrderType.MARKET
                        && !StringUtils.isValid(item.getData().getMessage().getPrice()) && !symbolic
                                ? Tags.MARKET.text()
                                : formatCell(row, 6)
                : "NotReport";
    }

    /**
     * 
     * @param item
     * @return the remarks of the item.
     */
    private String getRemarks(final TicketHistoryEntry item) {
        return item.getRemarks();
    }

    /**
     * 
     *
     * @param item
     * @param tooltip true for the tooltip value.
     * @return the submitter of the item, or the empty tag text if the item has no report.
     * 
     * @see EventReport#submitter(FixMessage, boolean)
     */
    private String getRemarks(final TicketHistoryEntry item, final boolean tooltip) {
        // A null item gives the empty tag rather than null.
        return item == null ? Tags.EMPTY.text() : item.isReport() ? EventReport.eventOf(item.getData().getMessage()).submitter(item.getData().getMessage(), tooltip)
                : Tags.EMPTY.text();
    }

    /**
     * 
     *
     * @param input
     * @return the account code for the item.
     */
    private static final String getAccountCode(final TicketHistoryEntry input) {
        // Null for a null item or a non-report item.
        return input == null || !input.isReport() ? null : input.getData().getRow().getAccount().getCode();
    }

    /**
     * 
     * @param input
     * @return the account name
     */
    private static final String getAccountName(final TicketHistoryEntry input) {
        return input == null || !input.isReport() ? null : input.getData().getRow().getAccount().getName();
    }

    /**
     * 
     *
     * @param row the row data to convert into string-formatted value.
     * @param colId the data column ID.
     * @return the formatted cell value.
     * 
     * @see #getCellValue(HistoryEntryRow, int)
     */
    private String formatCell(final HistoryEntryRow row, final int colId) {
        // Every formatted cell clears the row's emphasis, so this runs as a side effect of
        // rendering.
        row.setEmphasized(false);
        switch (colId) {
        case 1:
            return row.getLabel();

        case 6:
            final TicketHistoryEntry item = row.getEntry();
            final DataRow dr = row.getDataRow();
            // Reports that prefer the price use it directly; other reports use the report price if
            // valid, else the price; non-reports use the order price if valid, else the price.
            // Every choice is scaled, e.g. price 1.25 with multiplier 100 is formatted as 125.
            return DataRow.formatPrice(item.isReport()
                    ? item.getReport().prefersPrice() ? dr.getPrice() * dr.getPriceMultiplier() : StringUtils.isValid(dr.getReportPrice()) ? dr.getReportPrice() * dr.getPriceMultiplier() : dr.getPrice() * dr.getPriceMultiplier()
                    : StringUtils.isValid(dr.getOrderPrice()) ? dr.getOrderPrice() * dr.getPriceMultiplier() : dr.getPrice() * dr.getPriceMultiplier(), dr.getSecType(), dr.getDecimals(), dr.getMinTick(), dr.getFractionDisplay(), dr.getCurrency(),
                    dr.getExchange(), dr.getPriceRule());

        default:
            // Only fill-ticket rows in columns 35 and 36 read from the parent entry.
            return isFillTicket(row, colId) ? getParentExecValue(row, colId) : cellValueSource.getText(colId, row);

        }
    }

    /**
     * Reads the value of the given column from the parent entry of the row.
     * 
     * @param row the row whose parent entry is read.
     * @param colId the data column ID.
     * @return the display string.
     * 
     * @see #formatCell(HistoryEntryRow, int)
     */
    private String getParentExecValue(final HistoryEntryRow row, final int colId) {
        switch (colId) {
        case 35:
            return row.getEntry().getParent().getData().getRow().getAmendedPriceText();

        case 36:
            return row.getEntry().getParent().getData().getRow().getAmendedQuantityText();

        default:
            // After the warning, the row's own value is used instead of the parent's.
            LOG.warn("Unsupported colId for parent exec value access:{}", colId);
            return cellValueSource.getText(colId, row);
        }

    }

    /**
     * 
     * @param row
     * @param colId
     * @return true if the column value of this fill ticket row is taken from its parent entry.
     */
    private boolean isFillTicket(final HistoryEntryRow row, final int colId) {
        final TicketHistoryEntry item = row.getEntry();
        final DataRow dr = row.getDataRow();
        // True only for a report row in column 35 or 36 whose report is FillTicket, that has a
        // parent, a fractional quantity and is amended. The parent check keeps getParentExecValue
        // from dereferencing a null parent.
        return item.isReport() && (colId == 35 || colId == 36) ? item.getParent() != null
                && item.getReport().getEvent() == EventReport.FillTicket
                        ? !(!Fraction.isFractional(dr.getQuantity()) || !dr.isAmended())
                        : false
                : false;
    }

    /**
     * Queues all cached entries between the begin and end markers.
     */
    void loadHistory() {
        // The BEGIN and END markers bracket the replay of every cached entry.
        enqueueItem(TicketHistoryEntry.BEGIN);
        for (final List<TicketHistoryEntry> lvn : rowsByKey.values()) {
            processItems(lvn);
        }
        enqueueItem(TicketHistoryEntry.END);
    }

    /**
     * Queues a refresh.
     */
    public void refresh() {
        updateQueue.add(listener.refresh());
    }

    /**
     * Queues the handling of an update for the given request.
     * 
     * @param request
     * @param dx the notification object to handle.
     */
    public void handleUpdate(final FixRequest request, final HistoryEvent dx) {
        updateQueue.add(listener.update(request, dx));
    }

    /**
     * 
     *
     * @param resultSet the items loaded.
     * 
     * @see #loadHistory()
     */
    public void processItems(final List<TicketHistoryEntry> resultSet) {
        for (final TicketHistoryEntry item : resultSet) {
            // Entries are queued one at a time in list order.
            enqueueItem(item);
        }
    }

    /**
     * 
     * @param item the item to queue for deferred handling.
     */
    private void enqueueItem(final TicketHistoryEntry item) {
        updateQueue.add(listener.forEntry(item));
    }

    @Override
    public void renderCell(final JTable table, final Component c, final int rowIndex, final int vCol, final boolean isSelected,
            final boolean mustFocus) {
        final HistoryEntryRow row = getRow(rowIndex);
        if (row.getEntry().isReport()) {
            // Renderers are matched by identity against the shared table instances; any other
            // component is left unstyled, as are all non-report rows.
            if (c == ExecReportTable.styledRenderer) {
                final StyleDecoration[] styleDef = row.getStyleDecorations();
                final MultiTextRenderer mtr = (MultiTextRenderer) c;
                final StyleDecoratedRenderer cell = (StyleDecoratedRenderer) c;
                final TableColumn tVCol = table.getColumnModel().getColumn(vCol);
                // A missing table column gives an unbounded width.
                final int cw = tVCol == null ? Integer.MAX_VALUE : tVCol.getWidth();
                getLayout().applyStyle(table, cell, rowIndex, vCol, isSelected);
                cell.setText(cell.getStringValue(cw, styleDef, IconRenderer.totalWidth(row, mtr)));
                IconRenderer.render(Layout.STANDARD, row, mtr);
            } else if (c == ExecReportTable.priceRenderer) {
                ((PriceTextRenderer) c).setText(String.valueOf(getValueAt(rowIndex, vCol))); // calls getCellValue

                getLayout().applyStyle(table, c, rowIndex, vCol, isSelected);
            }
        }
    }

    /**
     * 
     *
     * @param item
     * @return the away transact time text, or null if the message has none.
     * 
     * @see EventReport#hasAwayTransactTime(FixMessage)
     */
    public String getTransactTimeText(final TicketHistoryEntry item) {
        final FixMessage message = item.getData().getMessage();
        // Null both when the message has no away transact time and when the time itself is null.
        if (!EventReport.hasAwayTransactTime(message)) {
            return null;
        }
        final CalendarDate time = message.getAwayTransactTime();
        // Today's times show only the time; older ones include the date.
        return time == null ? null : time.isToday() ? time.formatTime() : time.formatDateTime();
    }

}
