package feature.spreadbuilder.ui;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Keeps an option-spread sidecar in step with its builder: on every builder event (and on the
 * null event sent once at registration) the panel is laid out again and the window resized to it.
 */
class OptionSpreadListener implements WintabEventListener {
    final OptionSpreadWindow window;

    OptionSpreadListener(OptionSpreadWindow window) {
        this.window = window;
    }

    @Override
    public void onEvent(WintabEvent event) {
        SwingUtilities.invokeLater(this::refresh);
    }

    private void refresh() {
        SpreadSidecarPanel panel = OptionSpreadWindow.panelOf(window);
        if (panel == null || !window.isDisplayable()) {
            return;
        }
        panel.revalidate();
        panel.repaint();
        if (window.isVisible()) {
            window.pack();
        }
    }
}
