package com.ib.chart.timesales;

import com.ib.chart.timesales.columns.ColumnStyleSource;

import feature.timesales.TimeSalesRecord;

import solleza.settings.BidAskSettings;
import solleza.xml.Close;
import solleza.xml.Event;
import solleza.xml.Gap;
import solleza.xml.Open;
import solleza.xml.TimedRecord;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

import jclient.Contract2;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;
import cybezo.settings.IConfigurableColumn;

import ji18n.Language;

import jtable.basic.ClearingFlags;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.RowSource;
import jtable.expandable.MarkerCellRenderer;
import jtable.layout.LayoutTableView;

import jutils.Quantity;
import jutils.StringUtils;

import qmor.tickdot.HighlightStyle;

/**
 * The model for the TimeSales table
 *
 */
public class TimeSalesModel extends ControlFlags implements CellValueCalculator, RowSource, ColumnStyleSource {
    /** Model is enabled */
    private boolean enabled;
    /** Cache for prefetch rows */
    private PortfolioObserver prefetchCache;
    /** Cache flushed into the table by flushCache */
    private PortfolioObserver cache;
    /** Cache for trade rows */
    private TradeRangeCache tradeCache;
    /** Cache for quote rows */
    private QuoteRangeCache quoteCache;
    /** Bid range applied to the range caches */
    private Quantity bidRange = Quantity.NONE;
    /** Ask range applied to the trade cache */
    private Quantity askRange = Quantity.NONE;
    /** Limit time taken from the first status record; later records are dropped */
    private long firstTime;
    /** Last loaded timestamp */
    private long lastTime;
    /** Whether the gap row before the limit was added */
    private boolean limitReached;
    /** Current offset of the model */
    private int offset;
    /** Contract descriptor */
    private Contract2 source;
    /** Current time of the table */
    private long currentTime = 0;
    /** Signed size threshold used by VolumeComparator */
    int columnIndex;
    /** Set while the rows are being rebuilt */
    boolean loading;
    
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
    
    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSource(Contract2 source) {
        this.source = source;
    }
    
