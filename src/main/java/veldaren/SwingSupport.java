package veldaren;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Layout helpers.
 */
public final class SwingSupport {

    private SwingSupport() {
    }

    /**
     * Lays the component out again after its content changed; immediately validates its window so
     * a following pack() sees the new size.
     */
    public static void updateLayout(JComponent component, boolean immediately) {
        if (component == null) {
            return;
        }
        component.invalidate();
        component.revalidate();
        if (immediately) {
            Window window = SwingUtilities.getWindowAncestor(component);
            if (window != null) {
                window.validate();
            }
        }
        component.repaint();
    }
}
