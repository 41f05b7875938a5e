/*
 * Shows completed orders as a read-only blotter that refuses new orders, cancels, modifications
 * and cell edits. Rows live in a CompletedRowCollection, and each refresh goes through a
 * CompletedRowSink instead of the caller's sink. Rows with an attached order get the extra
 * COMPLETED layout rule. insertOrder adds an order only when findRow reports no row for its id. An
 * empty refresh that fails schedules a RetryRefreshTask.
 */
package jclient.page;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import jclient.BlotterComponent;
import jclient.CompletedOrderRow;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;

import pelbetec.selection.Context;

import belvalio.ShowOrderType;

import jtable.basic.RowCollection;
import jtable.basic.TableView;
import jtable.layout.ColumnResizeStrategy;

import jutils.Sink;

import trader.common.AppMode;
import trader.common.layoutrule.LayoutRule;
import trader.common.layoutrule.LayoutRules;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public class CompletedOrdersTable extends BlotterComponent {
    @Override
    public ShowOrderType getShowOrderType() {
        return ShowOrderType.SHOW_ALL_ORDERS;
    }

    @Override
    public Context ownContext() {
        return Context.NON_TRADING_PAGE;
    }

    @Override
    public AppMode getPageType() {
        return AppMode.COMPLETED_ORDERS;
    }
    
    @Override
    public boolean allowsNewOrders() {
        return false;
    }
       
    @Override
    public boolean allowsCancel() {
        return false;
    }
    
    @Override
    public boolean allowsModify() {
        return false;
    }
    
    @Override
    public String getPageName() {
        return "COMPLETED_ORDERS_PAGE";
    }
    
    /**
     * Auto-resizes columns, sets the title and row collection, and disables the footer before
     * locking the table read-only.
     */
    public CompletedOrdersTable(Layout layout) {
        super(layout, ColumnResizeStrategy.DEFAULT, false);

        this.getColumnManager().setAutoResize(true);

        setTitle(Tags.COMPLETED_ORDERS.title());

        setRowCollection((RowCollection) new CompletedRowCollection(null));

        this.getFooter().setEnabled(false);
        setReadOnly(true);
    }

    /**
     * Declared final; the caller's sink is ignored and a CompletedRowSink bound to this table is
     * used instead.
     */
    @Override
    protected final void refreshRows(Sink<GatewayFrame> frameSink, boolean forceRefresh) {
        super.refreshRows(new CompletedRowSink(this), forceRefresh);
    }

    @Override
    public List<LayoutRule> getLayoutRules(OrderRow row) {
        // The base rules may be null or shared, so the list is copied or created before COMPLETED
        // is added.
        List<LayoutRule> rules = super.getLayoutRules(row);
        String token = PageState.token();

        if (token != null) {
            if (row == null)
                return rules;
        }

        if (row.getAttachedOrder() != null) {
            rules = (rules == null ? new ArrayList<>() : new ArrayList<>(rules));

            rules.add(LayoutRules.COMPLETED);
        }

        return rules;
    }

    /**
     * Delegates to matchesOrder with no further check.
     */
    @Override
    public boolean acceptsOrder(Order order) {
        return matchesOrder(order);
    }

    @Override
    public void insertOrder(Order order) {
        String token = PageState.token();
        // signum turns the id into -1, 0 or 1, so a positive id is seen before findRow replaces it
        // with a row index.
        int pos = Long.signum(order.getOrderId());

        if (token != null) {
            if (pos <= 0)
                return;

            pos = findRow(order.getOrderId());
        }

        // -1 means the order has no row yet. With 4 rows before the add, the new row sits at index
        // 4 and only that index is announced.
        if (pos == -1) {
            addRow(new CompletedOrderRow(this, order, order.getSnapshot()));

            int row = this.getRowCount() - 1;
            this.fireTableRowsInserted(row, row);
        }
    }

    @Override
    public boolean canStartEdit(TableView jtable, int i, int i1, EventObject eventObject) { return false; }

    @Override
    public boolean isCellEditable(int i, int i1) {
        return false;
    }

    /**
     * Exact class match, so subclasses of CompletedOrderRow are rejected.
     */
    @Override
    public boolean acceptsRowType(Class<? extends OrderRow> clazz) {
        return clazz == CompletedOrderRow.class;
    }

    /**
     * With a page token present, a failed base refresh schedules a RetryRefreshTask after a delay
     * of 100; the base result is returned either way.
     */
    @Override
    public boolean refreshIfEmpty(RowCollection rows) {
        String token = PageState.token();
        boolean refreshed = super.refreshIfEmpty(rows);

        if (token != null)
            if (!refreshed)
                DelayedTask.schedule(100, new RetryRefreshTask(this));

        return refreshed;
    }
}
