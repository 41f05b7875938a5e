package trader.faModelAllocation;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jfix.FixDimensionTransferRequest;

import jtable.basic.RowCollection;

import trader.common.data.table.DataTable;

/**
 * An order model of the allocation window that takes the transfers the allocation accepted and
 * shows only the orders its filter lets through.
 */
public interface ClearingHandler extends TableModel {

    /** The log of the allocation window's order models. */
    Logger LOG = LogManager.getLogger(ClearingHandler.class);

    /** Drops every row. */
    void clear();

    /** Goes back to the state before any transfer or filter was applied. */
    void reset();

    /** Shows only the orders the filter accepts. */
    void setFilter(Predicate<Order> filter);

    /** Adds rows for the transfers. */
    void addTransfers(List<FixDimensionTransferRequest> transfers);

    /** The filter set with setFilter; null while every order is shown. */
    Predicate<Order> getFilter();

    /** The rows in table order. */
    RowCollection<OrderRow> getRows();

    OrderRow getRow(int row);

    /** The index of the row showing the order; -1 when none does. */
    int indexOf(Order order);

    /** A new row showing the order. */
    OrderRow createRow(Order order);

    /** The table showing the rows; null while none does. */
    DataTable getTable();

    /** Tells the table that every row may have changed. */
    void fireTableDataChanged();

    /** Lays out and repaints the table after its rows changed. */
    default void updateView() {
        DataTable table = getTable();
        if (table != null) {
            table.revalidate();
            table.repaint();
        }
    }

    /** The filter of the handler; null while every order is shown. */
    static Predicate<Order> filterOf(ClearingHandler handler) {
        return handler == null ? null : handler.getFilter();
    }

    /** The row of the handler showing the order, or a new row for it. */
    static TableRow rowFor(ClearingHandler handler, Order order) {
        int index = handler.indexOf(order);
        return index >= 0 ? handler.getRow(index) : handler.createRow(order);
    }

    static Logger getLogger() {
        return LOG;
    }

    /** The session whose task queue loads the rows. */
    static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /** The session of the window in front, whose task queue must be idle for automatic sending. */
    static ClientContext getActiveSession() {
        return ClientContext.getInstance();
    }

    /** The session whose settings decide whether orders are sent automatically. */
    static ClientContext getPrimaryContext() {
        return ClientContext.getInstance();
    }

    /** The session whose executor sends the orders. */
    static ClientContext getSecondaryContext() {
        return ClientContext.getInstance();
    }

    /** Rebalance rows first, then transfer rows, then the others. */
    static Comparator<TableRow> getRowComparator() {
        return new RowRankComparator();
    }
}
