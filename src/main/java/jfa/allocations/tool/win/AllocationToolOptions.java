package jfa.allocations.tool.win;

import jclient.Order;

/**
 * What an order panel keeps about the allocation tool opened from it: the open tool, if any, and
 * the order the tool works on.
 */
public interface AllocationToolOptions {

    /** The tool open for the panel, or null. */
    AllocationTool getTool();

    void setTool(AllocationTool tool);

    /** The order the tool allocates; null once the tool is closed. */
    void setOrder(Order order);
}
