package twslaunch.iserver;

import java.util.TimeZone;

/**
 * The time zones the server works in: dates of trading days and date limits are taken in them.
 */
public final class ServerDefaults {

    /** The time zone of the server's trading days. */
    public static final TimeZone ZONE = TimeZone.getTimeZone( "America/New_York");

    /** The time zone dates are referred to when compared with the server's dates. */
    public static final TimeZone REFERENCE = ZONE;

    private ServerDefaults() {
    }
}
