package jclient;

/**
 * A watchlist row as the origin of a request: where the row stands, what kind of entry it holds
 * and the saved entry it was restored from. Results of the request are put back into this row.
 */
public class WatchlistSource {

    /** What the row holds: a plain instrument, a combo, or an order waiting for its instrument. */
    public enum Kind { ROW, COMBO, ORDER }

    private final WatchlistRow place;
    private final TableRow row;
    private final Kind kind;
    private volatile TickerEntry tickerEntry;
    private volatile boolean pending;

    public WatchlistSource( WatchlistRow place, TableRow row) {
        this( place, row, Kind.ROW);
    }

    private WatchlistSource( WatchlistRow place, TableRow row, Kind kind) {
        this.place = place;
        this.row = row != null ? row : place.getRow();
        this.kind = kind;
    }

    /** The same row as the source of a combo. */
    public static WatchlistSource forCombo( WatchlistSource source) {
        return source.as( Kind.COMBO);
    }

    /** The same row as the source of an order restored before its instrument. */
    public static WatchlistSource forOrder( WatchlistSource source) {
        return source.as( Kind.ORDER);
    }

    private WatchlistSource as( Kind k) {
        WatchlistSource s = new WatchlistSource( place, row, k);
        s.tickerEntry = tickerEntry;
        s.pending = pending;
        return s;
    }

    public WatchlistRow getPlace() {
        return place;
    }

    /** The row, or null while the place holds none yet. */
    public TableRow getRow() {
        return row;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isCombo() {
        return kind == Kind.COMBO;
    }

    public boolean isOrder() {
        return kind == Kind.ORDER;
    }

    /** The key the page knows the row by: the order row's key, otherwise page and position. */
    public String getKey() {
        if ( row instanceof OrderRow) {
            return ( (OrderRow) row).getKey();
        }
        String page = place.getPageId() != null ? place.getPageId() : String.valueOf( place.getPageIndex());
        return page + ":" + place.getPosition();
    }

    /** The saved entry the row was restored from, or null. */
    public TickerEntry getTickerEntry() {
        return tickerEntry;
    }

    public void setTickerEntry( TickerEntry entry) {
        this.tickerEntry = entry;
    }

    /** Set while a request for the row is out and its result not yet in. */
    public boolean isPending() {
        return pending;
    }

    public void setPending( boolean pending) {
        this.pending = pending;
    }

    /** The row's contract, or null while it has no row. */
    public Contract2 getContract() {
        return row != null ? row.getContract() : null;
    }

    @Override
    public String toString() {
        return kind + " " + getKey();
    }
}
