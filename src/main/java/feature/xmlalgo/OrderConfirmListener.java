package feature.xmlalgo;

import jclient.Order;

/**
 * Waits for the confirmation text the algo definition gives an order before it is sent: an empty
 * text means the order needs no confirmation.
 */
public interface OrderConfirmListener {

    /** The order the confirmation text is asked for. */
    Order getOrder();

    /** The confirmation text of the order; empty when the order needs none. */
    void onConfirmText(String confirmText);
}
