package jalrotor.trades;

import java.util.TimeZone;

import jfix.FixMessageBase;

/** The time zone field stored trade reports carry, so they are read back in the zone they were written in. */
public final class ReportTimestamps {
    /** The report field holding the zone id of the stored report's times. */
    public static final int ZONE_FIELD = 99997;

    private ReportTimestamps() {
    }

    /**
     * The zone field of the default time zone, starting with the field delimiter so it can be
     * appended to a raw message: with UTC, DELIMITER + "99997=UTC".
     */
    public static String timestampSuffix() {
        return FixMessageBase.DELIMITER + ZONE_FIELD + "=" + TimeZone.getDefault().getID();
    }
}
