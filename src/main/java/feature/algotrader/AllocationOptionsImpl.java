package feature.algotrader;

import jclient.Order;

import jfa.allocations.tool.win.AllocationTool;
import jfa.allocations.tool.win.AllocationToolOptions;

/**
 * What the algo panel keeps about the allocation tool opened from it.
 */
class AllocationOptionsImpl implements AllocationToolOptions {

    private final AlgoOrderPanel panel;
    private AllocationTool tool;
    private Order order;

    AllocationOptionsImpl(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public AllocationTool getTool() {
        return tool;
    }

    @Override
    public void setTool(AllocationTool tool) {
        this.tool = tool;
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
    }

    /** The order the tool allocates; the panel's order while none was set. */
    Order getOrder() {
        return order != null ? order : panel.getOrder();
    }
}
