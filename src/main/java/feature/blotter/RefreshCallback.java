package feature.blotter;

import jclient.Order;

/** Adds an order to the blotter once its lookup is done, if the blotter still accepts it. */
class RefreshCallback implements Runnable
{
    final AbstractBlotterPanel panel;
    private final Order order;

    RefreshCallback(AbstractBlotterPanel panel, Order order)
    {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public void run()
    {
        if (AbstractBlotterPanel.isDisposedOf(panel))
            return;
        if (AbstractBlotterPanel.isOrderVisible(panel, order))
            AbstractBlotterPanel.updateOrderState(panel, order, false);
    }
}
