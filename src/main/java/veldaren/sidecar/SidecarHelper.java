package veldaren.sidecar;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Ties a child component of a sidecar section to the section's panel: the child takes the panel's
 * font now and again whenever the panel's font changes, so labels placed outside the panel's own
 * children (such as a section header) follow the sidecar's font size.
 */
public final class SidecarHelper {

    /** Client property under which a registered child keeps its font listener. */
    private static final String LISTENER_KEY = "SidecarHelper.fontListener";

    /** Client property under which a registered child keeps the panel it follows. */
    private static final String PANEL_KEY = "SidecarHelper.fontPanel";

    private SidecarHelper() {
    }

    /**
     * Makes the child follow the panel's font. Registering the same child again replaces its
     * earlier registration.
     */
    public static void register(final JComponent panel, final Component child) {
        if (panel == null || child == null) {
            return;
        }
        unregister(panel, child);
        if (panel.getFont() != null) {
            child.setFont(panel.getFont());
        }
        final PropertyChangeListener listener = evt -> {
            if (evt.getNewValue() instanceof java.awt.Font) {
                child.setFont((java.awt.Font) evt.getNewValue());
            }
        };
        panel.addPropertyChangeListener("font", listener);
        if (child instanceof JComponent) {
            ((JComponent) child).putClientProperty(LISTENER_KEY, listener);
            ((JComponent) child).putClientProperty(PANEL_KEY, panel);
        }
    }

    /** Stops the child following the panel's font. */
    public static void unregister(final JComponent panel, final Component child) {
        if (panel == null || !(child instanceof JComponent)) {
            return;
        }
        final Object old = ((JComponent) child).getClientProperty(LISTENER_KEY);
        if (old instanceof PropertyChangeListener) {
            final Object owner = ((JComponent) child).getClientProperty(PANEL_KEY);
            final JComponent from = owner instanceof JComponent ? (JComponent) owner : panel;
            from.removePropertyChangeListener("font", (PropertyChangeListener) old);
            ((JComponent) child).putClientProperty(LISTENER_KEY, null);
            ((JComponent) child).putClientProperty(PANEL_KEY, null);
        }
    }
}
