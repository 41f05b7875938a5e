package trader.order.confirm;

/**
 * Keys of the items a confirmation lists, so that an item met again in the same batch is asked
 * about once.
 */
public final class ConfirmKeys {

    private ConfirmKeys() {
    }

    /**
     * The key of an order's item: the order description, followed by the detail that tells
     * otherwise equal items apart (for example the duplicate key). Either part may be empty.
     */
    public static String key(String description, String detail) {
        String d = description == null ? "" : description.trim();
        String x = detail == null ? "" : detail.trim();
        if (x.isEmpty() || x.equals(d)) {
            return d;
        }
        return d.isEmpty() ? x : d + " (" + x + ")";
    }
}
