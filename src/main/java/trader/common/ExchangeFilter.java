package trader.common;

import feature.clearing.ClearingEvent;

import jclient.Order;

/**
 * Tells orders apart by what the exchange they are directed to offers.
 */
public class ExchangeFilter {

    /**
     * Whether the order's exchange offers no clearing to choose from: the clearing choices the
     * order has for it are none.
     */
    public boolean isClearingless(Order order) {
        if (order == null) {
            return false;
        }
        ClearingEvent clearing = order.getClearingEvent();
        return clearing == null || clearing.isEmpty();
    }
}
