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

    /**
     * When the algo starts working (activeTimeStart), in epoch milliseconds; Long.MAX_VALUE while
     * no start date and time are set. The value is kept as "yyyyMMdd HH:mm:ss".
     */
    public static long getStartTime(norrivio.algo.AlgoAttributeMap attributes) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(AlgoParams2.ACTIVE_TIME_START);
        Object value = attribute == null ? null : attribute.getValue();
        if (value instanceof jutils.CalendarDate) {
            return ((jutils.CalendarDate) value).getTimeInMillis();
        }
        String text = value == null ? "" : value.toString().trim();
        int space = text.indexOf(' ');
        if (space <= 0) {
            return Long.MAX_VALUE;
        }
        try {
            jutils.CalendarDate start = jutils.CalendarDate.parse(text);
            return start == null ? Long.MAX_VALUE : start.getTimeInMillis();
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Sets the date (yyyyMMdd) the algo starts on, keeping the time of day; null drops the date only. */
    public static void setStartDate(norrivio.algo.AlgoAttributeMap attributes, String date) {
        String time = startPart(attributes, false);
        String value = jutils.StringUtils.isEmpty(date) ? time : date + (time.isEmpty() ? "" : " " + time);
        setParameter(attributes, AlgoParams2.ACTIVE_TIME_START, value);
    }

    /** Sets the time of day (HH:mm:ss) the algo starts at, keeping the date. */
    public static void setStartTime(norrivio.algo.AlgoAttributeMap attributes, String time) {
        String date = startPart(attributes, true);
        String t = time == null ? "" : time.trim();
        String value = date.isEmpty() ? t : t.isEmpty() ? date : date + " " + t;
        setParameter(attributes, AlgoParams2.ACTIVE_TIME_START, value);
    }

    /** The date part (yyyyMMdd) or the time part (HH:mm:ss) of the start value; empty when absent. */
    private static String startPart(norrivio.algo.AlgoAttributeMap attributes, boolean datePart) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(AlgoParams2.ACTIVE_TIME_START);
        Object value = attribute == null ? null : attribute.getValue();
        if (value instanceof jutils.CalendarDate) {
            value = new java.text.SimpleDateFormat(jutils.CalendarDate.DATE_TIME_PATTERN).format(((jutils.CalendarDate) value).getTime());
        }
        String text = value == null ? "" : value.toString().trim();
        if (text.isEmpty() || text.equals(String.valueOf(Long.MAX_VALUE))) {
            return "";
        }
        int space = text.indexOf(' ');
        if (space > 0) {
            return datePart ? text.substring(0, space) : text.substring(space + 1).trim();
        }
        // A lone part is a time when it holds a colon, otherwise a date.
        boolean isTime = text.indexOf(':') >= 0;
        return datePart == isTime ? "" : text;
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
