/*
 * Keeps the controller's set of pending physical delivery orders in step with the order stream,
 * limited to the controller's account. Adding an order registers the controller's order observer
 * on it, and removing it unregisters that observer. Either event then notifies the controller
 * through onOrderUpdate.
 */
package feature.physicaldelivery;

import jclient.OrderListener;
import jclient.Order;

class PhysicalDeliveryOrderListener implements OrderListener {

    PhysicalDeliveryOrderListener(PhysicalDeliveryController physicalDeliveryController) {
        this.controller = physicalDeliveryController;
    }

    @Override
    public void orderRemoved(Order target) {
        // Only orders already tracked are handled, so removals of untracked orders never reach the
        // controller.
        if (!PhysicalDeliveryController.getPendingOrders(this.controller).contains(target)) {
            return;
        }
        if (!target.getAttributes().isPhysicalDelivery()) {
            return;
        }
        if (!PhysicalDeliveryController.getAccount(this.controller).equals(target.getAccount())) {
            return;
        }
        // The observer is detached before the order leaves the pending set, so no change
        // notification arrives for an order the controller no longer tracks.
        target.removeOrderObserver(PhysicalDeliveryController.getOrderObserver(this.controller));
        PhysicalDeliveryController.getPendingOrders(this.controller).remove(target);
        PhysicalDeliveryController.onOrderUpdate(this.controller, target);
    }

    /**
     * Nothing is cleared here, so the pending set and attached observers survive a reset.
     */
    @Override
    public void reset() {
    }

    @Override
    public void orderAdded(Order target, boolean bool) {
        // Calls with the flag set are ignored outright, before any other check.
        if (bool) {
            return;
        }
        // The membership check prevents attaching the observer twice when the same order is
        // reported again.
        if (PhysicalDeliveryController.getPendingOrders(this.controller).contains(target)) {
            return;
        }
        if (!target.getAttributes().isPhysicalDelivery()) {
            return;
        }
        if (!PhysicalDeliveryController.getAccount(this.controller).equals(target.getAccount())) {
            return;
        }
        // The order joins the pending set before the observer is attached and the controller
        // notified, so onOrderUpdate already sees it as pending.
        PhysicalDeliveryController.getPendingOrders(this.controller).add(target);
        target.addOrderObserver(PhysicalDeliveryController.getOrderObserver(this.controller));
        PhysicalDeliveryController.onOrderUpdate(this.controller, target);
    }

    final PhysicalDeliveryController controller;
}
