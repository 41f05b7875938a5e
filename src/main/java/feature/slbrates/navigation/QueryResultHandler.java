/*
 * Passes query completion on to the owning SessionQueryHandler. For each result set, it gathers
 * the Tick events into a new list and hands that list to owner.addTicks together with the
 * instrument id.
 */
package feature.slbrates.navigation;

import solleza.xml.Events;
import solleza.xml.ResultSet;
import solleza.xml.Tick;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

// Collects the ticks of each result set and hands them to the owner.
public class QueryResultHandler {
    final SessionQueryHandler owner;

    public QueryResultHandler(final SessionQueryHandler owner) {
        this.owner = owner;
    }

    public void onAllQueryReturned() {
        owner.onAllQueriesReturned();
    }

    public void onResultSet(final ResultSet resultSet) {
        collectTicks(resultSet.getInstrumentId(), resultSet.getEvents());
    }

    /**
     * Events that are not Ticks are skipped. When the navigation model's shared flags are null,
     * the method returns before addTicks, so nothing reaches the owner; that model sets the flags
     * when its class is initialized.
     */
    private void collectTicks(String instrumentId, final Events events) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        final List<Tick> ticks = new ArrayList<>();
        for (final Object o : events) {
            if (preItems == null) {
                return;
            }
            if ((preItems != null) && (o instanceof Tick)) {
                ticks.add((Tick) o);
            }
            if (preItems == null) {
                break;
            }
        }
        owner.addTicks(instrumentId, ticks);
    }
}
