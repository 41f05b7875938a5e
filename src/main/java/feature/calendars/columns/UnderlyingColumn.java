package feature.calendars.columns;

import java.awt.Color;

import qmor.tickdot.TickDot;
import qmor.tickdot.TickDotLocation;

import veldaren.TickDotSource;

/**
 * Underlying column of the calendar tables. Besides the underlying's symbol it shows a tick dot
 * whose location, color and kind the calendar sets as prices move.
 */
public class UnderlyingColumn extends jcolumn.UnderlyingColumn {
    private TickDotLocation location = TickDotLocation.NONE;
    private Color color;
    private TickDot dot;
    private final TickDotSource tickDotSource = new UnderlyingTickDotProvider(this);

    /** The source the cell renderer reads the column's current tick dot from. */
    public TickDotSource getTickDotSource() {
        return tickDotSource;
    }

    /** Shows the given dot at its own location and color; null hides the dot. */
    public void setTickDot(TickDot tickDot) {
        dot = tickDot;
        location = tickDot == null || tickDot.getLocation() == null ? TickDotLocation.NONE : tickDot.getLocation();
        color = tickDot == null ? null : tickDot.getColor();
    }

    /** Moves the dot to another side of the cell, or hides it with NONE. */
    public void setTickDotLocation(TickDotLocation tickDotLocation) {
        location = tickDotLocation == null ? TickDotLocation.NONE : tickDotLocation;
    }

    public void setTickDotColor(Color tickDotColor) {
        color = tickDotColor;
    }

    static TickDotLocation tickDotLocation(UnderlyingColumn column) {
        return column.location;
    }

    static Color tickDotColor(UnderlyingColumn column) {
        return column.color;
    }

    static TickDot tickDot(UnderlyingColumn column) {
        return column.dot;
    }
}
