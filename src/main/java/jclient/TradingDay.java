package jclient;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * The session's trading day: the calendar date in the trading time zone, moved on to the next
 * day once the daily reset time has passed.
 */
public class TradingDay {

    private volatile ZoneId zone = ZoneId.of( "America/New_York");
    private volatile LocalTime resetTime = LocalTime.MIDNIGHT;

    /** The trading day now. */
    public LocalDate getDate() {
        ZonedDateTime now = ZonedDateTime.now( zone);
        LocalDate date = now.toLocalDate();
        return resetTime.equals( LocalTime.MIDNIGHT) || now.toLocalTime().isBefore( resetTime) ? date : date.plusDays( 1);
    }

    public ZoneId getZone() {
        return zone;
    }

    public void setZone( ZoneId zone) {
        if ( zone != null) {
            this.zone = zone;
        }
    }

    /** The time of day, in the trading zone, after which the next trading day begins. */
    public LocalTime getResetTime() {
        return resetTime;
    }

    public void setResetTime( LocalTime time) {
        if ( time != null) {
            this.resetTime = time;
        }
    }
}
