package twslaunch.jclient.login;

/**
 * How a login is to be done: the user, the server host, and whether remote configuration,
 * configuration upload and data prefetch after login are allowed.
 */
public class LoginConfig {

    private final String userName;
    private final String serverHost;
    private volatile boolean remoteConfigDisabled;
    private volatile boolean configUploadAllowed;
    private volatile boolean prefetchDisabled;
    private volatile boolean defaultTitle;

    public LoginConfig( String userName, String serverHost) {
        this.userName = userName == null ? "" : userName;
        this.serverHost = serverHost == null ? "" : serverHost;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerHost() {
        return serverHost;
    }

    /** Settings pushed by the server are ignored. */
    public boolean isRemoteConfigDisabled() {
        return remoteConfigDisabled;
    }

    public void setRemoteConfigDisabled( boolean disabled) {
        this.remoteConfigDisabled = disabled;
    }

    /** The user's settings may be uploaded to the server. */
    public boolean isConfigUploadAllowed() {
        return configUploadAllowed;
    }

    public void setConfigUploadAllowed( boolean allowed) {
        this.configUploadAllowed = allowed;
    }

    /** Data is not fetched ahead right after login. */
    public boolean isPrefetchDisabled() {
        return prefetchDisabled;
    }

    public void setPrefetchDisabled( boolean disabled) {
        this.prefetchDisabled = disabled;
    }

    /** The main window keeps the application's default title instead of the profile's. */
    public boolean useDefaultTitle() {
        return defaultTitle;
    }

    public void setUseDefaultTitle( boolean defaultTitle) {
        this.defaultTitle = defaultTitle;
    }
}
