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

    /** The format offsets are shown in: up to four decimals, no grouping. */
    public static final java.text.DecimalFormat OFFSET_FORMAT = new java.text.DecimalFormat("0.####");

    /** The message for an offset isInvalidOffset rejects. */
    public static final String INVALID_OFFSET_MESSAGE = "The offset must be a valid amount, or a percentage of the spread from 0 to 100.";

    /**
     * The offset of the routed order's price from its reference (routePercentOffset, else
     * routeOffset); null while neither is set.
     */
    public static PriceOffset getPriceOffset(norrivio.algo.AlgoAttributeMap attributes) {
        double percent = numberOf(attributes, AlgoParams2.ROUTE_PERCENT_OFFSET);
        if (jutils.StringUtils.isValid(percent)) {
            return new PriceOffset(jfix.OffsetUnitsType.PERCENT, percent);
        }
        double amount = numberOf(attributes, AlgoParams2.ROUTE_OFFSET);
        return jutils.StringUtils.isValid(amount) ? new PriceOffset(jfix.OffsetUnitsType.AMOUNT, amount) : null;
    }

    /** Sets the offset of the routed order's price: a percent one as routePercentOffset, any other as routeOffset, clearing the other. */
    public static void setPriceOffset(norrivio.algo.AlgoAttributeMap attributes, PriceOffset offset) {
        boolean percent = offset != null && offset.getUnits() == jfix.OffsetUnitsType.PERCENT;
        setParameter(attributes, AlgoParams2.ROUTE_PERCENT_OFFSET, percent ? Double.valueOf(offset.getValue()) : null);
        setParameter(attributes, AlgoParams2.ROUTE_OFFSET, offset != null && !percent ? Double.valueOf(offset.getValue()) : null);
    }

    /** The order's price offset as text, a percent one with "%"; "?" while none is set. */
    public static String getOffsetText(Order order) {
        PriceOffset offset = order == null ? null : getPriceOffset(order.getAlgoAttributes());
        if (offset == null) {
            return "?";
        }
        return OFFSET_FORMAT.format(offset.getValue()) + (offset.getUnits() == jfix.OffsetUnitsType.PERCENT ? "%" : "");
    }

    /** Whether the parsed offset cannot be used: no valid amount, or a percentage of the spread outside 0 to 100. */
    public static boolean isInvalidOffset(feature.bot.nlp.TimeParser offset) {
        if (offset == null) {
            return false;
        }
        double value = offset.getAmount();
        if (!jutils.StringUtils.isValid(value)) {
            return true;
        }
        return offset.getOffsetType() == feature.bot.nlp.BotParsingUtilities$OffsetType.PERCENT && Math.abs(value) > 100.0;
    }

    private static double numberOf(norrivio.algo.AlgoAttributeMap attributes, String key) {
        norrivio.algo.AlgoAttribute attribute = attributes == null ? null : attributes.get(key);
        Object value = attribute == null ? null : attribute.getValue();
        return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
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
