package twslaunch.iserver;

/**
 * The ids clients are known by to the server.
 */
public final class ClientIds {

    /** The id of the client when no session has given it one: the first client of the process. */
    public static final int DEFAULT_CLIENT_ID = 0;

    private ClientIds() {
    }
}
