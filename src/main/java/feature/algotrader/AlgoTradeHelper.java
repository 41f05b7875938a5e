package feature.algotrader;

import jclient.Order;

import syvivio.OrderType;

/**
 * Order type rules of algo orders: which type an algo routes as, and how a route order type taken
 * from the algo attributes is applied.
 */
public final class AlgoTradeHelper {

    private AlgoTradeHelper() {
    }

    /** The algo order type the params hold. */
    public static OrderType getOrderType(AlgoParams params) {
        return params.getAlgoType();
    }

    /** The type the algo really routes as; an unset type routes as FALLBACK. */
    public static OrderType effectiveOrderType(AlgoParams params) {
        OrderType type = params.getAlgoType();
        return type == null || type == OrderType.UNSET ? OrderType.FALLBACK : type;
    }

    /**
     * Sets the order's type to the route type. With routableOnly a type that cannot be routed is
     * replaced by FALLBACK.
     */
    public static void applyOrderType(Order order, OrderType routeType, boolean routableOnly) {
        order.setOrderType(routeTypeOf(routeType, routableOnly));
    }

    /** Same rule as applyOrderType, applied to the algo type of the params. */
    public static void applyRouteOrderType(AlgoParams params, OrderType routeType, boolean routableOnly) {
        params.setAlgoType(routeTypeOf(routeType, routableOnly));
    }

    private static OrderType routeTypeOf(OrderType routeType, boolean routableOnly) {
        if (routeType == null || (routableOnly && !OrderType.ROUTABLE.contains(routeType))) {
            return OrderType.FALLBACK;
        }
        return routeType;
    }
}
