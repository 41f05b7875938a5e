/*
 * Turns history notifications for one blotter panel into updates of that panel. Order changes,
 * additions, resets and refreshes are posted to the client's UI queue, so their work runs later on
 * that queue. onEvent instead passes the event straight to the panel's grid model on the calling
 * thread. Depending on BlotterManager's mode, each posted step first checks whether the panel's
 * model has been disposed and stops if it has.
 */
package feature.blotter;

import jclient.Order;

import talrenex.history.HistoryAdapter;
import talrenex.history.HistoryEvent;

class BlotterHistoryListener extends HistoryAdapter
{
    final AbstractBlotterPanel blotter;

    private BlotterHistoryListener(AbstractBlotterPanel panel)
    {
        super();
        blotter = panel;
    }

    /**
     * The second argument is ignored; construction goes through the private one-argument
     * constructor.
     */
    BlotterHistoryListener(AbstractBlotterPanel panel, Object unused)
    {
        this(panel);
    }

    @Override
    public void onOrderChanged(Order order, boolean flag)
    {
        // The batch begins on the calling thread, before the update is queued, so it precedes the
        // deferred applyOrderUpdate.
        AbstractBlotterPanel.beginBatchOf(blotter);
        AbstractBlotterPanel.getClientHandle().uiQueue().post(() -> {
            applyOrderUpdate(order, flag);
        });
    }

    @Override
    public void onOrderAdded(Order order)
    {
        AbstractBlotterPanel.getClientHandle().uiQueue().post(() -> {
            handleOrderUpdate(order);
        });
    }

    @Override
    public void onReset()
    {
        AbstractBlotterPanel.getClientHandle().uiQueue().post(this::reload);
    }

    @Override
    public void onEvent(HistoryEvent event)
    {
        GridModel statetablemodel = AbstractBlotterPanel.getModelOf(blotter);
        statetablemodel.handle(event);
    }

    @Override
    public void onRefresh()
    {
        AbstractBlotterPanel.getClientHandle().uiQueue().post(this::refresh);
    }

    private void refresh()
    {
        boolean flag = BlotterManager.isLiveMode();
        // In live mode a disposed model ends the refresh; otherwise the panel's rows are
        // re-sorted.
        if(flag && AbstractBlotterPanel.getModelOf(blotter).isDisposed()) return;
        AbstractBlotterPanel.sortRowsOf(blotter);
    }

    private void reload()
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag)
            if(AbstractBlotterPanel.getModelOf(blotter).isDisposed())
                return;
        GridModel statetablemodel = AbstractBlotterPanel.getModelOf(blotter);
        statetablemodel.refresh();
        AbstractBlotterPanel.updateLayoutOf(blotter);
    }

    /**
     * Inserts an order so that a linked pair is inserted together, partner first. In live mode a
     * disposed model stops here and an unlinked order is inserted at once. A linked order whose
     * partner is deferred is parked in the panel's order map under its own key. For example, B
     * arrives while its linked A is deferred, so B is stored under B's key; when A arrives with
     * linkedKey equal to B's key, B is removed and inserted, then A.
     */
    private void handleOrderUpdate(Order order)
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = AbstractBlotterPanel.getModelOf(blotter).isDisposed();
        if(flag)
        {
            if(flag1) return;
            flag1 = order.isLinked();
        }
        if(!flag1)
        {
            AbstractBlotterPanel.insertOrderOf(blotter, order);
            return;
        }
        Order order1 = order.linkedOrder();
        if(flag)
        {
            // hold the order back while its linked order is deferred
            if(order1 != null && order1.isDeferred())
            {
                AbstractBlotterPanel.getOrdersOf(blotter).put(order.details().key(), order);
                return;
            }
            flag1 = AbstractBlotterPanel.getOrdersOf(blotter).containsKey(order.details().linkedKey());
        }
        else
        {
            flag1 = order1.isDeferred();
        }
        if(flag1)
        {
            Order order3 = (Order)AbstractBlotterPanel.getOrdersOf(blotter).remove(order.details().linkedKey());
            AbstractBlotterPanel.insertOrderOf(blotter, order3);
        }
        AbstractBlotterPanel.insertOrderOf(blotter, order);
        AbstractBlotterPanel.updateLayoutOf(blotter);
        if(flag) return;
        AbstractBlotterPanel.insertOrderOf(blotter, order);
    }

    /**
     * In simulated mode only the layout is updated; otherwise a disposed model ends the call, and
     * a live model gets the order's new state before the layout update.
     */
    private void applyOrderUpdate(Order order, boolean flag)
    {
        boolean flag1 = BlotterManager.isSimulated();
        if(!flag1)
        {
            if(AbstractBlotterPanel.getModelOf(blotter).isDisposed()) return;
            AbstractBlotterPanel.updateOrderState(blotter, order, flag);
        }
        AbstractBlotterPanel.updateLayoutOf(blotter);
    }
}
