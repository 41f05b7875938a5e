package qmor.tickdot;

/**
 * Side of a price cell where the tick dot is drawn, or none.
 */
public enum TickDotLocation {
    NONE,
    LEFT,
    RIGHT;

    /** True if a dot is drawn at all. */
    public boolean isVisible() {
        return this != NONE;
    }
}
