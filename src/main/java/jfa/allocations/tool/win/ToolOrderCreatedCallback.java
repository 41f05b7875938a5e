package jfa.allocations.tool.win;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderCreatedCallback;

/** Hands the order created for the tool window to it on the event thread, with its profile context. */
final class ToolOrderCreatedCallback implements OrderCreatedCallback
{
    private final AllocationToolWindow2 window;
    private final AllocationContext context;

    ToolOrderCreatedCallback(AllocationToolWindow2 window, AllocationContext context)
    {
        this.window = window;
        this.context = context;
    }

    @Override
    public void orderCreated(final Order order, String notice)
    {
        SwingUtilities.invokeLater(() -> window.onOrderChanged(order, context));
    }
}
