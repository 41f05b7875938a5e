package jfix;

/**
 * The kind of an order as quantity checks see it.
 */
public enum OrderCategory {
    /** An order with no restriction of its own. */
    REGULAR,
    /** A restricted order: its quantity is bound by the restriction the server placed on it. */
    RESTRICTED
}
