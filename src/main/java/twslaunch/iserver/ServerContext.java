package twslaunch.iserver;

import java.util.TimeZone;

/**
 * The server the session is logged in to, as far as dates need it: the time zone its trading days
 * are counted in. The login sets it; before that it is the default server zone.
 */
public final class ServerContext {

    private static final ServerContext INSTANCE = new ServerContext();

    private volatile TimeZone timeZone = ServerDefaults.ZONE;

    private ServerContext() {
    }

    public static ServerContext instance() {
        return INSTANCE;
    }

    public static ServerContext getInstance() {
        return INSTANCE;
    }

    public TimeZone getTimeZone() {
        return (TimeZone) timeZone.clone();
    }

    /** The server's time zone from the login; null keeps the default. */
    public void setTimeZone( TimeZone zone) {
        this.timeZone = zone != null ? zone : ServerDefaults.ZONE;
    }
}
