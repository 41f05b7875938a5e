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

    // ---- how the page shows its rows

    private volatile jcolumn.Layout layout;
    private final OrderSettings orderSettings = new OrderSettings();
    private final Header header = new Header();
    private volatile String grouping = "";
    private volatile belvalio.CompletedOrderSettings completedOrders;
    private volatile int density;
    private final Splitter splitter = new Splitter();
    private volatile int displayMode;
    private final java.util.Set<Integer> markedRows = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A page as saved: its titles, filter, column layout, orders shown, header, account, completed orders and display settings. */
    public static Page create( String pageId, String title, String tooltip, String groupName, String filter, jcolumn.Layout layout,
            belvalio.ShowOrderType orderMode, int headerStyle, jalrotor.def.AccountSpec account, belvalio.CompletedOrderSettings completed,
            int fontSize, int density, String grouping, int rowHeight, int displayMode) {
        Page page = new Page( pageId, title);
        page.setTooltip( tooltip == null ? "" : tooltip);
        page.setGroupName( groupName == null ? "" : groupName);
        page.setFilter( filter == null ? "" : filter);
        page.layout = layout;
        page.orderSettings.mode = orderMode;
        page.orderSettings.showCompleted = completed != null;
        page.header.style = headerStyle;
        if ( account != null && account.getAccountId() != null) {
            page.setAccountId( account.getAccountId());
        }
        page.completedOrders = completed;
        page.setFontSize( fontSize);
        page.density = density;
        page.grouping = grouping == null ? "" : grouping;
        page.setRowHeight( rowHeight);
        page.displayMode = displayMode;
        return page;
    }

    /** The column layout of the page; null until one is set. */
    public jcolumn.Layout getLayout() {
        return layout;
    }

    /** The column layout of the page, as getLayout. */
    public jcolumn.Layout layout() {
        return getLayout();
    }

    public OrderSettings getOrderSettings() {
        return orderSettings;
    }

    /** Which orders the page shows. */
    public static final class OrderSettings {
        private volatile belvalio.ShowOrderType mode = belvalio.ShowOrderType.SHOW_ALL_ORDERS;
        private volatile boolean showCompleted;

        public belvalio.ShowOrderType getMode() {
            return mode;
        }

        /** Whether completed orders are shown below the working ones. */
        public boolean showsCompletedOrders() {
            return showCompleted;
        }
    }

    public Header getHeader() {
        return header;
    }

    /** The page's column header. */
    public static final class Header {
        private volatile int style;

        /** The style the header is drawn in. */
        public int getStyle() {
            return style;
        }
    }

    /** How the rows are grouped; empty for none. */
    public String getGrouping() {
        return grouping;
    }

    /** Whether the page has a panel of completed orders. */
    public boolean isCompletedOrdersVisible() {
        return completedOrders != null;
    }

    /** The panel of completed orders; null when the page shows none. */
    public CompletedOrders getCompletedOrdersPanel() {
        belvalio.CompletedOrderSettings settings = completedOrders;
        return settings == null ? null : new CompletedOrders( settings);
    }

    /** The completed orders a page shows, by the kinds of completion. */
    public static final class CompletedOrders {
        private final Model model;

        CompletedOrders( belvalio.CompletedOrderSettings settings) {
            this.model = new Model( settings);
        }

        public Model getModel() {
            return model;
        }

        /** The kinds of completed orders shown. */
        public static final class Model {
            private final belvalio.CompletedOrderSettings settings;

            Model( belvalio.CompletedOrderSettings settings) {
                this.settings = settings;
            }

            public java.util.Collection<norrivio.attribs.history.CompletedEventType> getSettings() {
                return java.util.Collections.unmodifiableCollection( settings);
            }
        }
    }

    /** How closely the rows are packed. */
    public int getDensity() {
        return density;
    }

    public Splitter getSplitter() {
        return splitter;
    }

    /** The divider between the page's working and completed orders. */
    public static final class Splitter {
        private volatile int position = -1;

        /** The divider's position in pixels; -1 for the default. */
        public int getPosition() {
            return position;
        }

        public void setPosition( int position) {
            this.position = position;
        }
    }

    /** How the page shows its contracts (e.g. as rows or as tiles). */
    public int getDisplayMode() {
        return displayMode;
    }

    // ---- restoring the rows from saved entries

    /** Makes room for the saved entries: one empty row per entry, filled in at its position by the add methods. */
    public synchronized void setEntries( ArTickerEntry entries) {
        rows.clear();
        markedRows.clear();
        int count = entries == null ? 0 : entries.size();
        for ( int i = 0; i < count; i++) {
            rows.add( new ChangeableRow( this));
        }
    }

    private synchronized void putRow( int position, OrderRow row) {
        while ( rows.size() <= position) {
            rows.add( new ChangeableRow( this));
        }
        rows.set( position, row);
    }

    /** A header row with the text at the position; expanded shows the rows under it. */
    public void addSeparator( int position, String description, boolean expanded) {
        putRow( position, new SeparatorRow( this, description, expanded));
    }

    /** A row for a combo known by its description until its legs are known. */
    public void addCombo( int position, String description) {
        ChangeableRow row = new ChangeableRow( this);
        row.setSymbol( description);
        putRow( position, row);
    }

    /** A row at the end for the entry: its contract where known, else its symbol. */
    public synchronized void addEntry( TickerEntry entry) {
        ChangeableRow row = new ChangeableRow( this);
        if ( entry.getInstrument() != null) {
            row.setContract( entry.getInstrument());
        } else {
            row.setSymbol( entry.getSymbol());
        }
        rows.add( row);
    }

    /** A row for the custom spread with the id, from the session's spread registry where it is known. */
    public void addCustomSpread( int position, String spreadId) {
        ChangeableRow row = new ChangeableRow( this);
        feature.customspread.CustomSpread spread = null;
        if ( ClientContext.hasInstance() && spreadId != null && spreadId.trim().matches( "\\d+")) {
            spread = ClientContext.getInstance().getCustomSpreadRegistry().getById( Long.parseLong( spreadId.trim()));
        }
        row.setSymbol( spread != null ? spread.getDescription() : spreadId);
        putRow( position, row);
    }

    /** A row for a custom spread given by its definition; the spread is kept in the session's registry. */
    public void addCustomSpreadDefinition( int position, feature.customspread.CustomSpread spread) {
        if ( spread != null && ClientContext.hasInstance()) {
            ClientContext.getInstance().getCustomSpreadRegistry().add( spread);
        }
        ChangeableRow row = new ChangeableRow( this);
        row.setSymbol( spread == null ? "" : spread.getDescription());
        putRow( position, row);
    }

    /** A row for the contract at the position. */
    public ChangeableRow addInstrumentRow( int position, Contract2 contract) {
        ChangeableRow row = new ChangeableRow( this);
        row.setContract( contract);
        putRow( position, row);
        return row;
    }

    /** Marks the row at the position. */
    public void markRow( int position) {
        markedRows.add( position);
        OrderRow row = getRow( position);
        if ( row != null) {
            row.fireChanged();
        }
    }

    /** Whether the row at the position is marked. */
    public boolean isMarked( int position) {
        return markedRows.contains( position);
    }

    /** A header row of a page, labelled with its text. */
    static final class SeparatorRow extends ChangeableRow {
        private final String description;
        private final boolean expanded;

        SeparatorRow( Object owner, String description, boolean expanded) {
            super( owner);
            this.description = description == null ? "" : description;
            this.expanded = expanded;
            setRowType( HEADER_ROW);
        }

        @Override
        public String getLabel() {
            return description;
        }

        /** Whether the rows under the header are shown. */
        public boolean isExpanded() {
            return expanded;
        }
    }
}
