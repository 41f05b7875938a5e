package jtable.row;

import javax.swing.SwingUtilities;

import trader.configuration.ConfigurationListener;

/**
 * Re-reads the column state when the column configuration changes, on the event thread.
 */
class ConfigChangeListener implements ConfigurationListener {
    private final ColumnStateSync sync;

    ConfigChangeListener(ColumnStateSync sync) {
        this.sync = sync;
    }

    @Override
    public void onConfigurationChanged() {
        if (SwingUtilities.isEventDispatchThread()) {
            sync.update();
        } else {
            SwingUtilities.invokeLater(sync::update);
        }
    }
}
