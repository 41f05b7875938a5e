package twslaunch.jclient.login;

/**
 * What the server answered to a login.
 */
public class LoginResult {

    private final boolean success;
    private final boolean remoteConfigBlocked;
    private final String message;

    public LoginResult( boolean success, boolean remoteConfigBlocked, String message) {
        this.success = success;
        this.remoteConfigBlocked = remoteConfigBlocked;
        this.message = message == null ? "" : message;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The server forbids applying settings it holds for the user. */
    public boolean isRemoteConfigBlocked() {
        return remoteConfigBlocked;
    }

    public String getMessage() {
        return message;
    }
}
