package trader.configuration.data;

/**
 * A source of settings a configuration stores under its key, registered with the configuration
 * as a plugin.
 */
public abstract class ConfigSource implements ConfigData {

    private final String key;

    protected ConfigSource(String key) {
        this.key = key;
    }

    /** The key of the configuration the settings belong to. */
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
