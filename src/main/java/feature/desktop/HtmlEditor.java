package feature.desktop;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Keeps a status bar panel in step with its area: when a component is added to or removed from
 * the area, the panel's items are made again and its visibility follows.
 */
final class HtmlEditor implements ContainerListener {
    final StatusBarPanel panel;

    HtmlEditor(StatusBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentAdded(ContainerEvent event) {
        update();
    }

    @Override
    public void componentRemoved(ContainerEvent event) {
        update();
    }

    private void update() {
        StatusBarPanel.refresh(panel);
        panel.collapse();
    }
}
