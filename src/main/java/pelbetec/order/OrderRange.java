package pelbetec.order;

/**
 * Marks an offset field of an order default that is left out of the range checks: the primary or
 * the secondary price of the order.
 */
public enum OrderRange {
    EXCLUDED_PRIMARY,
    EXCLUDED_SECONDARY
}
