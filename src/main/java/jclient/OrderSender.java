package jclient;

import trader.order.OrderRouter;

/** Sends the session's orders to the server on the default route, through the order router. */
public class OrderSender {

    private final OrderRouter router;

    public OrderSender( OrderRouter router) {
        this.router = router;
    }

    /** Sends the order; false when it did not go out. */
    public boolean send( Order order) {
        return router.submit( order, null);
    }

    /** Sends the order with the submit options; false when it did not go out. */
    public boolean sendWithOptions( Order order, Object... options) {
        return router.submit( order, options == null || options.length == 0 ? null : options);
    }
}
