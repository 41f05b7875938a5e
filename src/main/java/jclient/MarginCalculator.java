package jclient;

import jclient.record.KeepAlivePreference;

/**
 * The rate that turns a cash-quantity order's amount at the market price into its amount at the
 * order's own price: the market price over the limit price, so that cash * rate / market price is
 * the quantity the cash buys at the limit.
 */
public final class MarginCalculator {

    private MarginCalculator() {
    }

    /** Market price over the order's price; 1 when the order has no price or the market price is unknown. */
    public static double getRate(Order order) {
        if (order == null || !order.isPriceValid() || order.getLimitPrice() <= 0 || order.getContract() == null) {
            return 1d;
        }
        double market = order.getContract().getMarketData().get(KeepAlivePreference.AS_IS).getValue();
        if (market == Double.MAX_VALUE || Double.isNaN(market) || market <= 0) {
            return 1d;
        }
        return market / order.getLimitPrice();
    }
}
