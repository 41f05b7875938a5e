/*
 * Base for handlers that act on orders once they become ready. register hooks a delegate listener
 * into the client order model, and that listener sends each accepted order change to
 * applyAndNotify and each accepted removal to notifyOrder. Subclasses supply isReady and apply.
 * apply runs only for an open, unprocessed, ready order; wasPending is true from the listener path
 * and false from process. Each order seen this way carries this handler's single observer until
 * the order closes or destroy detaches it.
 */
package jclient;

import java.util.Observer;

public abstract class AbstractLifecycleHandler implements twslaunch.trader.common.Disposable
{

    private final OrderListener listener = new ObserverDelegate(this);
    private final java.util.Observer observer = new AbstractLifecycleHandlerObserver(this);


    protected Observer getObserver()
    {
        return this.observer;
    }

    protected static ClientContext context()
    {
        return ClientContext.getInstance();
    }

    protected abstract boolean isReady(Order order);

    protected abstract void apply(Order order, boolean wasPending);

    public void register()
    {
        context().getOrderModel()
                .addListener(listener);
    }

    protected void process(Order order)
    {
        if (shouldProcess(order))
        {
            apply(order, false);
        } else if (!order.isOpen())
        {
            // A closed order that was not applied here drops this handler's observer.
            notifyOrder(order);
        }
    }

    protected boolean shouldProcess(Order order)
    {
        // All three checks must hold, so isReady is never asked about a closed or already
        // processed order.
        return order.isOpen() && !order.isProcessed() && isReady(order);
    }

    protected void applyAndNotify(Order order)
    {
        // The observer is attached before the readiness check, so an order that is not ready yet
        // stays watched.
        order.addObserver(observer);
        if (shouldProcess(order))
        {
            apply(order, true);
        }
    }

    protected void notifyOrder(Order order)
    {
        order.removeObserver(observer);
    }

    protected boolean canProcess(Order order)
    {
        return !order.isCancelled() && !order.isRejected() && isAllowed(order);
    }

    protected boolean isAllowed(Order order)
    {
        return !context().getSettings().isAccountFilterEnabled() ||
                context().getAccountFilter().getRules().matches(order.getAccount());
    }

    @Override
    public void destroy()
    {
        context().getOrderModel().getOrders().forEach(this::releaseOrder);
        context().getTrading().getOrderRegistry().removeListener(listener);
    }

    private void releaseOrder(Order order)
    {
        order.removeObserver(observer);

    }

}
