package trader.order;

import jclient.Order;

/**
 * Told when the submission of an order has finished: once it was sent, or once it was given up
 * (refused by a check or cancelled by the user).
 */
public interface OrderCompletionListener {

    /**
     * The submission of the order ended; sent tells whether the order went out.
     */
    void onOrderCompleted(Order order, boolean sent);
}
