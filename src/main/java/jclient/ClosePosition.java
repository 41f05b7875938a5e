package jclient;

/**
 * Whether and how an order closes positions.
 */
public enum ClosePosition {
    /** The order does not close a position. */
    NOT_POSITION_CLOSE,
    /** Closes one position. */
    CLOSE_SINGLE_POSITION,
    /** Closes several positions, one order each. */
    CLOSE_MULTI_POSITIONS,
    /** Closes several positions as one combination order. */
    CLOSE_AS_STRATEGY;

    public boolean isClose() {
        return this != NOT_POSITION_CLOSE;
    }

    public boolean isPositionClose() { return isClose(); }
}
