/*
 * Visitor that removes one MouseAdapter as both the mouse and the mouse-motion listener from each
 * component, undoing OverlayListenerAttacher. It works as a ComponentVisitor or as a Consumer.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.event.MouseAdapter;

class OverlayListenerDetacher implements veldaren.overlay.ComponentVisitor, java.util.function.Consumer<Component> {
    final DesktopPanel owner;
    final MouseAdapter listener;

    OverlayListenerDetacher(DesktopPanel desktopPanel, MouseAdapter ma) {
        owner = desktopPanel;
        listener = ma;
    }

    @Override
    public boolean visit( Component ComponentKey ) {
        // In AWT, removing a listener that is not registered has no effect, so visiting any
        // component is harmless.
        ComponentKey.removeMouseMotionListener(listener);
        ComponentKey.removeMouseListener(listener);
        return true;
    }

    /** Visits the component given by a component walk. */
    @Override
    public void accept(Component component) {
        visit(component);
    }
}
