package jclient.page;

import jclient.ClientContext;

/**
 * What pages reach through the main frame: the order center that feeds them orders and the
 * locator of the tabs they are shown in.
 */
public class PageFrame {

    private static volatile PageFrame instance;

    private final OrderCenter orderCenter;
    private final TabLocator tabManager = new TabLocator();

    private PageFrame( ClientContext session) {
        this.orderCenter = new OrderCenter( session.getOrderRegistry());
    }

    /** The frame of the current session. */
    public static PageFrame getInstance() {
        PageFrame f = instance;
        if ( f == null) {
            synchronized ( PageFrame.class) {
                if ( instance == null) {
                    instance = new PageFrame( ClientContext.getInstance());
                }
                f = instance;
            }
        }
        return f;
    }

    public OrderCenter getOrderCenter() {
        return orderCenter;
    }

    public TabLocator getTabManager() {
        return tabManager;
    }
}
