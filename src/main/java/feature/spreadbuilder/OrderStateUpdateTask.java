/*
 * Passes the order held by a PlacedOrderCallback to the builder's tracker, reaching the builder
 * through the callback's orderTask; when SpreadBuilderFacade.level() is zero, an order in state
 * FixOrderState.P is not tracked.
 */
package feature.spreadbuilder;

import jfix.FixOrderState;

class OrderStateUpdateTask implements Runnable {

    final PlacedOrderCallback parentTask;

    OrderStateUpdateTask(PlacedOrderCallback spec) {
        parentTask = spec;
    }

    @Override
    public void run() {
        int flag = SpreadBuilderFacade.level();
        PlacedOrderCallback spec = parentTask;
        if (flag == 0) {
            if (spec.order.getState() == FixOrderState.P) {
                return;
            }
            spec = parentTask;
        }
        SpreadBuilder.tracker(spec.orderTask.builder).track(parentTask.order);
    }

}
