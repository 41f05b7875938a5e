package feature.quotedetails.graphical.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Re-arranges the graphical quote details tiles when the container they are shown in is resized
 * or shown again.
 */
final class ComponentResizeListener extends ComponentAdapter {

    private final GraphicalQuoteDetailsPanel panel;

    ComponentResizeListener(GraphicalQuoteDetailsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panel.refresh();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        panel.refresh();
    }
}
