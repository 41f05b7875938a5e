package jclient;

import java.util.Objects;

import feature.combo.TradingHours;

/**
 * A value that holds for one trading session of a combo: the time zone and the trading date it
 * was given for, and the value itself.
 */
public class ComboData {

    private final String timeZoneId;
    private final String tradingDate;
    private final String value;

    public ComboData(String timeZoneId, String tradingDate, String value) {
        this.timeZoneId = timeZoneId;
        this.tradingDate = tradingDate;
        this.value = value;
    }

    /** The data for the session the hours describe. */
    public static ComboData of(TradingHours hours, String value) {
        return new ComboData(hours.getTimeZoneId(), String.valueOf(hours.getDate()), value);
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getTradingDate() {
        return tradingDate;
    }

    public String getValue() {
        return value;
    }

    /** Whether the data was given for the session of the hours: same time zone and trading date. */
    public boolean matches(TradingHours hours) {
        return hours != null
                && Objects.equals(timeZoneId, hours.getTimeZoneId())
                && Objects.equals(tradingDate, String.valueOf(hours.getDate()));
    }

    @Override
    public String toString() {
        return timeZoneId + " " + tradingDate + ": " + value;
    }
}
