package jfa.allocations.tool.win;

import jclient.Order;

/**
 * The side of an order panel that hosts an allocation tool window: it keeps the window that is open
 * for its order and hears when the tool changes the order.
 */
public interface AllocationOptions
{
    /** The tool window open for the host's order, or null. */
    AllocationToolWindow2 getWindow();

    void setWindow(AllocationToolWindow2 window);

    /** Called when a tool opens for the host (with the tool) or closes (with null). */
    default void setActiveTool(AllocationToolWindow2 window)
    {
        setWindow(window);
    }

    /** Called after the tool changed the order, so the host can show the change. */
    void orderChanged(Order order);
}
