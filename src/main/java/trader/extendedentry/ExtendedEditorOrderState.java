/*
 * Classifies an order for the editor. The checks run in sequence, so an empty order is NONE and an
 * inactive order is INACTIVE before its saved or completed status is examined.
 */
package trader.extendedentry;

import jclient.Order;

public enum ExtendedEditorOrderState {
    NONE,
    INACTIVE,
    SAVED,
    SUBMITTED,
    COMPLETED;
    public static ExtendedEditorOrderState state(final Order order) {
        if (Order.isEmpty(order)) {
            return NONE;
        }
        if (!order.isActive()) {
            return INACTIVE;
        }
        if (order.isSaved()) {
            return SAVED;
        }
        // An active order that is not saved is COMPLETED or, failing that, SUBMITTED.
        return order.isCompleted() ? COMPLETED : SUBMITTED;
    }
}
