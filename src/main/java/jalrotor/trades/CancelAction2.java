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
}
