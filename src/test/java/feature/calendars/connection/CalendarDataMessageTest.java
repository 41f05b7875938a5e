/*
 * Checks how CalendarDataMessage turns a date range, an account, filter items, capability bits and
 * filter meta data into the request object under "calendar_request", and which flags and conid
 * arrays it reports. Each test builds a message through one of its constructors, reads the request
 * back through the request helper, and compares the JSON with the message's getters.
 * splitByLength, the conid setters, setCompetitors and addSymbol change the message's own items,
 * so later request reads and copies made with the copy constructor see the change. The last case
 * passes a length-limited message to FlaggingCallback and checks the mark it puts on the reply.
 */
package feature.calendars.connection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Base64;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.shared.meta.CalendarMetaFilter;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The calendar data request sent to the server: its filters, date, account and capabilities, and the conid lists it carries. */
class CalendarDataMessageTest {

    /**
     * One month in UTC; the request prints its ends as yyyyMMdd, so 2035-03-01 is sent as
     * "20350301".
     */
    private static final CalendarDateRange RANGE = new CalendarDateRange(LocalDate.of(2035, 3, 1), LocalDate.of(2035, 3, 31), ZoneId.of("UTC"));

    /**
     * Sets each given index in a new BitSet, so bits() is empty. The request carries the set as
     * Base64 of BitSet.toByteArray.
     */
    private static BitSet bits(int... set) {
        BitSet b = new BitSet();
        for (int i : set) {
            b.set(i);
        }
        return b;
    }

    /**
     * Every item here passes false as the third constructor argument.
     */
    private static CalendarItemMeta item(String key, Object value) {
        return new CalendarItemMeta(key, value, false);
    }

    /**
     * The request body sits under "calendar_request" in the message's JSON, and every check reads
     * it through here.
     */
    private static JSONObject request(CalendarDataMessage m) {
        return m.getJson().p("calendar_request");
    }

    /**
     * Meta data with three filters: watchlist and portfolio with an empty default and true as the
     * last argument, and earnings with default "false" and false. splitByLength, the conid setters
     * and addSymbol rely on these entries being present.
     */
    private static CalendarFilterSet filterSet() {
        CalendarFilterSet meta = new CalendarFilterSet();
        meta.addFilter(new CalendarMetaFilter<>("watchlist", "Watchlist", null, "", new String[0], true));
        meta.addFilter(new CalendarMetaFilter<>("portfolio", "Portfolio", null, "", new String[0], true));
        meta.addFilter(new CalendarMetaFilter<>("earnings", "Earnings", null, "false", new String[0], false));
        return meta;
    }

    @Test
    void itemRequestSendsFiltersAccountDateAndCapabilities() {
        // Two watchlist items share a key. The request and getWatchlistConids follow the later
        // one, so 9 is dropped and the value is "11, 12". recently_held shows up only as
        // hasRecentlyHeld, not as a checked filter.
        List<CalendarItemMeta> items = Arrays.asList(
                item("symbol", "ACME"),
                item("watchlist", "old").withConids(new int[] {9}),
                item("watchlist", "").withConids(new int[] {11, 12}), // a later item of the same key wins
                item("portfolio", "").withConids(new int[] {21}),
                item("competitors", "31"),
                item("recently_held", "true"),
                item("earnings", "true"));
        // In the six-argument form the boolean shows up as isApi() being true, while the request's
        // "api" field stays false. The meta argument is null here.
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U123", items, true, null, bits(1, 3));

        JSONObject request = request(m);
        assertEquals("U123", request.r("account"));
        assertEquals("20350301", request.p("date").r("start"));
        assertEquals("20350331", request.p("date").r("end"));
        assertEquals(Base64.getEncoder().encodeToString(bits(1, 3).toByteArray()), request.r("client_capability"));
        assertFalse(request.getBoolean("api"));
        JSONObject filters = request.p("filters");
        assertEquals("ACME", filters.r("symbol"));
        // Conids are joined with a comma and a space, in array order.
        assertEquals("11, 12", filters.r("watchlist"));
        assertEquals("21", filters.r("portfolio"));
        assertEquals("31", filters.r("competitors"));
        assertEquals("true", filters.r("earnings"));

        assertArrayEquals(new int[] {11, 12}, m.getWatchlistConids());
        assertArrayEquals(new int[] {21}, m.getPortfolioConids());
        assertTrue(m.hasSymbol());
        assertTrue(m.hasCompetitors());
        assertTrue(m.hasRecentlyHeld());
        assertTrue(m.hasAnyItem());
        assertTrue(m.isApi()); // the fill-watchlist flag
        // A message built from items reports incomplete. The JSON-filter constructor further down
        // reports complete.
        assertFalse(m.isComplete());

        // The seven-argument form takes the request's "api" value separately; true here gives
        // "api" true while isApi() is false. An earnings item alone does not count for hasAnyItem,
        // and with no watchlist or portfolio item both conid getters return null.
        CalendarDataMessage plain = new CalendarDataMessage(RANGE, "U123", List.of(item("earnings", "true")), false, true, null, bits());
        assertTrue(request(plain).getBoolean("api"));
        assertFalse(plain.hasSymbol() || plain.hasCompetitors() || plain.hasRecentlyHeld() || plain.hasAnyItem() || plain.isApi());
        assertNull(plain.getWatchlistConids());
        assertNull(plain.getPortfolioConids());
    }

