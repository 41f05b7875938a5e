package twslaunch.jconnection;

/**
 * The ids that name the sessions of a relay, so a session can be referred to after it is gone.
 */
public final class ConnectionIds {

    /** A session that carries an id. */
    public interface Keyed {
        int getSessionId();
    }

    private ConnectionIds() {
    }

    /** The session's id; 0 for no session. */
    public static int idOf(Keyed session) {
        return session == null ? 0 : session.getSessionId();
    }
}
