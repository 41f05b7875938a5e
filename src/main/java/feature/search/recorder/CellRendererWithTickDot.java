package feature.search.recorder;

import java.awt.Color;

import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotStyle;

/**
 * A cell renderer that can paint a tick dot, the small marker of a price move, beside its text.
 */
public interface CellRendererWithTickDot {

    /** Sets the dot to paint: on what background, where in the cell, and in which style. */
    void setTickDotState(Color cellBackground, TickDotLocation location, TickDotStyle style);

    /** Paints the dot set last. */
    void renderTickDot();

    /** Whether a dot is set to be painted. */
    boolean hasTickDotState();
}
