package feature.tabs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Shows or hides the bottom bar of a tabbed desktop panel, resizing its window, when a panel in
 * the bar changes size or visibility.
 */
class BarResizeListener extends ComponentAdapter {

    final TabbedDesktopPanel panel;

    BarResizeListener(TabbedDesktopPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        TabbedDesktopPanel.updateBar(panel, true);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        TabbedDesktopPanel.updateBar(panel, true);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        TabbedDesktopPanel.updateBar(panel, true);
    }
}
