package twslaunch.jclient;

/**
 * The user's launch preferences, registered with the component registry: the look and feel to
 * start with (by name, blank for the default) and whether the settings may be uploaded to the
 * server.
 */
public class holidaysKey {
    private final String lookAndFeel;
    private final boolean configUploadEnabled;

    public holidaysKey(String lookAndFeel, boolean configUploadEnabled) {
        this.lookAndFeel = lookAndFeel;
        this.configUploadEnabled = configUploadEnabled;
    }

    /** The name of the look and feel to apply; may be blank. */
    public String getLookAndFeel() {
        return lookAndFeel;
    }

    /** Whether the user allows the settings to be uploaded. */
    public boolean isConfigUploadEnabled() {
        return configUploadEnabled;
    }
}
