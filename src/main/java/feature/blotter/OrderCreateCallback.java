package feature.blotter;

import jclient.Order;
import jclient.OrderCreator;

import trader.order.OrderOptions;

/**
 * Told when the blotter has created an order from a creator, with whether a default destination
 * was available and whether the order's route is valid; subclasses route or show the order.
 */
abstract class OrderCreateCallback {

    /**
     * The order was created.
     *
     * @param defaultDestinationAvailable whether the order got the default destination
     * @param validRoute whether the order's route can be used as it is
     * @param options the options the order was created with
     */
    public abstract void onOrderCreated(Order order, OrderCreator orderCreator, boolean defaultDestinationAvailable,
            boolean validRoute, OrderOptions options);
}
