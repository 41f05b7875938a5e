/*
 * Component listener that turns both resize and move events into the same onBoundsChanged call on
 * its target. The target therefore cannot tell the two apart and receives no event details.
 */
package feature.desktop;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeMoveListener extends ComponentAdapter {
    final ResizeTarget target;

    ResizeMoveListener(ResizeTarget target) {
        this.target = target;
    }

    @Override // java.awt.event.ComponentAdapter, java.awt.event.ComponentListener
    public void componentResized(ComponentEvent componentEvent) {
        this.target.onBoundsChanged();
    }

    @Override // java.awt.event.ComponentAdapter, java.awt.event.ComponentListener
    public void componentMoved(ComponentEvent componentEvent) {
        this.target.onBoundsChanged();
    }
}
