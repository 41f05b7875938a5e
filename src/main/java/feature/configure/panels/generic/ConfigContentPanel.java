package feature.configure.panels.generic;

import feature.configure.ConfigurationNode;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * A settings page whose content a subclass builds for the settings node it shows. The content is
 * built once, when the page is first shown, so subclasses may use their own fields in it.
 */
public abstract class ConfigContentPanel extends ConfigContainerPanel {

    private final ConfigurationNode node;
    private boolean built;

    protected ConfigContentPanel(ConfigurationNode configuration) {
        this.node = configuration;
        setLayout(new BorderLayout());
        setConfiguration(configuration);
    }

    @Override
    public void addNotify() {
        if (!built) {
            built = true;
            add(createContent(node), BorderLayout.CENTER);
        }
        super.addNotify();
    }

    /** Builds the page content for the node. */
    protected abstract Component createContent(ConfigurationNode configuration);
}
