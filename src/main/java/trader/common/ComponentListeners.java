package trader.common;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

/**
 * Registers one listener object with a component in every listener role it plays, so a helper
 * that follows a component's size, focus, mouse and properties is installed in one call.
 */
public final class ComponentListeners {

    private ComponentListeners() {
    }

    /** Adds the listener to the component for each listener interface it implements. */
    public static void install(Component component, EventListener listener) {
        if (listener instanceof ComponentListener) {
            component.addComponentListener((ComponentListener) listener);
        }
        if (listener instanceof HierarchyListener) {
            component.addHierarchyListener((HierarchyListener) listener);
        }
        if (listener instanceof FocusListener) {
            component.addFocusListener((FocusListener) listener);
        }
        if (listener instanceof KeyListener) {
            component.addKeyListener((KeyListener) listener);
        }
        if (listener instanceof MouseListener) {
            component.addMouseListener((MouseListener) listener);
        }
        if (listener instanceof MouseMotionListener) {
            component.addMouseMotionListener((MouseMotionListener) listener);
        }
        if (listener instanceof PropertyChangeListener) {
            component.addPropertyChangeListener((PropertyChangeListener) listener);
        }
    }

    /** Removes the listener from every role install added it in. */
    public static void uninstall(Component component, EventListener listener) {
        if (listener instanceof ComponentListener) {
            component.removeComponentListener((ComponentListener) listener);
        }
        if (listener instanceof HierarchyListener) {
            component.removeHierarchyListener((HierarchyListener) listener);
        }
        if (listener instanceof FocusListener) {
            component.removeFocusListener((FocusListener) listener);
        }
        if (listener instanceof KeyListener) {
            component.removeKeyListener((KeyListener) listener);
        }
        if (listener instanceof MouseListener) {
            component.removeMouseListener((MouseListener) listener);
        }
        if (listener instanceof MouseMotionListener) {
            component.removeMouseMotionListener((MouseMotionListener) listener);
        }
        if (listener instanceof PropertyChangeListener) {
            component.removePropertyChangeListener((PropertyChangeListener) listener);
        }
    }
}
