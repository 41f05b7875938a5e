package feature.productuniverse;

/**
 * How a product universe was set up: whether the user configured it, so the choices stored with
 * it are kept when the groups are loaded again, rather than the defaults.
 */
public class ProductUniverseSettings {

    private boolean configured;

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
