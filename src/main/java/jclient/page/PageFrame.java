package jclient.page;

import jclient.ClientContext;

/**
 * What pages reach through the main frame: the order center that feeds them orders and the
 * locator of the tabs they are shown in.
 */
public class PageFrame {

    private static volatile PageFrame instance;

    private final ClientContext session;
    private final OrderCenter orderCenter;
    private final TabLocator tabManager = new TabLocator();

    private PageFrame( ClientContext session) {
        this.session = session;
        this.orderCenter = new OrderCenter( session.getOrderRegistry());
    }

    /** The frame of the current session. */
    public static PageFrame getInstance() {
        PageFrame f = instance;
        ClientContext session = ClientContext.getInstance();
        if ( f == null || f.session != session) {
            synchronized ( PageFrame.class) {
                if ( instance == null || instance.session != session) {
                    instance = new PageFrame( session);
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
