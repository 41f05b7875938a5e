package feature.details.order.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

import jutils.StringUtils;

/**
 * The writers of the one-line description of an order (its type and prices, e.g. "LMT 101.25
 * DAY"). A writer registered for some orders is asked first; orders no registered writer takes are
 * written by the standard writer.
 */
public final class OrderLineFormatters {

    /** Writes the line of an order into a buffer. */
    public interface LineFormatter {
        /** Whether this writer writes the lines of the order. */
        boolean accepts(Order order);

        /** Appends the order's line in the given length to the buffer. */
        void format(StringBuffer sb, Order order, OrderLineFormat format);
    }

    private static final OrderLineFormatters INSTANCE = new OrderLineFormatters();

    private final List<LineFormatter> formatters = new CopyOnWriteArrayList<>();
    private final LineFormatter standard = new StandardFormatter();

    private OrderLineFormatters() {
    }

    public static OrderLineFormatters getInstance() {
        return INSTANCE;
    }

    /** Registers a writer; writers registered later are asked before earlier ones. */
    public void register(LineFormatter formatter) {
        if (formatter != null) {
            formatters.add(0, formatter);
        }
    }

    public void unregister(LineFormatter formatter) {
        formatters.remove(formatter);
    }

    /** The writer of the order's line: the first registered one that takes it, else the standard one. */
    public LineFormatter forOrder(Order order) {
        for (LineFormatter formatter : formatters) {
            if (formatter.accepts(order)) {
                return formatter;
            }
        }
        return standard;
    }

    /**
     * The order type's code, then the limit price and the stop (aux) price where set; the long line
     * adds the time in force.
     */
    private static final class StandardFormatter implements LineFormatter {
        @Override
        public boolean accepts(Order order) {
            return true;
        }

        @Override
        public void format(StringBuffer sb, Order order, OrderLineFormat format) {
            if (order == null) {
                return;
            }
            int start = sb.length();
            syvivio.OrderType type = order.getOrderType();
            if (type != null) {
                sb.append(type.code());
            }
            if (order.isPriceValid()) {
                append(sb, start, order.getLimitPriceText());
            }
            double aux = order.getAuxPrice();
            if (StringUtils.isSet(aux) && !Double.isNaN(aux)) {
                append(sb, start, order.formatPrice(aux));
            }
            if (format == OrderLineFormat.LONG) {
                append(sb, start, order.getTif());
            }
        }

        private static void append(StringBuffer sb, int start, String text) {
            if (StringUtils.isNotEmpty(text)) {
                if (sb.length() > start) {
                    sb.append(' ');
                }
                sb.append(text);
            }
        }
    }
}
