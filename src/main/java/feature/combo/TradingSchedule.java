package feature.combo;

import java.util.List;
import java.util.TimeZone;

/**
 * The trading schedule of one contract as the server sent it: the symbol, the exchange's zone and
 * the sessions.
 */
public interface TradingSchedule {
    String getSymbol();

    TimeZone getTimeZone();

    /** The zone's name as the server sent it. */
    String getTimeZoneName();

    List<ScheduleSession> getSessions();
}
