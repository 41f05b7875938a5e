package feature.rss.rotator;

import javax.swing.SwingUtilities;

import trader.configuration.ConfigurationListener;

/**
 * Restyles a rotator panel when the news configuration changes: its story is shown again with
 * the new settings.
 */
class NewsConfigurationListener implements ConfigurationListener {
    final RotatorPanel panel;

    NewsConfigurationListener(RotatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onConfigurationChanged() {
        SwingUtilities.invokeLater(() -> {
            panel.setBackground(panel.getBackground());
            panel.resetPosition();
        });
    }
}
