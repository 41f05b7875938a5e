package feature.welcome;

/**
 * A callback that waits until the client is logged in: it is run on the event thread then, or at
 * once when the client already is.
 */
@FunctionalInterface
public interface LoggedInCallback {

    /** Called on the event thread once the client is logged in. */
    void onLoggedIn();
}
