package trader.common;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Small helpers for components placed inside cell renderers.
 */
public final class SwingUtil {

    private SwingUtil() {
    }

    /**
     * Prepares a component added to a renderer panel: transparent, unfocusable, and taking its
     * parent's font and colours when it has a parent.
     */
    public static void configure(Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(false);
        }
        component.setFocusable(false);
        Component parent = component.getParent();
        if (parent != null) {
            component.setFont(parent.getFont());
            component.setForeground(parent.getForeground());
            component.setBackground(parent.getBackground());
        }
    }
}
