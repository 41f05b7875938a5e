package jalrotor.trades;

import java.time.DayOfWeek;

/** The days of the week the trades day selector offers, Monday first. */
final class CancelAction2 {
    static final DayOfWeek[] DAYS = DayOfWeek.values();

    private CancelAction2() {
    }

    /** The key the stored reports of the day are kept under. */
    static String keyFor(DayOfWeek day) {
        return TradeReports.reportKey(day);
    }

    /** Empties the session's trade store, so the trades asked for again fill it anew. */
    static void resetStorages() {
        TradeStore.getDefault().clear();
    }

    /** Whether the session is connected to the server, so trades can be asked for. */
    static boolean isOnline() {
        return jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isOnline();
    }

    /** Asks the server for the day's executions of the session's selected account. */
    static boolean requestTrades() {
        if (!isOnline()) {
            return false;
        }
        jclient.ClientContext session = jclient.ClientContext.getInstance();
        return session.getPortfolio().requestExecutions(session.getSelectedAccount());
    }
}
