/*
 * A fixed summary panel that lists accDist orders as rows and cannot be closed or detached. When
 * an order arrives, an accDist order gets its row through StringUtils.runLater, while any other
 * order is observed and added by update once it reports itself as accDist. Rows are always
 * appended after the last row, and the enclosing tab, if any, is then refreshed. destroy removes
 * the panel from the order center, unregisters it from every order still watched, and then calls
 * the superclass.
 */
package feature.algotrader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jclient.BlotterComponent;
import jclient.Order;

import jcolumn.LayoutKeys;

import ji18n.Language;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

/**
 * Summary panel listing accDist orders.
 */
public class AlgoSummaryPanel extends BlotterComponent implements Observer {

    @Override // BlotterComponent
    public boolean isClosable() {
        return false;
    }


    @Override // BlotterComponent
    public String getTitle() {
        return Language.getString("Algo_Trader_Summary");
    }


    @Override // BlotterComponent
    public boolean hasToolbar() {
        return false;
    }


    @Override // BlotterComponent
    public boolean hasStatusBar() {
        return false;
    }


    @Override // BlotterComponent
    public int getFirstRowIndex() {
        return 0;
    }


    /** Non-accDist orders this panel is observing until they turn into accDist orders. */
    private final List<Order> watchedOrders = new ArrayList<>();


    public AlgoSummaryPanel() {
        super( LayoutKeys.ALGO_TRADER_SUMMARY.getKey(), ColumnResizeStrategy.FIT, true);
        getTableOptions().setEnabled( false);
        initialize();
    }


    @Override // BlotterComponent
    public void orderAdded( Order order) {
        if (order.isAccDist()) {
            // Row insertion is passed to StringUtils.runLater rather than done inline, and the
            // return means an accDist order is never observed.
            StringUtils.runLater( () -> addOrderRowLater( order) );
            return;
        }
        else {
            StringUtils.log( "order " + order + " is not accDist");
        }
        // watch the order until it becomes accDist
        order.registerObserver( this);
        // Kept so that destroy can unregister the panel from this order later.
        watchedOrders.add( order);
    }


    /** Observable */
    @Override // Observer
    public void update( Observable observable, Object arg) {
        // The notification argument must be the Order itself; any other argument throws
        // ClassCastException.
        Order order = (Order)arg;
        // A notification that is not yet accDist keeps the order watched, so later updates are
        // still seen.
        if (!order.isAccDist()) {
            return;
        }
        order.unregisterObserver( this); // stop watching, the order is accDist now
        watchedOrders.remove( order);
        addOrderRow( order);
    }


    private void addOrderRow( Order order) {
        AlgoOrderRow orderRow = new AlgoOrderRow( this, order);
        // New rows always go directly after the current last row.
        int rowIndex = getLastRowIndex() + 1;

        insertRow( (Object)orderRow, rowIndex);
        // Tells the table about the single new row so it repaints.
        fireTableRowsInserted( rowIndex, rowIndex);

        refreshOrderState();
    }


    @Override // BlotterComponent
    public void destroy() {
        getMainFrame().getOrderCenter().removeListener( this);
        // Unregisters from each order still being watched so that none of them calls update on a
        // destroyed panel, then empties the list.
        for (Order order : watchedOrders) {
            order.unregisterObserver( this);
        }
        watchedOrders.clear();
        super.destroy();
    }


    @Override
    public boolean isDetachable() {
        return false;
    }


    private void refreshOrderState() {
        // A refresh happens only when the panel sits in a tab that the tab manager can find.
        trader.tab.ActivatableContainer tab = getMainFrame().getTabManager().findTab( this);
        if (tab != null) {
            tab.refresh();
        }
    }


    private void addOrderRowLater( Order order) {
        addOrderRow( order);
    }

}
