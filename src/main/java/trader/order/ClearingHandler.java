package trader.order;

import jclient.Order;

/**
 * How the clearing of a changed order is set.
 */
public enum ClearingHandler {
    /** The changed order keeps the account and clearing of the order it was made from. */
    DEFAULT;

    /** Sets the clearing of the changed order from the original. */
    void apply(Order original, Order changed) {
        changed.setAccount(original.getAccount());
    }
}
