/*
 * Checks WatchlistFilterCallback, which stands between a reply and the client callback. It is
 * given a watchlist conid set and a portfolio conid set, and sets each event's filter source from
 * the conids the event carries before passing the same list on. An event whose conids match both
 * sets is tagged portfolio. An event that matches neither, or has no conids, keeps its own source.
 * Failures are forwarded to the client unchanged.
 */
package feature.calendars.connection;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.h;
import org.junit.jupiter.api.Test;

/** Calendar replies: each event is tagged portfolio or watchlist by its contracts before the client gets it. */
class WatchlistFilterCallbackTest {
    /**
     * Record what the wrapped client receives, in order.
     */
    private final List<CalendarEventList> delivered = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private final MessagesCallback client = new MessagesCallback() {
        public void onMessages(CalendarEventList messages) { delivered.add(messages); }
        public void onFailure(String message) { failures.add(message); }
    };

    /**
     * Each event starts with the source "other", so any change to its filter source comes from the
     * callback.
     */
    private static CalendarEventMessage event(Object conids) {
        return new CalendarEventMessage(0, new h(Map.of("conids", conids, "source", "other")));
    }

    @Test
    void eventsAreTaggedByTheirContractsAndThePortfolioWins() {
        CalendarEventList list = CalendarEventList.parse("[]");
        CalendarEventMessage both = event(List.of(5, 9));
        CalendarEventMessage watched = event(List.of(5));
        CalendarEventMessage neither = event(List.of(7));
        list.add(both);
        list.add(watched);
        list.add(neither);
        // Watchlist {5}, portfolio {9}. The event with 5 and 9 matches both and comes out as
        // portfolio, the one with 5 as watchlist, and the one with 7 is left alone.
        new WatchlistFilterCallback(null, Set.of(5), Set.of(9), client).onMessages(list);
        // The same list object is handed on once, with its events tagged in place.
        assertEquals(List.of(list), delivered);
        assertEquals("portfolio", both.getFilterSource());
        assertEquals("watchlist", watched.getFilterSource());
        assertEquals("other", neither.getFilterSource(), "no match keeps the origin");
    }

    @Test
    void eventsWithoutContractsKeepTheirOriginAndFailuresPassOn() {
        CalendarEventList list = CalendarEventList.parse("[]");
        // An event without a "conids" entry cannot match either set.
        CalendarEventMessage plain = new CalendarEventMessage(0, new h(Map.of("source", "other")));
        list.add(plain);
        WatchlistFilterCallback callback = new WatchlistFilterCallback(null, Set.of(5), Set.of(9), client);
        callback.onMessages(list);
        assertEquals("other", plain.getFilterSource());
        // onFailure passes the message straight to the client.
        callback.onFailure("timeout");
        assertEquals(List.of("timeout"), failures);
    }
}
