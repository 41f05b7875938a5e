/*
 * Visitor that registers one MouseAdapter as both the mouse listener and the mouse-motion listener
 * on each component it is given. It can be used as a ComponentVisitor or passed as a Consumer to a
 * component walk.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.event.MouseAdapter;

class OverlayListenerAttacher implements veldaren.overlay.ComponentVisitor, java.util.function.Consumer<Component> {
    final DesktopPanel owner;
    final MouseAdapter listener;

    OverlayListenerAttacher( DesktopPanel desktopPanel, MouseAdapter ma ) {
        owner = desktopPanel;
        listener = ma;
    }

    @Override
    public boolean visit( Component ComponentKey ) {
        // Removing before adding keeps the listener registered only once, even when a component is
        // visited again.
        ComponentKey.removeMouseMotionListener(listener);
        ComponentKey.removeMouseListener(listener);

        ComponentKey.addMouseListener(listener);
        ComponentKey.addMouseMotionListener(listener);

        return true;
    }

    /** Visits the component given by a component walk. */
    @Override
    public void accept(Component component) {
        visit(component);
    }
}
