package feature.configure.plugins.custom;

import feature.configure.ConfigContext;
import feature.selector.FeatureSet;

/**
 * Rebuilds the configuration tree once the session's features change. It leaves the feature set
 * before the rebuild, which registers a new listener.
 */
class FeatureChangeReloader implements FeatureSet.Listener {
    private final ConfigurationPlugin plugin;
    private final ConfigContext context;

    FeatureChangeReloader(ConfigurationPlugin plugin, ConfigContext context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void featuresChanged(FeatureSet features) {
        features.removeListener(this);
        javax.swing.SwingUtilities.invokeLater(() -> plugin.reloadFromState(context));
    }
}
