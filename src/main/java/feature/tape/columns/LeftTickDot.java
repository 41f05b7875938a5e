/*
 * Tick-dot data for the left side of a SeparatorRenderer; it is always active and keeps a
 * reference to the renderer that owns it.
 */
package feature.tape.columns;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

class LeftTickDot extends TickDotData {
    final SeparatorRenderer owner;

    LeftTickDot(SeparatorRenderer separatorRenderer, TickDotLocation location) {
        super(location);
        this.owner = separatorRenderer;
    }

    @Override
    protected boolean isActive() {
        return true;
    }
}
