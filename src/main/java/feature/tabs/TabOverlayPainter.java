package feature.tabs;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Paints a translucent veil over an installed tab panel while the panel is disabled, so the tabs
 * read as unavailable; enabling or disabling the panel repaints it.
 */
final class TabOverlayPainter {

    private static final TabOverlayPainter INSTANCE = new TabOverlayPainter();

    private static final String INSTALLED_KEY = "TabOverlayPainter.installed";

    private static final Color VEIL = new Color(128, 128, 128);

    private static final float VEIL_ALPHA = 0.35f;

    private final PropertyChangeListener enabledListener = e -> ((JComponent) e.getSource()).repaint();

    private TabOverlayPainter() {
    }

    static TabOverlayPainter getInstance() {
        return INSTANCE;
    }

    /** Marks the component as painted by this painter and repaints it when it is enabled or disabled. */
    void install(JComponent component) {
        if (component.getClientProperty(INSTALLED_KEY) != null) {
            return;
        }
        component.putClientProperty(INSTALLED_KEY, Boolean.TRUE);
        component.addPropertyChangeListener("enabled", enabledListener);
    }

    /** Paints the veil over an installed, disabled component; call after its children are painted. */
    void paint(Graphics g, JComponent component) {
        if (component.getClientProperty(INSTALLED_KEY) == null || component.isEnabled()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, VEIL_ALPHA));
            g2.setColor(VEIL);
            g2.fillRect(0, 0, component.getWidth(), component.getHeight());
        } finally {
            g2.dispose();
        }
    }
}
