package jclient;

/**
 * A row together with the watchlist page it is on, by page index or by page id.
 */
public final class WatchlistRow {

    private final int pageIndex;
    private final String pageId;
    private final TableRow row;
    private final int position;

    /** The page the row is on: the page id, or the page index when the page is given by index. */
    public final Object location;

    public WatchlistRow( int pageIndex, TableRow row) {
        this( pageIndex, row, -1);
    }

    /** The row on the page by index, standing at the given position there. */
    public WatchlistRow( int pageIndex, TableRow row, int position) {
        this.pageIndex = pageIndex;
        this.pageId = null;
        this.row = row;
        this.position = position;
        this.location = Integer.valueOf( pageIndex);
    }

    /** A place on the page by index and row position, before the row itself exists. */
    public WatchlistRow( int pageIndex, int position) {
        this.pageIndex = pageIndex;
        this.pageId = null;
        this.row = null;
        this.position = position;
        this.location = Integer.valueOf( pageIndex);
    }

    public WatchlistRow( String pageId, TableRow row) {
        this.pageIndex = -1;
        this.pageId = pageId;
        this.row = row;
        this.position = -1;
        this.location = pageId != null ? (Object) pageId : Integer.valueOf( -1);
    }

    /** The page's index; -1 when the page is given by id. */
    public int getPageIndex() {
        return pageIndex;
    }

    /** The page's id; null when the page is given by index. */
    public String getPageId() {
        return pageId;
    }

    public TableRow getRow() {
        return row;
    }

    /** The row's position on the page; -1 when it isn't known. */
    public int getPosition() {
        return position;
    }
}
