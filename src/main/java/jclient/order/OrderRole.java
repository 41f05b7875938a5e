package jclient.order;

/**
 * The part an order plays among the orders of a parent.
 */
public enum OrderRole {
    /** An order that hedges the parent, e.g. its delta. */
    HEDGE_LEG;
}
