/*
 * Refreshes the controller through its refresher when the observed object notifies. With the flow
 * flag clear, it refreshes only when the argument is an Order and is the very instance the
 * controller has selected; with the flag set, every notification refreshes.
 */
package trader.permticket.flowline;

import java.util.Observable;

import jclient.BaseObserver;
import jclient.Order;

class FlowLineOrderObserver
extends BaseObserver {
    final FlowLineController controller;

    FlowLineOrderObserver(FlowLineController flowLineController) {
        this.controller = flowLineController;
    }

    @Override
    public void update(Observable observable, Object object) {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        if (disabled && !(object instanceof Order)) return;
        Order order = object instanceof Order ? (Order)object : null;
        if (disabled && this.controller.getSelectedOrder() != order) return;
        FlowLineController.getRefresher(this.controller).refresh();
    }
}
