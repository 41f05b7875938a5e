/*
 * Blotter table that links a layout view and an order to the session's tick dispatcher. install
 * and uninstall bracket its life. install subscribes one shared DataSource listener to order ticks
 * and price ticks when the layout shows matching columns, then may run an ORDER_COLUMNS request;
 * uninstall removes both subscriptions. Each observed update calls refreshSubscriptions, so the
 * subscriptions follow column changes. The two subscribed flags are read and written only inside
 * synchronized methods. Outside simulation, a cell click on a table with an order and a data
 * source opens order editors for the clicked rows.
 */
package feature.blotter;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;

import torlerel.TorleRelType;

import jclient.Contract2;
import jclient.Order;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import belvalio.BlotterColumnActions;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.layout.LayoutTableView;

import trader.common.RowIds;
import trader.common.data.table.Owner;

public class BlotterTable2 extends Owner
{
    /**
     * The same listener instance is registered for both tick types, so each removeListener call
     * passes the reference that was added.
     */
    private final jclient.TickListener listener = new DataSource(this);
    private boolean ordersSubscribed;
    private boolean ticksSubscribed;
    private final OrderSource dataSource;

    @Override
    protected trader.order.OrderEntryHandler getEntryHandler()
    {
        return SelectionState.createEntryHandler(dataSource.getManager());
    }

    @Override
    public boolean isOrderEntryEnabled()
    {
        return true;
    }

    /**
     * Base hook: returning true makes onCellClicked ignore the click. Here it never does, and
     * subclasses override it.
     */
    protected boolean canHandleColumn(IColumn<?, ?> col)
    {
        return false;
    }

    public BlotterTable2(LayoutTableView tab, Order order, OrderSource dataSource)
    {
        super(tab, order);
        this.dataSource = dataSource;
    }

    @Override public void install()
    {
        super.install();
        subscribeOrderEvents(); subscribeTickEvents(); showNotice();
    }

    // 订阅orders变化事件
    private synchronized void subscribeOrderEvents()
    {
        // Outside simulation, an existing subscription returns early and the layout's order
        // columns decide whether to subscribe. In simulation, only the current flag is consulted.
        final boolean sim = BlotterManager.isSimulated();
        boolean subscribe = ordersSubscribed;
        if (!sim) {
            if (ordersSubscribed) return;
            subscribe = hasOrderColumns();
        }
        if (!subscribe) return;

        getSession().getTickDispatcher().addListener(TorleRelType.ORDER_TICKS, listener);
        ordersSubscribed = true;
    }

    // 订阅tick变化
    private synchronized void subscribeTickEvents()
    {
        // Like subscribeOrderEvents, but keyed on live mode: in live mode an existing subscription
        // returns early and the price column decides; in any other mode only the current flag is
        // consulted.
        final boolean live = BlotterManager.isLiveMode();
        boolean subscribe = ticksSubscribed;
        if (live) {
            if (ticksSubscribed) return;
            subscribe = hasPriceColumn();
        }
        if (!subscribe) return;

        getSession().getTickDispatcher().addListener(TorleRelType.PRICE_TICKS, listener);
        ticksSubscribed = true;
    }

    @Override public void uninstall()
    {
        super.uninstall();
        unsubscribeOrderEvents();
        unsubscribeTickEvents();
    }

    // 取消订阅orders变化事件
    private synchronized void unsubscribeOrderEvents()
    {
        // The listener is removed only in live mode, but ordersSubscribed ends up false on every
        // path.
        if (BlotterManager.isLiveMode()) {
            if (!ordersSubscribed) return;
            getSession().getTickDispatcher().removeListener(TorleRelType.ORDER_TICKS, listener);
        }
        ordersSubscribed = false;
    }

    // 取消订阅tick变化
    private synchronized void unsubscribeTickEvents()
    {
        // The price-tick listener is removed only outside simulation, and ticksSubscribed ends up
        // false on every path.
        if (!BlotterManager.isSimulated()) {
            if (!ticksSubscribed) return;
            getSession().getTickDispatcher().removeListener(TorleRelType.PRICE_TICKS, listener);
        }
        ticksSubscribed = false;
    }

    // Whether the layout shows one of the order columns and the table may listen for them
    private boolean hasOrderColumns()
    {
        // In live mode, a null layout or null order columns yields false, and any one of the six
        // column ids counts. Otherwise the layout is used directly, and only id 3290 is checked.
        final boolean live = BlotterManager.isLiveMode();
        Layout layout = getLayout();
        OrderColumns columns;
        if (live) {
            columns = layout == null ? null : getLayout().getOrderColumns();
        } else {
            columns = layout.getOrderColumns();
        }
        boolean found;
        if (live) {
            found = columns != null
                && (columns.findColumn(3290) != null
                    || columns.findColumn(3293) != null
                    || columns.findColumn(3297) != null
                    || columns.findColumn(3292) != null
                    || columns.findColumn(3291) != null
                    || columns.findColumn(6080) != null);
        } else {
            found = columns.findColumn(3290) != null;
        }
        // Outside live mode the column check alone decides. In live mode, a disabled session or a
        // closed order also makes the result false.
        if (!live) return found;
        return found && !Contract2.isDisabled(getSession()) && !Order.isClosed(getOrder());
    }

