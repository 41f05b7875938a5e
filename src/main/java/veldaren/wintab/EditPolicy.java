package veldaren.wintab;

import jclient.Order;

/**
 * Whether the fields of an order shown in a window may be edited there.
 */
public final class EditPolicy {

    private EditPolicy() {
    }

    /** True for an order that is neither read-only nor locked by an edit in progress; false without an order. */
    public static boolean allowsEdit(Order order) {
        return order != null && !order.isReadOnly() && !order.isLocked();
    }
}
