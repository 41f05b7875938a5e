package feature.configure.panels.generic;

/**
 * Marks the package-visible constructors of the ConfigurationTree helpers that only
 * ConfigurationTree calls.
 */
final class ConfigurationTreeAccess {

    private ConfigurationTreeAccess() {
    }
}
