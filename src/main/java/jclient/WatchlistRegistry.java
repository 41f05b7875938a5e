package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open watchlist and blotter pages of the session, by index. The orders page and the
 * portfolio page have fixed slots.
 */
public class WatchlistRegistry {

    /** Slot of the orders page. */
    public static final int ORDERS = 0;
    /** Slot of the portfolio page. */
    public static final int PORTFOLIO = 1;

    private final List<BlotterComponent> pages = new CopyOnWriteArrayList<>();
    private volatile boolean listPage;

    /** Puts the page in the slot, growing the list with empty slots as needed. */
    public synchronized void setPage( int index, BlotterComponent page) {
        while ( pages.size() <= index) {
            pages.add( new BlotterComponent());
        }
        pages.set( index, page);
    }

    /** Adds the page after the others and gives its index. */
    public synchronized int addPage( BlotterComponent page) {
        pages.add( page);
        return pages.size() - 1;
    }

    /** The index of the page among the open pages, or -1 when it is not open. */
    public int indexOf( BlotterComponent page) {
        return pages.indexOf( page);
    }

    public BlotterComponent get( int index) {
        return getPage( index);
    }

    /** The page at the index, or null. */
    public BlotterComponent getPage( int index) {
        return index >= 0 && index < pages.size() ? pages.get( index) : null;
    }

    public BlotterComponent getEntry( int index) {
        return getPage( index);
    }

    /** Brings the page at the index to the front of the tabbed pane it is shown in. */
    public void select( int index) {
        BlotterComponent page = getPage( index);
        for ( java.awt.Component c = page == null ? null : page.getComponent(); c != null; c = c.getParent()) {
            if ( c.getParent() instanceof javax.swing.JTabbedPane) {
                (( javax.swing.JTabbedPane) c.getParent()).setSelectedComponent( c);
                return;
            }
        }
    }

    /** The page whose name is the id, or null. */
    public BlotterComponent findPage( String pageId) {
        for ( BlotterComponent p : pages) {
            if ( p.getPageName().equals( pageId)) {
                return p;
            }
        }
        return null;
    }

    /** The open pages the test accepts, in slot order. */
    public List<BlotterComponent> filter( java.util.function.Predicate<BlotterComponent> test) {
        List<BlotterComponent> found = new java.util.ArrayList<>();
        for ( BlotterComponent p : pages) {
            if ( p != null && test.test( p)) {
                found.add( p);
            }
        }
        return found;
    }

    public int getCount() {
        return pages.size();
    }

    public int getPageCount() {
        return pages.size();
    }

    public boolean isOpen() {
        return !pages.isEmpty();
    }

    /**
     * Opens the registry's pages next to the anchor: the orders and portfolio pages are made when
     * missing, and the pages are shown as tabs of a window placed by the anchor. isOpen() is then true.
     */
    public void open( java.awt.Component anchor) {
        synchronized ( this) {
            if ( getPage( ORDERS) == null) {
                setPage( ORDERS, new BlotterComponent());
            }
            if ( getPage( PORTFOLIO) == null) {
                setPage( PORTFOLIO, new BlotterComponent());
            }
        }
        javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
        for ( BlotterComponent page : pages) {
            java.awt.Component view = page.getComponent();
            java.awt.Window shown = view == null ? null : javax.swing.SwingUtilities.getWindowAncestor( view);
            if ( view != null && view.getParent() != null && shown != null && !shown.isDisplayable()) {
                view.getParent().remove( view);
            }
            if ( view != null && view.getParent() == null) {
                tabs.addTab( page.getPageName(), view);
            }
        }
        if ( tabs.getTabCount() == 0) {
            return;
        }
        java.awt.Window owner = anchor == null ? null : javax.swing.SwingUtilities.getWindowAncestor( anchor);
        javax.swing.JDialog window = new javax.swing.JDialog( owner);
        window.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        window.getContentPane().add( tabs);
        window.pack();
        window.setLocationRelativeTo( anchor);
        window.setVisible( true);
    }

    public synchronized void removeAt( int index) {
        if ( index >= 0 && index < pages.size()) {
            pages.remove( index).destroy();
        }
    }

    /** The row at the place as the source of a request; the row is looked up on its page by position. */
    public WatchlistSource getSource( WatchlistRow place) {
        TableRow r = place.getRow();
        if ( r == null) {
            BlotterComponent page = pageOf( place);
            r = page != null ? page.getRow( place.getPosition()) : null;
        }
        return new WatchlistSource( place, r);
    }

    /** Where the source's row stands now, or null when it is no longer on an open page. */
    public WatchlistRow findRow( WatchlistSource source) {
        TableRow r = source.getRow();
        if ( r == null) {
            return null;
        }
        for ( int i = 0; i < pages.size(); i++) {
            int at = pages.get( i).indexOfRow( r);
            if ( at >= 0) {
                return new WatchlistRow( i, r, at);
            }
        }
        return null;
    }

    /** True when the row at the place is on no open page any more. */
    public boolean isRemoved( WatchlistRow place) {
        BlotterComponent page = pageOf( place);
        return page == null || ( place.getRow() != null ? page.indexOfRow( place.getRow()) < 0 : page.getRow( place.getPosition()) == null);
    }

