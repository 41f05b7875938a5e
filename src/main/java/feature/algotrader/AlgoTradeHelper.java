package feature.algotrader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Order;

import syvivio.OrderType;

/**
 * Order type rules of algo orders: which type an algo routes as, and how a route order type taken
 * from the algo attributes is applied. It also keeps the display size set for each algo order.
 */
public final class AlgoTradeHelper {

    /** The display sizes set for algo orders, by order id. */
    private static final Map<Long, Integer> DISPLAY_SIZES = new ConcurrentHashMap<>();

    private AlgoTradeHelper() {
    }

    /** The display size set for the algo order; null while none is set. */
    public static Integer getDisplaySize(Order order) {
        return order == null ? null : DISPLAY_SIZES.get(order.getId());
    }

    /** Sets the display size of the algo order with the id; 0 or less clears it. */
    public static void setDisplaySize(long orderId, int size) {
        if (size > 0) {
            DISPLAY_SIZES.put(orderId, size);
        } else {
            DISPLAY_SIZES.remove(orderId);
        }
    }

    /** Turns the Accumulate/Distribute size randomization (randomizeSize55) on or off, when the attributes hold it. */
    public static void setRandomizeSize(norrivio.algo.AlgoAttributeMap attributes, boolean randomize) {
        setParameter(attributes, AlgoParams2.RANDOMIZE_SIZE_55, randomize);
    }

    /** Turns the Accumulate/Distribute time randomization (randomizeTime20) on or off, when the attributes hold it. */
    public static void setRandomizeTime(norrivio.algo.AlgoAttributeMap attributes, boolean randomize) {
        setParameter(attributes, AlgoParams2.RANDOMIZE_TIME_20, randomize);
    }

    /** Makes the Accumulate/Distribute order wait for the fill of each slice (waitForFill), when the attributes hold it. */
    public static void setWaitForFill(norrivio.algo.AlgoAttributeMap attributes, boolean waitForFill) {
        setParameter(attributes, AlgoParams2.WAIT_FOR_FILL, waitForFill);
    }

    /** The Accumulate/Distribute increment (componentSize); Integer.MAX_VALUE while unset. */
    public static int getIncrement(norrivio.algo.AlgoAttributeMap attributes) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(AlgoParams2.COMPONENT_SIZE);
        Object value = attribute == null ? null : attribute.getValue();
        return value instanceof Number ? ((Number) value).intValue() : Integer.MAX_VALUE;
    }

    /** Sets the Accumulate/Distribute increment (componentSize), when the attributes hold it. */
    public static void setIncrement(norrivio.algo.AlgoAttributeMap attributes, int increment) {
        setParameter(attributes, AlgoParams2.COMPONENT_SIZE, increment);
    }

    /** The target percentage of volume (pctVol); NaN while unset. */
    public static double getTargetPercentage(norrivio.algo.AlgoAttributeMap attributes) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(AlgoParams2.PCT_VOL);
        Object value = attribute == null ? null : attribute.getValue();
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    /** Sets the target percentage of volume (pctVol), when the attributes hold it. */
    public static void setTargetPercentage(norrivio.algo.AlgoAttributeMap attributes, double percentage) {
        setParameter(attributes, AlgoParams2.PCT_VOL, percentage);
    }

    private static void setParameter(norrivio.algo.AlgoAttributeMap attributes, String key, Object value) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(key);
        if (attribute != null) {
            attribute.setValue(value);
        }
    }

    /** Whether the attributes are for the Accumulate/Distribute strategy ("AccuDistr"). */
    public static boolean isAccumulateDistribute(norrivio.algo.AlgoAttributeMap attributes) {
        return attributes != null && "AccuDistr".equalsIgnoreCase(attributes.getAlgoName());
    }

    /** Whether the attributes are for the Percent of Volume strategy, named as its pctVol parameter. */
    public static boolean isPercentOfVolume(norrivio.algo.AlgoAttributeMap attributes) {
        return attributes != null && AlgoParams2.PCT_VOL.equalsIgnoreCase(attributes.getAlgoName());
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
