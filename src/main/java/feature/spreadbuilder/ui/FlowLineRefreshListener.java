/*
 * Refreshes the owning component's order handler in response to flow-line events.
 */
package feature.spreadbuilder.ui;

import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

class FlowLineRefreshListener implements FlowLineListener {
    final SpreadBuilderComponent owner;

    FlowLineRefreshListener(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent flowLineOrderEditorEvent) {
        // When getGuard() is non-null, only ORDER and ORDER_ATTRIBUTES get through, refreshing the
        // view before the handler, and any other type returns with the handler untouched. With a
        // null guard every event refreshes the handler and never the view.
        if (SpreadBuilderSidecar.getGuard() != null) {
            switch (flowLineOrderEditorEvent.getType()) {
                case ORDER:
                case ORDER_ATTRIBUTES:
                    SpreadBuilderComponent.refreshView(owner);
                    break;
                default:
                    return;
            }
        }
        SpreadBuilderComponent.getOrderHandler(owner).refresh();
    }
}
