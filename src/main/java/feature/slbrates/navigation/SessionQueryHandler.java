package feature.slbrates.navigation;

import feature.slbrates.SlbRatesRow;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.List;

import solleza.xml.Tick;

/**
 * Receives the rate ticks of one query session and turns them into rows of the session's result
 * list, ordered by time. When every query has returned the session tells its listeners.
 */
class SessionQueryHandler {
    final SlbRatesSessionData session;

    SessionQueryHandler(final SlbRatesSessionData session) {
        this.session = session;
    }

    /** Adds a row per tick of the instrument; the tick price is the rebate rate. */
    void addTicks(final String instrumentId, final List<Tick> ticks) {
        if (ticks == null || ticks.isEmpty()) {
            return;
        }
        final DecimalFormat format = new DecimalFormat("0.00##");
        final List<SlbRatesRow> results = SlbRatesSessionData.getResultList(session);
        synchronized (results) {
            for (final Tick tick : ticks) {
                final double rate = tick.getPrice();
                final String text = Double.isNaN(rate) || rate == Double.MAX_VALUE ? "" : format.format(rate);
                results.add(new SlbRatesRow(tick.getStartMillis(), text));
            }
            results.sort(Comparator.comparingLong(SlbRatesRow::getTime));
        }
    }

    /** Every query of the session returned: the results are complete. */
    void onAllQueriesReturned() {
        session.notifyResultsAvailable();
    }
}
