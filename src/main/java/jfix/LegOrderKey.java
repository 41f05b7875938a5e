package jfix;

/**
 * The order a combo order refers to as its leg order, read from the reference the combo order
 * carries: the order id, possibly with a prefix or suffix (as "L123" or "123.1"); the first run
 * of digits is the id.
 */
public class LegOrderKey {

    private final String ref;
    private final long orderId;

    public LegOrderKey(Object ref) {
        this.ref = ref == null ? "" : ref.toString().trim();
        this.orderId = parseId(this.ref);
    }

    private static long parseId(String text) {
        int start = 0;
        while (start < text.length() && !Character.isDigit(text.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (start == end) {
            return 0;
        }
        try {
            return Long.parseLong(text.substring(start, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id of the leg order; 0 when the reference holds none. */
    public long getOrderId() {
        return orderId;
    }

    public boolean isValid() {
        return orderId != 0;
    }

    public String getRef() {
        return ref;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LegOrderKey && ((LegOrderKey) o).orderId == orderId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(orderId);
    }

    @Override
    public String toString() {
        return ref;
    }
}
