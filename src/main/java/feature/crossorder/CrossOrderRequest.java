package feature.crossorder;

import jclient.Order;

/**
 * The change of one side of a cross that the user is asked to confirm: the working order and the
 * modification about to replace it. Its text is what the confirmation message shows.
 */
public class CrossOrderRequest {
    private final Order order;
    private final Order modification;

    public CrossOrderRequest(Order order, Order modification) {
        this.order = order;
        this.modification = modification;
    }

    /** The working order. */
    public Order getOrder() {
        return order;
    }

    /** The order that replaces it once confirmed. */
    public Order getModification() {
        return modification;
    }

    /** The change as the confirmation shows it, e.g. "BUY 100 IBM LMT 150.25 DAY -> BUY 200 IBM LMT 150.3 DAY". */
    @Override
    public String toString() {
        String before = order == null ? "" : order.describe();
        String after = modification == null ? "" : modification.describe();
        return before + " -> " + after;
    }
}
