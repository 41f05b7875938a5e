package trader.order;

import jclient.Order;

/**
 * Sends the order that closes a position.
 */
@FunctionalInterface
public interface CloseOrderSender {

    /**
     * Sends a closing order for the position.
     *
     * @param position the position to close
     * @param label    the text describing the close, e.g. for the confirmation
     */
    void send(Order position, String label);
}
