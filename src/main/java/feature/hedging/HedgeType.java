package feature.hedging;

import syvivio.OrderType;

/**
 * Order types of hedge orders.
 */
public final class HedgeType {

    /** The order type a hedge order is sent with when hedging is switched off: a market order. */
    public static final OrderType DEFAULT_TYPE = OrderType.MKT;

    private HedgeType() {
    }
}
