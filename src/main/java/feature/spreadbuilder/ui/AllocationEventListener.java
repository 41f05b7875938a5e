/*
 * Posts an AllocationEvent on the event bus whenever the flow line reports an ORDER or
 * ALLOCATION_ATTRIBUTES event, with the owning component as source; every other event type is
 * ignored. The parameters come from the order of the spread builder's selected context, read at
 * the moment the event arrives.
 */
package feature.spreadbuilder.ui;

import feature.event.EventBus;
import feature.spreadbuilder.AllocationEvent;

import jclient.Order;

import fa.allocations.AllocationParams;

import jutils.StringUtils;

import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

class AllocationEventListener implements FlowLineListener {
    final SpreadBuilderComponent owner;

    AllocationEventListener(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final FlowLineOrderEditorEvent flowLineOrderEditorEvent) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        switch (flowLineOrderEditorEvent.getType()) {
            case ORDER:
            case ALLOCATION_ATTRIBUTES:
                Order order = SpreadBuilderComponent.getSpreadBuilder(owner).getSelectedContext().getOrder();
                AllocationParams allocationParams;
                // When getGuard() returns non-null and the selected order is the no-order value,
                // null parameters are posted and that order is never asked for its allocation.
                if (guard != null && Order.isNoOrder(order)) {
                    allocationParams = null;
                } else {
                    allocationParams = order.getAllocationParams();
                }
                EventBus.post(new AllocationEvent(owner, allocationParams));
                break;
            default:
                break;
        }
    }
}
