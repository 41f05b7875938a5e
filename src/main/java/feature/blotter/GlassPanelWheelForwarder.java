package feature.blotter;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * Passes the mouse wheel events a blotter's glass panel receives on to the component the panel
 * covers, so the covered view still scrolls while the overlay is shown.
 */
class GlassPanelWheelForwarder implements MouseWheelListener {

    private final GlassPanel panel;
    private final BlotterModel owner;

    GlassPanelWheelForwarder(GlassPanel panel, BlotterModel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        Component target = GlassPanel.getComponent(panel);
        if (target == null || !target.isShowing() || owner.getFrame() == null) {
            return;
        }
        MouseWheelEvent converted = (MouseWheelEvent) SwingUtilities.convertMouseEvent(panel, e, target);
        target.dispatchEvent(converted);
    }
}
