package jfa.allocations.tool.win;

import jclient.Order;

/**
 * An open allocation tool: the order it allocates and the window it is shown in.
 */
public interface AllocationTool {

    Order getOrder();

    /** The window showing the tool, or null when it is not shown. */
    AllocationViewer getViewer();

    /** Closes the tool and its window. */
    void close();
}
