package feature.activitymonitor.ui;

import jclient.BlotterComponent;
import jclient.CustomTable;

/**
 * The orders table of an activity monitor page; its columns come from the page's layout.
 */
public class OrdersActivityTable extends CustomTable {
    private static final long serialVersionUID = 1L;

    public OrdersActivityTable(BlotterComponent page) {
        super(page);
    }
}
