/*
 * Forwards order change notifications from the observed orders to the controller's onOrderUpdate.
 * A non-Order argument is logged as a warning and dropped.
 */
package feature.physicaldelivery;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

class PhysicalDeliveryOrderObserver implements Observer {

    PhysicalDeliveryOrderObserver(PhysicalDeliveryController physicalDeliveryController) {
        this.controller = physicalDeliveryController;
    }

    @Override
    public void update(Observable observable, Object target) {
        if (!(target instanceof Order)) {
            PhysicalDeliveryController.log().warn("Unexpected order observer arg:" + target);
            return;
        }
        PhysicalDeliveryController.onOrderUpdate(this.controller, (Order) target);
    }

    final PhysicalDeliveryController controller;
}
