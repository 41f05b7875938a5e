package twslaunch.iserver;

/**
 * What the server of the current connection supports, as its login reply said. Reset when the
 * connection is made anew.
 */
public final class IServerConnection {

    private static final IServerConnection INSTANCE = new IServerConnection();

    private volatile boolean lockingEnabled;

    private IServerConnection() {
    }

    public static IServerConnection getInstance() {
        return INSTANCE;
    }

    /** The server locks an order's account while the order is worked on. */
    public boolean isLockingEnabled() {
        return lockingEnabled;
    }

    public void setLockingEnabled( boolean enabled) {
        this.lockingEnabled = enabled;
    }

    /** Forgets what the last server supported. */
    public void reset() {
        lockingEnabled = false;
    }
}
