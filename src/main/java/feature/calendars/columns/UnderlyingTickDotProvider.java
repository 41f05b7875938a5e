/*
 * Adapts an UnderlyingColumn to TickDotSource by passing the wrapped column to the matching static
 * accessor on UnderlyingColumn for location, color and dot.
 */
package feature.calendars.columns;

import java.awt.Color;

import veldaren.TickDotSource;

import qmor.tickdot.TickDot;
import qmor.tickdot.TickDotLocation;

/**
 * Supplies the tick-dot location, color and dot of an {@link UnderlyingColumn}.
 */
class UnderlyingTickDotProvider implements TickDotSource {
    /**
     * Every getter reads through this column, and nothing is cached here.
     */
    final UnderlyingColumn column;

    UnderlyingTickDotProvider(UnderlyingColumn column) {
        this.column = column;
    }

    @Override
    public TickDotLocation getLocation() {
        return UnderlyingColumn.tickDotLocation(this.column);
    }

    @Override
    public Color getColor() {
        return UnderlyingColumn.tickDotColor(this.column);
    }

    @Override
    public TickDot getTickDot() {
        return UnderlyingColumn.tickDot(this.column);
    }
}
