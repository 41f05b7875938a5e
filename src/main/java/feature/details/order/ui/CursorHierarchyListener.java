/*
 * Listens for hierarchy changes and acts only when a component stops showing. The cursor is
 * restored only when that component is the one the factory reports as busy.
 */
package feature.details.order.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/** Restores the cursor when the link label under the mouse leaves the screen. */
class CursorHierarchyListener implements HierarchyListener {
    private final DetailsUiFactory factory;

    CursorHierarchyListener(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // Any other change, or the component becoming shown, is ignored.
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || e.getComponent().isShowing())
            return;
        if (DetailsUiFactory.getBusyComponent(factory) == e.getComponent())
            DetailsUiFactory.restoreCursorFor(factory, e.getComponent());
    }
}
