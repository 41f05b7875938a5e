package feature.configure.panels.custom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Sizes the columns of a product universe table again whenever its scroll pane is resized, since
 * the widths are shares of the visible width.
 */
class ViewportResizeListener extends ComponentAdapter {

    final ProductUniversePanel panel;

    ViewportResizeListener(ProductUniversePanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panel.configureColumns();
    }
}
