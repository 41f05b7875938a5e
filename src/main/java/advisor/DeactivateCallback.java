/*
 * Action that marks an order inactive, keeping its current status text, and hands it to
 * FAController.deactivate. While getGuards() is null, it runs onDone at once when onDone is set
 * and then schedules order.refresh through CollectionUtils.invokeLater. The action always reports
 * itself enabled and never finished.
 */
package advisor;

import feature.pnl.PnLAction;

import jclient.Order;

import twslaunch.jutils.CollectionUtils;

final class DeactivateCallback implements PnLAction {

    final Order order;
    final Runnable onDone;

    DeactivateCallback(Order order, Runnable onDone) {
        this.order = order;
        this.onDone = onDone;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void execute() {

        order.setStatus(Order.Status.INACTIVE, order.getStatusText());
        FAController.deactivate(order);
        Runnable runnable = onDone;
        if (FAController.getGuards() == null) {
            if (onDone != null) {
                onDone.run();
            }
            runnable = order::refresh;
        }
        CollectionUtils.invokeLater(runnable);
    }

}
