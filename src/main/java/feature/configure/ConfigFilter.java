package feature.configure;

/**
 * Decides which nodes of the settings tree a search shows.
 */
public interface ConfigFilter {

    /** Whether the node matches the filter. */
    boolean accepts(ConfigurationNode node);
}
