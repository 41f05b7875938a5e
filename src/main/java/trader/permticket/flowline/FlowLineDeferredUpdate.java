/*
 * Deferred work that finds the connector popup owned by a container, climbs to its enclosing
 * ExtendedOrderPanel and refreshes that panel's popup state for the order. With the flow flag
 * clear, it stops quietly when there is no popup, no enclosing panel, or when the panel already
 * holds an editor for the order. With the flag set, none of these checks apply and whatever was
 * found is passed on.
 */
package trader.permticket.flowline;

import java.awt.Component;
import java.awt.Container;

import qmor.orders.ConnectorPopup;

import trader.common.ComponentUtils;
import trader.extendedentry.ExtendedOrderPanel;
import trader.order.proc.OrderAttributeEntry;

final class FlowLineDeferredUpdate
implements Runnable {
    final Container container;
    final OrderAttributeEntry order;

    FlowLineDeferredUpdate(Container container, OrderAttributeEntry orderAttributeEntry) {
        this.container = container;
        this.order = orderAttributeEntry;
    }

    @Override
    public void run() {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        ConnectorPopup connectorPopup = ConnectorPopup.findOwnedPopup(this.container);
        Component component = connectorPopup;
        if (disabled) {
            if (component == null) return;
        }
        if (component != null) {
            // The popup is only a starting point; what gets refreshed is the extended order panel
            // that contains it.
            component = ComponentUtils.findAncestorOfType(connectorPopup, ExtendedOrderPanel.class);
        }
        ExtendedOrderPanel extendedOrderPanel = (ExtendedOrderPanel)component;
        if (disabled) {
            if (extendedOrderPanel == null) return;
            // The refresh is skipped when the panel already has an editor for this order.
            if (FlowLineOrderEntryPanel.hasEditorIn(extendedOrderPanel, this.order)) return;
        }
        FlowLineOrderEntryPanel.refreshPopupState(extendedOrderPanel, this.order);
    }
}
