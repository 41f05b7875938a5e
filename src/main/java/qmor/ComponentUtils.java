package qmor;

import java.awt.Component;
import java.awt.Container;

/**
 * Component helpers for the order entry panels.
 */
public final class ComponentUtils {

    private ComponentUtils() {
    }

    /**
     * Takes the component out of its parent. With relayout set, the former parent is laid out
     * and repainted at once. Does nothing for a null or unparented component.
     */
    public static void removeFromParent(Component component, boolean relayout) {
        if (component == null) {
            return;
        }
        Container parent = component.getParent();
        if (parent == null) {
            return;
        }
        parent.remove(component);
        if (relayout) {
            parent.revalidate();
            parent.repaint();
        }
    }
}
