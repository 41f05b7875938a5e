package jalrotor.trades;

import java.time.DayOfWeek;

import jclient.ClientContext;

/**
 * The execution reports the client keeps: one stored report per trading day of the week, under
 * the day's name. Reports are unavailable until the session has logged in.
 */
public final class TradeReports {

    /** The days whose reports are kept. */
    public static final DayOfWeek[] reportDays = { DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY, DayOfWeek.FRIDAY };

    private TradeReports() {
    }

    /** The key the report of the day is stored under. */
    public static String reportKey(DayOfWeek day) {
        return day == null ? "" : day.name();
    }

    /** True while no session has logged in, so no reports can be read or requested. */
    public static boolean isUnavailable() {
        ClientContext context = ClientContext.getInstance();
        return context == null || !context.isLoggedIn();
    }
}
