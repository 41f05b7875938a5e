package feature.blotter;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays a responsive strip panel out again whenever it is resized, so its strips fold into rows
 * when the panel gets narrower than their width and unfold when it widens.
 */
class ResponsiveLayoutListener extends ComponentAdapter {

    private final ResponsivePanel panel;

    ResponsiveLayoutListener(ResponsivePanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ResponsivePanel.onResized(panel);
    }
}
