package feature.blotter;

import jclient.Order;

/**
 * Places an order in the blotter once its lookup is done and closes the batch the lookup kept
 * open, even when the blotter no longer accepts the order.
 */
class ConfirmCallback implements Runnable
{
    final AbstractBlotterPanel panel;
    private final Order order;
    private final boolean syncDisplay;

    ConfirmCallback(AbstractBlotterPanel panel, Order order, boolean syncDisplay)
    {
        this.panel = panel;
        this.order = order;
        this.syncDisplay = syncDisplay;
    }

    @Override
    public void run()
    {
        try
        {
            if (!AbstractBlotterPanel.isDisposedOf(panel) && AbstractBlotterPanel.isOrderVisible(panel, order))
                AbstractBlotterPanel.placeOrderOf(panel, order, syncDisplay);
        }
        finally
        {
            AbstractBlotterPanel.endBatchOf(panel);
        }
    }
}