    public int getColumnIndex() {
        return this.columnIndex;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public void setRange(long from, long to) {
        // unused
    }

    @Override
    public void onGap(Gap gap) {
        // unused
    }
    
    @Override
    public void onOpen(Open open) {
        // unused
    }

    @Override
    public void onClose(Close close) {
        // unused
    }

    @Override
    public void onEvents(List<Event> events, String exchange, String status) {
        // unused
    }

    @Override
    public boolean hasPending() {
        return false;
    }
    
    @Override
    public long adjustTime(long tm) {
        return tm;
    }

    @Override
    public void onComplete() {
        // unused
    }
    
    /**
     * Only the column layout and the default secondaryOfferingsKey reach the base class. All
     * caches start null until the update*Cache methods are called.
     */
    public TimeSalesModel(ColumnLayout2 columns) {
        super(columns, secondaryOfferingsKey.DEFAULT);
    }

    @Override
    public void prepareRenderer(JTable table, Component c, int row, int column, boolean isSelected, boolean hasFocus) {
        MarkerCellRenderer.renderAlternatingRow(this, c, row, column, isSelected);
        // The alternating-row styling is applied first, then the base styling, then ClearingFlags,
        // all on the same component c.
        super.prepareRenderer(table, c, row, column, isSelected, hasFocus);
        // Custom renderer
        ClearingFlags.apply(table, c);
    }
    
    /**
     * Is a row visible?
     */
    @Override
    protected boolean isRowVisible(int row) {
        // A disabled model hides every row, whatever the base class decides.
        return enabled && super.isRowVisible(row);
    }

    /**
     * Obtains the current time of the table.
     * @return the current time
     */
    @Override
    public long getCurrentTime() {
        return currentTime;
    }
    
    /**
     * Sets the current time of the table
     * @param tm the current time
     */
    @Override
    public void setCurrentTime(long tm) {
        currentTime = tm;
    }
    
    @Override
    public void onTrade(TimedRecord trade, long arrivalTime) {
        onRecord(trade.getTime(), trade, Converter.TRADE, arrivalTime);
    }

    @Override
    public void onBid(TimedRecord bid, long arrivalTime) {
        onRecord(bid.getTime(), bid, Converter.BID, arrivalTime);
    }

    @Override
    public void onAsk(TimedRecord ask, long arrivalTime) {
        onRecord(ask.getTime(), ask, Converter.ASK, arrivalTime);
    }

    @Override
    public void onQuote(TimedRecord quote, long arrivalTime) {
        onRecord(quote.getTime(), quote, Converter.QUOTE, arrivalTime);
    }

    @Override
    public void onTrades(List<? extends TimedRecord> trades, long from, boolean checkProxies) {
        addRows(trades, Converter.TRADE, from);
    }

    @Override
    public void onBids(List<? extends TimedRecord> bids, long from, boolean checkProxies) {
        addRows(bids, Converter.BID, from);
    }

    @Override
    public void onAsks(List<? extends TimedRecord> asks, long from, boolean checkProxies) {
        addRows(asks, Converter.ASK, from);
    }

    @Override
    public void onQuotes(List<? extends TimedRecord> quotes, long from, boolean checkProxies) {
        addRows(quotes, Converter.QUOTE, from);
    }
    
    @Override
    public void onUnsupported(List<? extends TimedRecord> unsupported, long from, boolean checkProxies) {
        StringUtils.warn("Not supported");
    }

    @Override
    public void onTimesales(TimeSalesRecord timesales, long arrivalTime) {
        onRecord(timesales.getTime(), timesales, Converter.TIME_SALES, arrivalTime);
    }

    @Override
    public void onMidpoint(TimedRecord midpoint, long arrivalTime) {
        StringUtils.warn("Midpoint not supported");
    }

    @Override
    public void onMidpoints(List<? extends TimedRecord> midpoints, long from, boolean checkProxies) {
        StringUtils.warn("Midpoint not supported");
    }

    @Override
    public void onStatus(String text) {
        // Not used here
    }

    @Override
    public void setRanges(long bidMinTime, long askMinTime, Quantity bidMinSize, Quantity askMinSize) {
        // Only the minimum sizes are kept. The minimum times are ignored.
        this.bidRange = bidMinSize;
        this.askRange = askMinSize;
    }

    @Override
    public void reset() {
        // Clearing firstTime and limitReached lets the next status record set a new limit and gap
        // row. The enabled flag, offset, source and caches are kept.
        super.reset();
        bidRange = Quantity.NONE;
        askRange = Quantity.NONE;
        firstTime = 0;
        lastTime = 0;
        limitReached = false;
    }

    @Override
    synchronized public void flushAll() {
        // Each flush adds rows without notifying the table. The single notifyChanged at the end
        // covers all three.
        flushCache();
        flushTradeCache();
        flushQuoteCache();
        notifyChanged();
    }

    /**
     * Update the cache availability 
     */
    public void updateCaches(boolean prefetch) {
        // The two caches are created or dropped together, so when prefetch is off both flushCache
        // and refresh do nothing.
        prefetchCache = prefetch ?  new PrefetchCache(this, false) : null;
        cache = prefetch ? new PortfolioObserver(true) : null;
    }

    public void updateTradeCache(boolean prefetch) {
        tradeCache = prefetch ? new TradeRangeCache() : null;
    }

    public void updateQuoteCache(boolean prefetch) {
        quoteCache = prefetch ? new QuoteRangeCache() : null;
    }
    
    /**
     * Flushes the cache, then adds the prefetch cache to the table
     **/
    public void refresh() {
        // The live cache is flushed before the prefetch cache is applied. The prefetch cache is
        // never cleared here, so each refresh re-applies every row it holds.
        flushCache();
        if (prefetchCache == null) {
            return;
        }
        applyHandler(prefetchCache, false);
    }

    /**
     * Add the current cache to the table and clear it
     */
    private void flushCache() {
        if (cache == null) {
            return;
        }
        applyHandler(cache, false);
        // Clearing after applying keeps the next flush from adding the same rows again.
        cache.clear();
    }

    /**
     * Add the current trade cache to the table
     */
    private void flushTradeCache() {
        if (tradeCache == null) {
            return;
        }
        // Nothing to add without a valid range
        if (!bidRange.isValid()) {
            return;
        }
        tradeCache.setBidRange(bidRange);
        tradeCache.setAskRange(askRange);
        applyHandler(tradeCache, false);
    }

    /**
     * Add the current quote cache to the table
     */
    private void flushQuoteCache() {        
        if (quoteCache == null) {
            return;
        }
        // Nothing to add without a valid range
        if (!bidRange.isValid()) {
            return;
        }
        quoteCache.setBidRange(bidRange);
        applyHandler(quoteCache, false);
    }
    
    /**
     * Locate a row
     * @param tm the row's time
     * @return the row
     */
    synchronized public Row lookup(long tm, long arrivalTime) {
        // Passing a null lookup lets findRow search without a converter.
        return locate(tm, null, arrivalTime);
    }

    /**
     * Locate a row
     * @param tm the row's time
     * @param lookup the lookup used to find the row
     * @return the row
     */
    private Row locate(long tm, PercentLookupImpl lookup, long arrivalTime) {
        // Special rows go first
        if (Row.isSpecial(tm, arrivalTime)) {
            // Special rows are chosen by time and arrival time before any normal search.
            return getSpecialRow();
        }
        return findRow(tm, lookup);
    }

    /**
     * Add multiple simple rows
     */
    private void addRows(List<? extends TimedRecord> reals, Converter cvt, long arrivalTime) {
        // The index restarts at 0 for each batch and only counts rows created in this call.
        int index = 0;
        long tm;
        for (TimedRecord real : reals) {
            tm = real.getTime();
            if (enabled) {
                //1 Track the last loaded time
                if (tm > lastTime) {
                    lastTime = tm;
                }  
                // Exclude rows after the limit
                if (firstTime != 0 && tm > firstTime) {
                    continue;
                }
            }
            Row row = locate(tm, cvt, arrivalTime);
            // Existing row?
            if (row != null) {
                // Update the row
                cvt.apply(this, row, real);
                // Update the cache
                updateRow(row, false);
            }
            else {
                if (hasData()) {
                    row = getLastRow();
                    // Cannot accept out-of-order records
                    if (tm < row.getTime()) {
                        continue;
                    }             
                }
                row = new Row(source, tm, arrivalTime);
                row.setIndex(index++);
                cvt.apply(this, row, real);
                // Every new row also goes to the prefetch cache so that refresh can rebuild the
                // table from it.
                if (prefetchCache != null) {
                    prefetchCache.onRow(this, row, null);
                }
                addRow(row, false);
            }
        }
    }

    /**
     * Add a new row (normal flow from market data)
     * @param tm the row's time
     * @param arrivalTime the estimated arrival time 
     * @param record the data to add
     * @param cvt the converter to apply to this record
     */
    @Override
    synchronized public void onRecord(long tm, Object record, Converter cvt, long arrivalTime) {
        if (enabled) {
            //1 Track the last time and drop records after the limit
            if (record instanceof TimedRecord) {
                if (tm > lastTime) {
                    lastTime = tm;
                }
                if (firstTime != 0) {
                    if (((TimedRecord) record).getTime() > firstTime) {
                        return;
                    }
                }
            }
            //2 Update the limit on special records
            else if (record instanceof ContractStatusColumn) {
                if (firstTime == 0) {
                    ContractStatusColumn limit = (ContractStatusColumn) record;
                    firstTime = limit.getTime();
                }
                if (tm < lastTime) {
                    return;
                }
            }
            //3 Insert the gap row once
            if (firstTime != 0 && lastTime != 0) {
                if (!limitReached) {
                    // The flag is set before the recursive call, so that call cannot insert the
                    // gap again. The gap, being a status record, is dropped there if lastTime is
                    // already later than it.
                    limitReached = true;
                    long dbl = firstTime - 1;
                    ContractStatusColumn gap = ContractStatusColumn.create(dbl);
                    gap.setGap(true);
                    onRecord(dbl, gap, Converter.TIME_SALES, arrivalTime);
                }
            }
        }
        // Find the row to update
        Row row = locate(tm, cvt, arrivalTime);
        // A status record with no matching row gets its row from a handler. If the handler yields
        // null, a new row is appended below.
        if (row == null && record instanceof ContractStatusColumn) {
            ContractStatusColumn status = (ContractStatusColumn) record;
            row = buildRowFor(status);
        }
        // Existing row?
        if (row != null) {
            // Update the row
            cvt.apply(this, row, record);
            // Update the cache
            updateRow(row, true);
        }
        else {
            // When the model is disabled, hasData is false, so this ordering check is skipped.
            if (hasData()) {
                row = getLastRow();
                // Cannot accept out-of-order records
                if (tm < row.getTime()) {
                    return;
                }
            }
            row = new Row(source, tm, arrivalTime);
            cvt.apply(this, row, record);
            if (prefetchCache != null) {
                prefetchCache.onRow(this, row, null);
            }
            addRow(row, true);
        }
        // The last row is formatted and shown after every accepted record, even when an older row
        // was the one updated.
        if (hasData()) {
            formatRow(getLastRow());
            showRow(getLastRow());
        }        
    }
    
    @Override
    public boolean hasData() {
        // A disabled model reports no data even if rows are held.
        return enabled ? super.hasData() : false;
    }
    
    /**
     * Create a special data row
     */
    private Row buildRowFor(ContractStatusColumn status) {
        ClearingHandler handler = new DefinitionSource(status);
        // The handler is applied to the table first; its row is read only afterwards.
        applyHandler(handler, true);
        // Obtain the data row
        return handler.getRow();
    }
    
    /**
     * Clear the rows and notify the table
     */
    public void reload() {
        clearRows();
        fireTableDataChanged();
    }
    
    /**
     * Set up the row comparators for the columns
     */
    public void setupColumns(ColumnLayout2 columns, int visibleCols) {
        // The visible-column count doubles as VolumeComparator's signed size threshold.
        columnIndex = visibleCols;
        // Comparators are cleared first so that repeated setup does not stack duplicates.
        clearComparators();
        boolean hasOfferings = false;
        int count = columns.size();
        // Loop over the columns
        for (int i = 0; i < count; i++) {
            IConfigurableColumn column = (IConfigurableColumn) columns.getColumn(i);
            ColumnDescription column2 = column.getDescription();
            // Descriptions are matched by identity against the HtmlEditor constants, so only those
            // exact instances get a comparator.
            if (column2 == HtmlEditor.CANCEL_COLUMN) {
                addComparator(new BidChangeComparator(this));
            }
            else if (column2 == HtmlEditor.DATE_COLUMN) {
                addComparator(new DateSpinnerConfig(this));
            }
            else if (column2 == HtmlEditor.BOT_COLUMN) {
                addComparator(new BotAction(this));
            }
            else if (column2 == HtmlEditor.CHART_COLUMN) {
                addComparator(new ChartToggleAction(this));
            }
            else if (column2 == HtmlEditor.ORDER_COLUMN) {
                addComparator(new BaseOrderSetting(this));
            }
            else if (column2 == HtmlEditor.PARSER_COLUMN) {
                addComparator(new BaseParser(this));
            }
            else if (column2 == HtmlEditor.OFFERINGS_COLUMN) {
                hasOfferings = true;
                addComparator(new ResetAction(this));
            }
        }
        // The JournalEditorListener comparator is added only when there is no offerings column and
        // BidAskSettings supports the source.
        if (!hasOfferings) {
            if (BidAskSettings.supports(source)) {
                addComparator(new JournalEditorListener(this));
            }
        }
        // A zero count adds no volume comparator.
        if (visibleCols != 0) {
            addComparator(new VolumeComparator(this));
        }
    }
    
    public String getStatusText() {
        // Ascending order puts the realtime data below the text.
        return isAscending() ? Language.get("Realtime_data_is_below") : Language.get("Realtime_data_is_above");
    }

    /**
     * Rebuild the columns and re-add the cached rows.
     */
    public synchronized void reinitialize(ColumnLayout2 columns, int visibleCols) {
        // Update the column structure
        setupColumns(columns, visibleCols);
        // Flag the rebuild in progress
        loading = true;
        // Re-add the cached rows
        refresh();
        // Re-add the range caches
        flushTradeCache();
        // The range caches are re-added after the cached rows and while loading is still true.
        flushQuoteCache();
        loading = false;
        // A single notification covers the whole rebuild.
        notifyChanged();
    }

    @Override
    public Color adjustColor(Color c) {
        return LayoutTableView.toDisplayColor(c);
    }
    
    @Override
    public HighlightStyle getHighlight(IColumn column) {
        // No column has a highlight style.
        return null;
    }
}
