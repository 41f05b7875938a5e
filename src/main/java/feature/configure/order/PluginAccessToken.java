package feature.configure.order;

/**
 * Marks the package-visible constructor of XmlAlgoPlugin that only the presets panel calls.
 */
final class PluginAccessToken {

    private PluginAccessToken() {
    }
}
