package trader.order;

import jclient.Order;

import talnozo.Fraction;

/**
 * Messages about the values entered for an order's fields.
 */
public final class OrderMessages {

    private OrderMessages() {
    }

    /**
     * The error for a size-like field entered as a fraction, or an empty text when the value is
     * fine: the value must parse, must not be negative and must not exceed the order's total size.
     *
     * @param header the field's column header, put before the message
     * @param value the parsed value; null or unset when the text did not parse
     * @param text the text as entered
     * @param order the order the field belongs to
     */
    public static String formatMessage(String header, Fraction value, String text, Order order) {
        boolean valid = value != null && value.isValid() && value.compareTo(Fraction.ZERO) >= 0;
        if (valid && order != null) {
            Fraction total = order.getTotalSize();
            valid = !Fraction.isUsable(total) || value.compareTo(total) <= 0;
        }
        if (valid) {
            return "";
        }
        String message = OrderText.invalidSize(order == null ? null : order.getContract(), text);
        return header == null || header.isEmpty() ? message : header + ": " + message;
    }
}
