package jclient.order;

/**
 * How orders sent together are tied: in one one-cancels-all group, each on its own, or not at all.
 */
public enum OcoScope {
    /** Not tied. */
    NONE,
    /** All orders in one one-cancels-all group. */
    ALL_OCO_GROUPED,
    /** Tied by the user; each order is sent on its own. */
    MANUAL_OCO_INDEPENDENT;
}