    // Whether the layout shows the price column and the table may listen for it
    private boolean hasPriceColumn()
    {
        final boolean live = BlotterManager.isLiveMode();
        Layout layout = getLayout();
        Column column;
        if (live) {
            // Only live mode guards against a null layout. Both branches look up column id 3296 in
            // the order columns.
            column = layout == null ? null : getLayout().getOrderColumns().findColumn(3296);
        } else {
            column = layout.getOrderColumns().findColumn(3296);
        }
        // With the column present, a disabled session gives false. Live mode also requires that
        // the order is not closed.
        if (column != null) {
            boolean disabled = Contract2.isDisabled(getSession());
            if (!live) return !disabled;
            return !disabled && !Order.isClosed(getOrder());
        }
        return false;
    }

    // 显示通知
    private synchronized void showNotice()
    {
        final boolean live = BlotterManager.isLiveMode();
        // Outside live mode, on stays 0 or 1, so the request always runs. In live mode, no order
        // columns means no request; otherwise the order's status code replaces on, and a status of
        // 48 skips the request.
        int on = hasOrderColumns() ? 1 : 0;
        if (live) {
            if (on == 0) return;
            on = getOrder().getStatusCode();
        }
        if (on == 48) return;
        new feature.combo.RequestBuilder(feature.combo.RequestCallback.ORDER_COLUMNS).withSession(getSession()).run(getApp());
    }

    @Override public void update(Observable obs, Object ob)
    {
        super.update(obs, ob);
        // Every observed change rechecks the subscriptions, so column changes add or drop the
        // listener.
        refreshSubscriptions();
    }

    // 列发生变化时变化订阅关系
    public synchronized void refreshSubscriptions()
    {
        // Both column checks are computed once, before any subscription changes. Outside
        // simulation, the order subscription is reconciled first, then the comparison switches to
        // ticks. Example: ordersSubscribed false and order columns now shown leads to
        // subscribeOrderEvents. In simulation, the tick branch is still driven by ordersSubscribed
        // compared with hasOrderColumns, and a subscribe is followed at once by an unsubscribe.
        final boolean sim = BlotterManager.isSimulated();
        final boolean hasOrderColumns = hasOrderColumns();
        final boolean hasPriceColumn = hasPriceColumn();

        boolean subscribed = ordersSubscribed;
        boolean wanted = hasOrderColumns;
        if (!sim) {
            if (subscribed != wanted) {
                if (hasOrderColumns) {
                    subscribeOrderEvents();
                } else {
                    unsubscribeOrderEvents();
                }
            }
            subscribed = ticksSubscribed;
            wanted = hasPriceColumn;
        }

        if (subscribed != wanted) {
            if (hasPriceColumn) {
                subscribeTickEvents();
                if(sim) unsubscribeTickEvents();
            } else {
                unsubscribeTickEvents();
            }
        }
        // The notice check runs on every refresh, whether or not any subscription changed.
        showNotice();
    }

    /**
     * Synchronized, so row selection takes the same lock as the subscription methods.
     */
    @Override public synchronized void setSelectedRow(int row)
    {
        super.setSelectedRow(row);
    }

    @Override public void onCellClicked(final BaseRowTableModel model, IColumn col, MouseEvent ev)
    {
        // Outside simulation, with an order and a data source present, the click never reaches the
        // base handler. Columns that canHandleColumn accepts are ignored, and every other column
        // opens editors.
        if (!BlotterManager.isSimulated() && getOrder() != null && dataSource != null) {
            if(canHandleColumn(col)) return;
            openEditList(model, col, this); // 打开对应行的OrderEditList
            return;
        }
        super.onCellClicked(model, col, ev);
    }

    public static void openEditList(BaseRowTableModel model, IColumn col, Owner srcTab)
    {
        // Shared by GridBlotterTable and PqBlotterTable. Editors open only when the user's blotter
        // column action is OPEN_EDIT. RowIds.collect gathers the ids from the clicked cell's value
        // and from the rows the model holds for the source table. They are passed to openEditors
        // together with the table's order.
        if (getApp().getSettings().getUserSettings().getOrderSettings().getBlotterColumnAction() == BlotterColumnActions.OPEN_EDIT) {
            final List idSet = RowIds.collect(model, srcTab.getCellValue(model, col), model.getRowsFor((Object) srcTab));
            srcTab.openEditors(srcTab.getOrder(), idSet.listIterator());
        }
    }
}
