package feature.marketprice;

import jfix.ColumnFilter;

import syvivio.OrderType;

/**
 * Which orders can be priced at the market price: orders that carry a limit price, for security
 * types that have a quoted price. Futures are left out, their price moves in ticks of their own.
 */
public final class MarketPriceSupport {

    private MarketPriceSupport() {
    }

    /** Whether orders of the type have a limit price the market price can fill in. */
    public static boolean supports(OrderType type) {
        return type != null && type.hasLimitPrice();
    }

    /** Whether orders for the security type can take the market price. */
    public static boolean supports(ColumnFilter type) {
        return type != null && type.isQuotable() && !type.isFuture();
    }
}
