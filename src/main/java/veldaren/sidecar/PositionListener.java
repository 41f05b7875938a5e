/*
 * Follows moves and resizes of the sidecar window. While its content is showing, any change in
 * bounds is recorded and the sidecar is dismissed. Otherwise the sidecar's listeners are refreshed
 * and its tracker is rescheduled.
 */
package veldaren.sidecar;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jutils.StringUtils;

class PositionListener
extends ComponentAdapter {

    @Override
    public void componentResized(ComponentEvent e) {
        // A resize is handled exactly like a move.
        componentMoved(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (outer.getContent() != null
        		&& outer.getContent().isVisible()) {
            Rectangle b = WindowSidecar.getBounds(outer);
            Rectangle o = WindowSidecar.getOwnerBoundsOf(this.outer);
            // The dismissal happens only when StringUtils.areEqual reports that the current bounds
            // differ from the recorded ones. The new bounds are stored first, so the same position
            // does not trigger it again.
            if (!StringUtils.areEqual(o, b)) {
            	WindowSidecar.setOwnerBounds(outer, b);
                outer.dismiss();
            }
            // A visible sidecar never reaches the tracker rescheduling below.
            return;
        } else {
        	WindowSidecar.updateListeners(this.outer, true);
        }
        WindowSidecar.getTracker(outer).schedule();
    }
    
    final WindowSidecar outer;

    PositionListener(WindowSidecar windowSidecar) {
        super();
        outer = windowSidecar;
    }
}
