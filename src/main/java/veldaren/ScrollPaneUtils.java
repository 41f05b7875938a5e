package veldaren;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for components shown in scroll panes.
 */
public final class ScrollPaneUtils {

    private ScrollPaneUtils() {
    }

    /** The scroll pane the component is shown in, or null when there is none. */
    public static JScrollPane getScrollPane(Component component) {
        if (component instanceof JScrollPane) {
            return (JScrollPane) component;
        }
        return component == null ? null : (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
    }
}
