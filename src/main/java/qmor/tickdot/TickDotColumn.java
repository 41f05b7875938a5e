package qmor.tickdot;

import veldaren.ColorPair;

/**
 * A column whose cells are colored by their tick state.
 */
public interface TickDotColumn {
    /** Sets the colors the column uses for the state into the pair. */
    void applyColorPair(ColorPair colors, TickDotState state);
}
