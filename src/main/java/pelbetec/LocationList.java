package pelbetec;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

/**
 * Finds the component of a type around the component an action was started from: among its
 * ancestors, or among its descendants.
 */
public interface LocationList {

    /** The nearest ancestor of the component of the type; null when there is none. */
    default <T> T findParent(Class<T> type, Component component) {
        if (component == null) {
            return null;
        }
        Container parent = SwingUtilities.getAncestorOfClass(type, component);
        return parent == null ? null : type.cast(parent);
    }

    /**
     * The component itself when it is of the type, else the first descendant of the type in
     * depth-first order; null when there is none.
     */
    default <T> T findChild(Class<T> type, Component component) {
        if (component == null) {
            return null;
        }
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = findChild(type, child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
