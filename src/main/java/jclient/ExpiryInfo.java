package jclient;

import jutils.CalendarDate;

/**
 * When a contract expires: the expiration time and whether it expires during the trading day
 * rather than at its close.
 */
public final class ExpiryInfo {

    private final CalendarDate expirationDate;
    private final boolean intraday;

    public ExpiryInfo( CalendarDate expirationDate, boolean intraday) {
        this.expirationDate = expirationDate;
        this.intraday = intraday;
    }

    public CalendarDate getExpirationDate() {
        return expirationDate;
    }

    public boolean isIntraday() {
        return intraday;
    }

    /** Milliseconds until expiration from the given time; negative once expired. */
    public long remainingMillis( long now) {
        return expirationDate.getTimeInMillis() - now;
    }

    @Override
    public String toString() {
        return expirationDate.getTime() + (intraday ? " intraday" : "");
    }
}
