package feature.calendars.connection;

import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.unified.CalendarEventUtils;

/**
 * A calendar data request of the web calendar: a day range, the account, the filter items and
 * optionally the contract ids the events are restricted to, sent as the portfolio filter.
 */
public class EventsQuery extends CalendarDataMessage {

    private final Set<Integer> conids = new LinkedHashSet<>();

    public EventsQuery(CalendarDateRange range, String account, List<CalendarItemMeta> filters, boolean fillWatchlist,
            CalendarFilterSet meta, BitSet capabilities) {
        super(range, account, filters, fillWatchlist, meta, capabilities);
    }

    /** Sets the contract ids the query may be restricted to; see restrictToConids. */
    public void setConids(Set<Integer> ids) {
        conids.clear();
        if (ids != null) {
            conids.addAll(ids);
        }
    }

    public Set<Integer> getConids() {
        return Collections.unmodifiableSet(conids);
    }

    /**
     * Restricts the events to the contract ids set, by sending them as the portfolio filter. Does
     * nothing when the meta data offers no portfolio filter.
     */
    public void restrictToConids() {
        if (CalendarEventUtils.findFilter(getMeta(), PORTFOLIO_TYPE) != null) {
            setPortfolioConids(conids);
        }
    }
}