    /** Where the source's row stands now, as findRow. */
    public WatchlistRow getRow( WatchlistSource source) {
        return findRow( source);
    }

    /** True when the row is on no open page any more, as isRemoved. */
    public boolean isDisposed( WatchlistRow place) {
        return isRemoved( place);
    }

    /** Takes the row off its page and marks the page changed; afterwards isDisposed is true. */
    public void dispose( WatchlistRow place) {
        BlotterComponent page = place != null ? pageOf( place) : null;
        if ( page == null) {
            return;
        }
        TableRow r = place.getRow() != null ? place.getRow() : page.getRow( place.getPosition());
        if ( r instanceof OrderRow && page.removeRow( (OrderRow) r)) {
            page.setModified( true);
        }
    }

    /** Redraws the page of the row after the row changed. */
    public void notifyChanged( WatchlistRow place) {
        BlotterComponent page = place != null ? pageOf( place) : null;
        if ( page != null) {
            page.revalidateRows();
        }
    }

    /** Tells the row's listeners it changed, as notifyChanged. */
    public void fireRowChanged( WatchlistRow place) {
        notifyChanged( place);
    }

    /** Marks the page of the row changed, so it is saved with its new content. */
    public void commit( WatchlistRow place) {
        BlotterComponent page = place != null ? pageOf( place) : null;
        if ( page != null) {
            page.setModified( true);
            page.revalidateRows();
        }
    }

    /** The page at a row's location: a page id or a page index (see {@link WatchlistRow#location}). */
    public BlotterComponent findBlotter( Object location) {
        if ( location instanceof Integer) {
            return getPage( ( (Integer) location).intValue());
        }
        return location != null ? findPage( location.toString()) : null;
    }

    /** The page the source's row was taken from, or null when that page is no longer open. */
    public BlotterComponent find( WatchlistSource source) {
        WatchlistRow place = source != null ? source.getPlace() : null;
        return place != null ? pageOf( place) : null;
    }

    private BlotterComponent pageOf( WatchlistRow row) {
        return row.getPageId() != null ? findPage( row.getPageId()) : getPage( row.getPageIndex());
    }

    /** Adds the row to its page; a row that is not an order row is wrapped in one. */
    public void addRow( WatchlistRow row) {
        BlotterComponent page = pageOf( row);
        if ( page != null) {
            page.addRow( getOrderRow( row));
        }
    }

    /** The row as an order row. */
    public OrderRow getOrderRow( WatchlistRow row) {
        TableRow r = row.getRow();
        if ( r instanceof OrderRow) {
            return (OrderRow) r;
        }
        OrderRow or = new OrderRow( r == null ? Order.EMPTY : r.getOrder());
        if ( r != null) {
            or.setContract( r.getContract());
        }
        return or;
    }

    /** Whether the page in front is a list page (a watchlist) rather than another kind. */
    public boolean isListPage() {
        return listPage;
    }

    public void setListPage( boolean listPage) {
        this.listPage = listPage;
    }

    private final SelectionManager selectionManager = new SelectionManager();

    /** The row selection over all pages. */
    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /** The pending page titled with the type's name, else the first pending page, or null. */
    public BlotterComponent getPendingPage( jfix.PendingType type) {
        BlotterComponent first = null;
        for ( BlotterComponent p : pages) {
            if ( p.isPending()) {
                if ( type.getDisplayName().equals( p.getTitle())) {
                    return p;
                }
                first = first == null ? p : first;
            }
        }
        return first;
    }

    /** Clears the row selection of the pages, e.g. when another page is selected. */
    public class SelectionManager {
        public void refresh() {
            for ( BlotterComponent p : pages) {
                if ( p.getTable() != null) {
                    p.getTable().clearSelection();
                }
            }
        }
    }

    /**
     * Shows the page in a tab of the container: a page view for it is added to the registry and
     * placed in the container. The index of the placed page; -1 when it could not be placed.
     */
    public int placePage( Page page, trader.tab.ActivatableContainer container, belvalio.AbstractContent content,
            trader.tab.PlacementStrategy strategy) {
        if ( page == null || container == null) {
            return -1;
        }
        BlotterComponent view = new BlotterComponent( page.getTitle());
        if ( content != null) {
            content.setPageName( page.getTitle());
        }
        int index = addPage( view);
        if ( view.getComponent() == null) {
            removeAt( index);
            return -1;
        }
        container.addTab( page.getTitle(), view.getComponent());
        return index;
    }

    private volatile boolean fixedTargets;

    /** The number of slots, empty ones included. */
    public int size() {
        return pages.size();
    }

    /**
     * Fixes the open pages as the targets of the orders the keys make, or frees them; the button,
     * when given, shows the state. The pages are redrawn.
     */
    public void applyFixedTargets( boolean fixed, FixedTargetsButton button) {
        fixedTargets = fixed;
        if ( button != null) {
            button.setFixed( fixed);
        }
        for ( BlotterComponent p : pages) {
            if ( p.getTable() != null) {
                p.getTable().repaint();
            }
        }
    }

    /** Whether the pages are fixed as the targets of the orders. */
    public boolean hasFixedTargets() {
        return fixedTargets;
    }
}
