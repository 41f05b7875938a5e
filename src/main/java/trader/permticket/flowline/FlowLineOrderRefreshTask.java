/*
 * Fires ORDER_ATTRIBUTES first, before any check that can return early. With the flow flag clear,
 * it applies the active order to the details panel only in FA allocation mode, with a details
 * panel present, for an order that is not closed and not already applied under the allocation
 * policy. It then fires ALLOCATION_ATTRIBUTES. With the flag set, the order is applied whenever it
 * is not closed.
 */
package trader.permticket.flowline;

import feature.details.common.AccountChangeListener;

import jclient.Order;

class FlowLineOrderRefreshTask
    implements Runnable {
  final FlowLineController controller;

  FlowLineOrderRefreshTask(FlowLineController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
    FlowLineController.fireEvent(this.controller, FlowLineOrderEditorEvent.Type.ORDER_ATTRIBUTES);
    if (!enabled && FlowLineController.getAllocationMode(this.controller) != AllocationEntryMode.FA) {
      return;
    }
    if (!enabled && FlowLineController.getDetailsPanel(this.controller) == null) {
      return;
    }
    Order order = FlowLineController.getActiveOrder(this.controller);
    boolean skip = Order.isClosed(order);
    if (!enabled) {
      if (skip) {
        return;
      }
      AccountChangeListener detailsPanel = FlowLineController.getDetailsPanel(this.controller);
      // This reuses skip, so an order that is already applied returns before applyOrder and before
      // the second event.
      skip = detailsPanel.isOrderApplied(order, FlowLineController.getAllocationPolicy());
    }
    if (skip) {
      return;
    }
    FlowLineController.getDetailsPanel(this.controller).applyOrder(order);
    FlowLineController.fireEvent(this.controller, FlowLineOrderEditorEvent.Type.ALLOCATION_ATTRIBUTES);
  }
}
