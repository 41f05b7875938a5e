package portfolio;

import feature.activitymonitor.ui.ActivityMonitorView;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.LabelledRow;
import jclient.Order;
import jclient.OrderRow;

/**
 * A page of the portfolio window that lists positions with their orders: what the window asks
 * of it when it is shown, laid out and fed with rows.
 */
public interface PortfolioPage {

    /** Listens to the partitions the page shows. */
    TransparentPanelFactory getPartitionListener();

    /** Called after the page's layout was loaded. */
    void onLayoutLoaded();

    /** Called when the page becomes the shown one. */
    void onActivate();

    /** A label row with the text. */
    LabelledRow createLabelRow(String text);

    /** Whether the page shows the order. */
    boolean isOrderVisible(Order order);

    /** Whether the page takes rows of the contract; with strict, only exact matches count. */
    boolean acceptsContract(Contract2 contract, boolean strict);

    /** Whether the page holds any order it accepted. */
    boolean hasAcceptedOrders();

    /** Adds the row of a position of the account to the page. */
    void addPositionRow(ActivityMonitorView view, AccountSpec account, PortfolioPosition<?> position, Contract2 contract,
            boolean expand, OrderRow row);
}
