package feature.configure.panels.generic;

/**
 * Marks the package-visible constructors of the ConfigurationPanel helpers that only
 * ConfigurationPanel calls.
 */
final class ConfigurationPanelAccess {

    private ConfigurationPanelAccess() {
    }
}
