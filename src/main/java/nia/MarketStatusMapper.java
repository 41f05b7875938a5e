package nia;

import com.ib.jolt.ref.MarketStatus;

import feature.combo.DayRange;
import feature.combo.TimeRange;
import feature.combo.TradingHours;

/**
 * Tells from a contract's trading hours whether its market is open now: OPEN inside a trading
 * session, PREOPEN before today's first session still to come, CLOSED otherwise. Hours that are
 * missing, empty or not of today give UNKNOWN.
 */
public final class MarketStatusMapper {

    private MarketStatusMapper() {
    }

    /** The status of the market at the current time. */
    public static MarketStatus toMarketStatus(TradingHours hours) {
        return toMarketStatus(hours, System.currentTimeMillis());
    }

    /** The status of the market at the given time, in epoch millis. */
    public static MarketStatus toMarketStatus(TradingHours hours, long now) {
        if (hours == null || !hours.isActive()) {
            return MarketStatus.UNKNOWN;
        }
        if (hours.sessionIndexAt(now) != null) {
            return MarketStatus.OPEN;
        }
        DayRange today = hours.currentDay();
        if (today != null) {
            for (TimeRange session : today) {
                if (session.getStart() > now) {
                    return MarketStatus.PREOPEN;
                }
            }
        }
        return MarketStatus.CLOSED;
    }
}
