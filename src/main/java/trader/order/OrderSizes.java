package trader.order;

import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;

import trader.common.tag.Tags;

/**
 * Size arithmetic of order cells: rounding sizes to the order's increment and checking an entered
 * size against the contract's minimum and increment.
 */
public final class OrderSizes {

    private OrderSizes() {
    }

    /**
     * The size rounded to the nearest multiple of the increment, halves going up; the size itself
     * for an increment below 2.
     */
    public static int roundToIncrement(int size, int increment) {
        if (increment <= 1) {
            return size;
        }
        long rounded = Math.round((double) size / increment) * (long) increment;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, rounded));
    }

    /**
     * The size rounded down to a multiple of the increment (for example 7 with increment 5 gives 5,
     * 4 gives 0); the size itself for an increment below 2.
     */
    public static int roundDown(int size, int increment) {
        if (increment <= 1) {
            return size;
        }
        return Math.floorDiv(size, increment) * increment;
    }

    /**
     * Checks a size typed into a cell. Returns the message to show, or an empty string when the
     * size is fine: the text must parse to a positive size, at least the contract's minimum size
     * and a whole multiple of the order's size increment.
     *
     * @param source where the text was typed, named in the message
     * @param size   the parsed size
     * @param text   the text as typed
     * @param order  the order the size is for
     */
    public static String validateSize(String source, Fraction size, String text, Order order) {
        String shown = text == null ? "" : text.trim();
        if (size == null || !size.isValid() || size.toDouble() <= 0) {
            return prefixed(source, Tags.INVALID_NUMBER.getText() + ": " + shown);
        }
        Contract2 contract = order == null ? null : order.getContract();
        if (contract != null) {
            Fraction min = contract.getMinSize();
            if (min != null && min.isValid() && size.toDouble() < min.toDouble()) {
                return prefixed(source, Tags.MIN_SIZE.getText() + ": " + format(min.toDouble()));
            }
        }
        Fraction increment = order == null ? null : order.getSizeIncrement();
        if (increment != null && increment.isValid() && increment.toDouble() > 0) {
            double steps = size.toDouble() / increment.toDouble();
            if (Math.abs(steps - Math.rint(steps)) > 1e-9) {
                return prefixed(source, Tags.SIZE_INCREMENT.getText() + ": " + format(increment.toDouble()));
            }
        }
        return "";
    }

    private static String prefixed(String source, String message) {
        return source == null || source.isEmpty() ? message : source + ": " + message;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
