package jclient;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a trading window: its id, title, group and filter, how its rows are sorted and shown,
 * and the name it is stored under. Its rows are kept in order.
 */
public class Page {

    /** The columns that show a tooltip of their own. */
    public enum TooltipColumn {
        CONDITION,
        CONTRACT_DESC_WITH_BAR,
        CONTRACT_SINGLE_DESC,
        DISMISSIBLE_CUSTOM_TOOLTIP,
        EX_LIQ,
        FUNDS_ON_HOLD,
        INCOMPLETE_MD,
        INSURED_DEPOSIT,
        NET_LIQ,
        ORDER_CONTRACT_DESC,
        PMCUSIP,
        PNL_COLUMN,
        POSITION,
        SCALE_PROGRESS,
        SHARES_ALLOCATED,
        SHORTABLE,
        TIME_SALES_LAST_PRICE,
        TIME_SALES_LAST_SIZE
    }

    private final String pageId;
    private final List<OrderRow> rows = new ArrayList<>();
    private volatile String title;
    private volatile String tooltip = "";
    private volatile String groupName = "";
    private volatile String filter = "";
    private volatile String accountId = "";
    private volatile String storageName;
    private volatile String columnLayoutId = "";
    private volatile int sortingColumn = -1;
    private volatile boolean sortAscending = true;
    private volatile boolean continuousMode;
    private volatile boolean restored;
    private volatile int rowHeight;
    private volatile int fontSize;

    public Page( String pageId, String title) {
        this.pageId = pageId == null ? "" : pageId;
        this.title = title == null ? "" : title;
        this.storageName = this.pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle( String title) {
        this.title = title == null ? "" : title;
    }

    public String name() {
        return title;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip( String tooltip) {
        this.tooltip = tooltip == null ? "" : tooltip;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName( String groupName) {
        this.groupName = groupName == null ? "" : groupName;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter( String filter) {
        this.filter = filter == null ? "" : filter;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId( String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    /** The name the page's settings are saved under; the page id unless set. */
    public String getStorageName() {
        return storageName;
    }

    private final Options options = new Options();

    /** The page's options, read when its window is closed. */
    public Options getOptions() {
        return options;
    }

    /** Options of a page: enabled while its settings are saved under a storage name, so its window is closed through the page manager. */
    public final class Options {
        public boolean isEnabled() {
            return storageName != null && !storageName.isEmpty();
        }
    }

    public void setStorageName( String storageName) {
        this.storageName = storageName == null || storageName.isEmpty() ? pageId : storageName;
    }

    public String getColumnLayoutId() {
        return columnLayoutId;
    }

    public void setColumnLayoutId( String columnLayoutId) {
        this.columnLayoutId = columnLayoutId == null ? "" : columnLayoutId;
    }

    /** The column the rows are sorted by; -1 when unsorted. */
    public int getSortingColumn() {
        return sortingColumn;
    }

    public void setSortingColumn( int sortingColumn) {
        this.sortingColumn = sortingColumn;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending( boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /** In continuous mode new rows are sorted in as they come. */
    public boolean isContinuousMode() {
        return continuousMode;
    }

    public void setContinuousMode( boolean continuousMode) {
        this.continuousMode = continuousMode;
    }

    /** Whether the page was restored from saved settings. */
    public boolean isRestored() {
        return restored;
    }

    public void setRestored( boolean restored) {
        this.restored = restored;
    }

    /** Row height in pixels; 0 for the default. */
    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight( int rowHeight) {
        this.rowHeight = Math.max( 0, rowHeight);
    }

    /** Font size in points; 0 for the default. */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize( int fontSize) {
        this.fontSize = Math.max( 0, fontSize);
    }

    public synchronized OrderRow getRow( int index) {
        return index >= 0 && index < rows.size() ? rows.get( index) : null;
    }

    public synchronized void addRow( OrderRow row) {
        rows.add( row);
    }

    public synchronized int getRowCount() {
        return rows.size();
    }

    @Override
    public String toString() {
        return title;
    }

    /** The version of the saved page format written by this client. */
    public static final int FORMAT_VERSION = 2;

    public static int getFormatVersion() {
        return FORMAT_VERSION;
    }

    /** Pages of contracts save their rows as entries; pages of orders do not. */
    public synchronized boolean supportsEntries() {
        for ( OrderRow r : rows) {
            if ( r.isOrderRow()) {
                return false;
            }
        }
        return true;
    }

    /** The rows as saved entries: headers as separators, blank rows as blanks, others by contract. */
    public synchronized ArTickerEntry getEntries() {
        ArTickerEntry out = new ArTickerEntry();
        for ( OrderRow r : rows) {
            TickerEntry e = new TickerEntry();
            Contract2 c = r.getContract();
            if ( r.isHeader()) {
                e.setType( TickerEntry.SEPARATOR);
                e.setDescription( r.getLabel());
            } else if ( Contract2.isNull( c)) {
                e.setSymbol( TickerEntry.BLANK_SYMBOL);
            } else {
                e.setConid( c.getConid());
                e.setExchange( c.getExchange());
                e.setSymbol( c.getSymbol());
                e.setInstrument( c);
            }
            out.add( e);
        }
        return out;
    }
}
