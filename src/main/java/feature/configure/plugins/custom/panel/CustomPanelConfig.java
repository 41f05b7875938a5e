package feature.configure.plugins.custom.panel;

import feature.configure.ConfigurationNode;

/**
 * Marks the settings nodes whose page is a custom panel, e.g. the one holding the precision
 * settings, so that code outside the settings dialog can tell such a page from the generic ones.
 */
public interface CustomPanelConfig extends ConfigurationNode {
}
