package twslaunch.jclient.login;

/**
 * The login of the running session, set when a login succeeds and cleared on logout.
 */
public final class LoginSession {

    private static volatile LoginInfo current;

    private LoginSession() {
    }

    /** The current login, or null before the first login and after logout. */
    public static LoginInfo current() {
        return current;
    }

    public static void start( LoginInfo info) {
        current = info;
    }

    public static void end() {
        current = null;
    }
}
