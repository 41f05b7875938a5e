package feature.combo;

import java.util.TimeZone;

/**
 * The trading hours of an order's contract as tooltips show them: the text of its regular trading
 * hours, the text of its smallest price increment rule and the time zone the hours are in. Either
 * text is empty when unknown; the zone is null when unknown.
 */
public class HoursInfo {
    private final String tradingHours;
    private final String ralroLia;
    private final TimeZone zone;

    public HoursInfo(String tradingHours, String ralroLia) {
        this(tradingHours, ralroLia, null);
    }

    public HoursInfo(String tradingHours, String ralroLia, TimeZone zone) {
        this.tradingHours = tradingHours == null ? "" : tradingHours;
        this.ralroLia = ralroLia == null ? "" : ralroLia;
        this.zone = zone;
    }

    /** The time zone of the hours, whose offset from UTC the tooltip shows; null when unknown. */
    public TimeZone getUtcOffset() {
        return zone;
    }

    /** The short name of the hours' time zone; empty when unknown. */
    public String getZoneName() {
        return zone == null ? "" : zone.getDisplayName(zone.inDaylightTime(new java.util.Date()), TimeZone.SHORT);
    }

    /** The regular trading hours, as shown to the user. */
    public String getTradingHours() {
        return tradingHours;
    }

    /** The smallest price increment rule of the contract, as shown to the user. */
    public String getRalroLia() {
        return ralroLia;
    }

    @Override
    public String toString() {
        return tradingHours + " " + ralroLia;
    }
}
