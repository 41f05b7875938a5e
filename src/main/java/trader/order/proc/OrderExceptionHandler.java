package trader.order.proc;

import jclient.Order;

import jfix.OrderError;

/** Told of an order that failed validation, with the error and the text for the user. */
@FunctionalInterface
public interface OrderExceptionHandler {
    void onOrderError(Order order, OrderError error, String message);
}
