package twslaunch.veldaren;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Layer helpers for components shown in a layered pane.
 */
public final class LayerUtils {

    private LayerUtils() {
    }

    /** The layer the component, or the ancestor of it that sits in a layered pane, is in. */
    public static int getLayer(JComponent component) {
        Component c = component;
        while (c != null) {
            Container parent = c.getParent();
            if (parent instanceof JLayeredPane) {
                return ((JLayeredPane) parent).getLayer(c);
            }
            c = parent;
        }
        return JLayeredPane.DEFAULT_LAYER;
    }
}
