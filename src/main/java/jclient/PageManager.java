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
}
