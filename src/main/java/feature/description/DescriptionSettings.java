package feature.description;

/**
 * Settings a contract description is built with. One shared instance serves the whole client; a
 * description built without settings uses the default ones.
 */
public final class DescriptionSettings {

    private static final DescriptionSettings DEFAULT = new DescriptionSettings();

    private DescriptionSettings() {
    }

    /** The settings a description falls back to when it is given none. */
    public static DescriptionSettings getDefault() {
        return DEFAULT;
    }

    /** The settings of the client; the defaults, as nothing overrides them. */
    public static DescriptionSettings getInstance() {
        return DEFAULT;
    }
}
