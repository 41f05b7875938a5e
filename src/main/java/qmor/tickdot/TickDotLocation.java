package qmor.tickdot;

/**
 * Side of a price cell where the tick dot is drawn, or none.
 */
public enum TickDotLocation {
    NONE,
    LEFT,
    RIGHT,
    /** At the very left of the cell, before its icons. */
    ICON_LEFT;

    /** True if a dot is drawn at all. */
    public boolean isVisible() {
        return this != NONE;
    }
}
