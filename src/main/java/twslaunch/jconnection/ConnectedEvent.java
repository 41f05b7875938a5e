package twslaunch.jconnection;

/**
 * A connection to a host was made.
 */
public class ConnectedEvent {

    private final String host;
    private final long time;

    public ConnectedEvent(String host) {
        this.host = host == null ? "" : host;
        this.time = System.currentTimeMillis();
    }

    /** The host connected to. */
    public String getHost() {
        return host;
    }

    /** When the connection was made, in ms. */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "connected to " + host;
    }
}
