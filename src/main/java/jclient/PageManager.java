package jclient;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's open pages and the window that hosts the page in focus: page menu commands
 * given away from a page window, such as a paste in a ticker field, go to that host.
 */
public class PageManager {

    private final List<Page> openPages = new CopyOnWriteArrayList<>();
    private volatile PageHost activeHost;

    /** Records the host of the page that took the focus. */
    public void setActiveHost( PageHost host) {
        activeHost = host;
    }

    public PageHost getActiveHost() {
        return activeHost;
    }

    /** Pastes copied tickers into the page in focus; nothing happens while no page has it. */
    public void onPageTickerEditPaste() {
        PageHost host = activeHost;
        if ( host != null) {
            host.onPageTickerEditPaste();
        }
    }

    /** Records a page as open. */
    public void openPage( Page page) {
        if ( page != null && !openPages.contains( page)) {
            openPages.add( page);
        }
    }

    /** Forgets the page and closes the window that showed it. */
    public void closePage( Page page, Window window) {
        openPages.remove( page);
        if ( window instanceof PageHost && window == activeHost) {
            activeHost = null;
        }
        if ( window != null) {
            window.dispose();
        }
    }

    public List<Page> getOpenPages() {
        return openPages;
    }

    private final List<BlotterComponent> blotters = new CopyOnWriteArrayList<>();
    private volatile jtable.row.BaseRowTable activeTable;

    /** Records a page of rows as open, so that actions of other windows can reach it. */
    public void addBlotter( BlotterComponent blotter) {
        if ( blotter != null && !blotters.contains( blotter)) {
            blotters.add( blotter);
        }
    }

    public void removeBlotter( BlotterComponent blotter) {
        blotters.remove( blotter);
        if ( activeTable == blotter) {
            activeTable = null;
        }
    }

    /**
     * Releases the orders pages embedded in the page with the id: they no longer count among the
     * session's pages.
     */
    public void release( int pageId) {
        for ( BlotterComponent blotter : blotters()) {
            BlotterComponent parent = blotter.getParentPage();
            if ( parent != null && parent.getPageId() == pageId && blotter.isOrdersPage()) {
                removeBlotter( blotter);
            }
        }
    }

    /** The open pages of rows, in the order they opened. */
    public List<BlotterComponent> blotters() {
        return new java.util.ArrayList<>( blotters);
    }

    /** The page that has the keyboard focus; else the page last active; null when none. */
    public BlotterComponent focusedBlotter() {
        for ( BlotterComponent b : blotters) {
            if ( b.isFocused()) {
                return b;
            }
        }
        return activeTable instanceof BlotterComponent ? (BlotterComponent) activeTable : null;
    }

    /**
     * The page orders of the selection go to: the page the selection came from, else the focused
     * page, else the first active one. With create a new monitor page is opened when none fits.
     */
    public BlotterComponent blotterFor( pelbetec.selection.SelectionContext context, boolean create) {
        Object content = context == null ? null : context.getContent();
        if ( content instanceof BlotterComponent && blotters.contains( content)) {
            return (BlotterComponent) content;
        }
        BlotterComponent focused = focusedBlotter();
        if ( focused != null) {
            return focused;
        }
        for ( BlotterComponent b : blotters) {
            if ( b.isActive()) {
                return b;
            }
        }
        return create ? createBlotter( jfix.PendingType.MONITOR) : null;
    }

    /** Opens a new monitor page listing the pending orders of the type. */
    public BlotterComponent createBlotter( jfix.PendingType type) {
        BlotterComponent blotter = new BlotterComponent( jcolumn.LayoutKeys.MONITOR.getKey(),
                jtable.layout.ColumnResizeStrategy.DEFAULT, false);
        // A monitor page lists every pending order, not only those placed from it.
        blotter.setShowOrderType( type == jfix.PendingType.DAY || type == jfix.PendingType.GOOD_TILL_CANCEL
                ? belvalio.ShowOrderType.SHOW_PAGE_ORDERS : belvalio.ShowOrderType.SHOW_ALL_ORDERS);
        blotter.addEntryRow();
        addBlotter( blotter);
        // it lists the session's orders and hears those that come later
        blotter.initialize();
        activeTable = blotter;
        return blotter;
    }

    /**
     * The open portfolio page. With activate (and a strategy that brings pages forward) it is
     * made the active page and shown. Null when no portfolio page is open.
     */
    public portfolio.PortfolioContext2 portfolioPage( boolean activate, trader.tab.PlacementStrategy strategy) {
        for ( BlotterComponent b : blotters) {
            if ( b instanceof portfolio.PortfolioContext2) {
                if ( activate && strategy != null) {
                    b.setActive( true);
                    activeTable = b;
                    java.awt.Component c = b.getComponent();
                    if ( c != null) {
                        c.setVisible( true);
                        c.requestFocusInWindow();
                    }
                }
                return (portfolio.PortfolioContext2) b;
            }
        }
        return null;
    }

    /** Records the table of rows that took the focus. */
    public void setActiveTable( jtable.row.BaseRowTable table) {
        activeTable = table;
    }

    /** The table of rows last in focus; null when none. */
    public jtable.row.BaseRowTable activeRowTable() {
        return activeTable;
    }
}
