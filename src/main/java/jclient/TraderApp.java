package jclient;

/**
 * The trading application that runs in this process, reached through its current session.
 */
public final class TraderApp {

    private TraderApp() {
    }

    /** The session of the running application. */
    public static ClientContext instance() {
        return ClientContext.instance();
    }
}