    @Test
    void missingCapabilitiesKeepTheFiltersAndFlagsWithoutApi() {
        // Null meta and null capability bits leave both "client_capability" and "api" out of the
        // request. The filters and the has flags are still filled from the items.
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(item("symbol", "ACME"), item("competitors", "1")), false, null, null);
        JSONObject request = request(m);
        assertEquals("ACME", request.p("filters").r("symbol"));
        assertFalse(request.has("client_capability"));
        assertFalse(request.has("api"));
        assertTrue(m.hasSymbol());
        assertTrue(m.hasCompetitors());
    }

    @Test
    void conidListsAreCutToAPrefixUnderTheLengthLimit() {
        // filterSet() is passed so the setters and splitByLength find the watchlist and portfolio
        // entries.
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(item("earnings", "true")), false, filterSet(), bits());

        // A LinkedHashSet keeps insertion order, so 30, 10, 20 reach both the array and the sent
        // string in that order.
        m.setWatchlistConids(new LinkedHashSet<>(List.of(30, 10, 20)));
        assertArrayEquals(new int[] {30, 10, 20}, m.getWatchlistConids()); // set order kept
        assertEquals("30, 10, 20", request(m).p("filters").r("watchlist"));
        // Setting watchlist conids makes the message's watchlist item refreshable; ids this short
        // leave the length flag off.
        assertTrue(m.getWatchlist().isRefreshable());
        assertFalse(m.isLengthLimited());

        // 4000 ids of 8 digits come to about 4000 × 10 = 40000 characters. That is over the 32768
        // bound checked below, so splitByLength has to cut them.
        int[] many = new int[4000];
        for (int i = 0; i < many.length; i++) {
            many[i] = 10_000_000 + i; // 8 digits: each counts 10 with its separator
        }
        CalendarItemMeta portfolio = item("portfolio", "");
        // splitByLength returns a new item holding a leading run of the ids, puts it in the
        // message and turns isLengthLimited on.
        CalendarItemMeta cut = m.splitByLength(portfolio, many);
        assertTrue(m.isLengthLimited());
        int kept = cut.getConids().length;
        // With 10 characters per id less one trailing separator, 3276 ids make 32758 characters
        // and 3277 ids make 32768. The count is therefore checked in a narrow window just below
        // 3277, so some margin under the limit is allowed.
        assertTrue(kept >= 3270 && kept < 3277, "kept " + kept);
        assertArrayEquals(Arrays.copyOf(many, kept), cut.getConids());
        String sent = request(m).p("filters").r("portfolio");
        // The cut item's value is exactly the string the request sends for "portfolio".
        assertEquals(cut.getValue(), sent);
        assertTrue(sent.length() < 32768);

        // the cut item replaces the old one in the message's items, so a copy sends it too
        CalendarDataMessage copy = new CalendarDataMessage(m);
        assertEquals(sent, request(copy).p("filters").r("portfolio"));
        assertEquals("true", request(copy).p("filters").r("earnings"));
        assertArrayEquals(cut.getConids(), copy.getPortfolioConids());
    }

    @Test
    void shortConidListIsSentWhole() {
        // An empty item list: at first the message has nothing to report.
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(), false, filterSet(), bits());
        int[] conids = {1, 22, 333};
        CalendarItemMeta result = m.splitByLength(item("portfolio", ""), conids);
        // Under the limit the caller's array is kept as the same instance, not copied, and the
        // length flag stays off.
        assertSame(conids, result.getConids());
        assertEquals("1, 22, 333", request(m).p("filters").r("portfolio"));
        assertFalse(m.isLengthLimited());

        assertFalse(m.hasAnyItem());
        m.setPortfolioConids(new LinkedHashSet<>(List.of(5)));
        assertTrue(m.hasAnyItem()); // a portfolio alone is enough
        assertArrayEquals(new int[] {5}, m.getPortfolioConids());
    }

    @Test
    void competitorsSendOnlyTheConidsOfValidContracts() {
        CalendarFilterSet meta = filterSet();
        // A competitors filter is added to the meta data so that setCompetitors has an entry to
        // fill.
        meta.addFilter(new CalendarMetaFilter<>("competitors", "Competitors", null, "", new String[0], true));
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(), false, meta, bits());
        // Only the contract with a conid is sent: Contract2.EMPTY contributes nothing, so the
        // value is "8314" and not a two-id list.
        m.setCompetitors(List.of(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), Contract2.EMPTY));
        assertEquals("8314", request(m).p("filters").r("competitors"));
    }

    @Test
    void symbolFiltersAreAddedOnlyWhenTheMetaDataKnowsThem() {
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(), false, filterSet(), bits());
        // addSymbol adds a filter only for a key the meta data has. "earnings" is added with the
        // value "true" and "unknown" is ignored, and hasSymbol stays false because neither key is
        // "symbol".
        m.addSymbol("earnings");
        m.addSymbol("unknown");
        JSONObject filters = request(m).p("filters");
        assertEquals("true", filters.r("earnings"));
        assertFalse(filters.has("unknown"));
        assertFalse(m.hasSymbol());
        // the added filter is one of the message's items: a copy sends it
        assertEquals("true", request(new CalendarDataMessage(m)).p("filters").r("earnings"));
    }

    @Test
    void jsonRequestSendsSourcesFillFlagsAndOnlyARealLimit() throws Exception {
        JSONObject filters = new JSONObject();
        filters.c("earnings", "true");
        // The JSON-filter form: a null account is sent as "". The three booleans false, true,
        // false become fill_watchlist, fill_portfolio and fill_competitors. The dates fill "date",
        // and 50 is sent as the string "50" under "total_limit". "sources" holds the single entry
        // "WSHE", "api" is true, and the message reports complete and api.
        CalendarDataMessage m = new CalendarDataMessage(null, bits(2), filters, false, true, false, "20350301", "20350331", 50);
        JSONObject request = request(m);
        assertEquals("WSHE", request.o("sources").j(0));
        assertEquals(1, request.o("sources").a());
        assertEquals("20350301", request.p("date").r("start"));
        assertEquals("20350331", request.p("date").r("end"));
        assertEquals("", request.r("account"));
        assertEquals("true", request.p("filters").r("earnings"));
        assertTrue(request.getBoolean("api"));
        assertFalse(request.getBoolean("fill_watchlist"));
        assertTrue(request.getBoolean("fill_portfolio"));
        assertFalse(request.getBoolean("fill_competitors"));
        assertEquals("50", request.r("total_limit"));
        assertEquals(Base64.getEncoder().encodeToString(bits(2).toByteArray()), request.r("client_capability"));
        assertTrue(m.isComplete());
        assertTrue(m.isApi());

        org.json.h ready = new org.json.h();
        ready.c("earnings", "false");
        // The shorter form has no dates or limit. "total_limit" is then left out and "date" has no
        // start or end, while the booleans true, false, true set fill_watchlist and
        // fill_competitors.
        CalendarDataMessage unlimited = new CalendarDataMessage(null, bits(), ready, true, false, true);
        JSONObject request2 = request(unlimited);
        assertFalse(request2.has("total_limit"));
        assertFalse(request2.p("date").has("start"));
        assertFalse(request2.p("date").has("end"));
        assertTrue(request2.getBoolean("fill_watchlist"));
        assertTrue(request2.getBoolean("fill_competitors"));
        assertEquals("false", request2.p("filters").r("earnings"));
    }

    @Test
    void aLengthLimitedReplyReachesTheClientAlreadyMarked() {
        // 4000 copies of an 8-digit id are well over the length bound, so this call marks the
        // message as length limited.
        CalendarDataMessage m = new CalendarDataMessage(RANGE, "U1", List.of(), false, filterSet(), bits());
        int[] many = new int[4000];
        Arrays.fill(many, 12_345_678);
        m.splitByLength(item("portfolio", ""), many);
        List<Boolean> seen = new java.util.ArrayList<>();
        // FlaggingCallback wraps the client callback together with the message. When a reply list
        // arrives, it carries the message's length-limited mark by the time the client sees it.
        new FlaggingCallback(null, new MessagesCallback() {
            public void onMessages(feature.calendars.shared.messages.CalendarEventList messages) { seen.add(messages.isLengthLimited()); }
            public void onFailure(String message) { }
        }, m).onMessages(feature.calendars.shared.messages.CalendarEventList.parse("[]"));
        // The client gets exactly one delivery, already marked.
        assertEquals(List.of(true), seen);
    }
}
