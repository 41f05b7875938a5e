/*
 * Builds the calendar-data request sent as a JSON message and keeps the filter items behind it
 * consistent with that JSON. The list-based constructor derives the filters from caller items and
 * remembers the watchlist, portfolio and competitor items plus symbol and recently-held flags. The
 * JSON-based constructor builds a complete request from an existing filters object with fill
 * flags, an optional date range and a limit. Afterwards, the conid setters and refreshConids
 * replace item conid lists through splitByLength, which caps their joined length and swaps the
 * item in both the items list and filtersJson.
 */
package feature.calendars.connection;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.shared.messages.CalendarMessageType;
import feature.calendars.unified.CalendarEventUtils;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.model.IJSONMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.IObservedEcClient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public class CalendarDataMessage extends JsonEncoder {
    private static final Logger LOG = LogManager.getLogger(CalendarDataMessage.class);
    public static final String PORTFOLIO_TYPE = "portfolio";
    public static final String WATCHLIST_TYPE = "watchlist";
    /**
     * Keys compared with each item's key in the list constructor; items carrying these keys set
     * the flags and item fields below.
     */
    private static final String COMPETITORS_TYPE = "competitors";
    public static final String RECENTLY_HELD_TYPE = "recently_held";
    private static final String SYMBOL_KEY = "symbol";
    public static final String CLIENT_CAPABILITY_KEY = "client_capability";
    // Limit on the length of the concatenated conids in one request
    private static final int MAX_CONIDS_LENGTH = 32768;
    private final CalendarDateRange params;
    private final org.json.h requestJson;
    /**
     * Private copy of the caller's list; replaceItem and addSymbol change it, never the caller's
     * list.
     */
    private final List<CalendarItemMeta> items;
    private CalendarItemMeta watchlistItem;
    private CalendarItemMeta portfolioItem;
    /**
     * Null when the JSON-based constructor receives a null filters object.
     */
    private org.json.h filtersJson;
    private final String account;
    private final boolean hasCompetitors;
    /**
     * Set once any splitByLength call drops conids, and never cleared.
     */
    private boolean lengthLimited;
    private boolean fillWatchlist;
    private boolean hasSymbol;
    private CalendarFilterSet meta;
    private CalendarItemMeta competitorsItem;
    private boolean hasRecentlyHeld;
    /**
     * True only for objects built by the JSON-based constructor.
     */
    private boolean complete = false;
    private BitSet capabilities;

    @Override
    public JsonEncoding getMessageType() {
        return CalendarMessageType.CalendarMessageTypeEnum.CALENDAR_DATA;
    }

    @Override
    public org.json.h getJson() {
        return requestJson;
    }

    public int[] getWatchlistConids() {
        return watchlistItem == null ? null : watchlistItem.getConids();
    }

    public int[] getPortfolioConids() {
        return portfolioItem == null ? null : portfolioItem.getConids();

    }

    public boolean isLengthLimited() {
        return lengthLimited;
    }

    private static ConnectionState resolveClient(ClientContext clientContext){
        return ConnectionState.of(clientContext.getSession());
    }

    public boolean hasCompetitors() {
        return hasCompetitors;
    }

    /**
     * Returns the fillWatchlist value; the api argument of the seven-argument constructor goes
     * only into the request JSON.
     */
    public boolean isApi() {
        return fillWatchlist;
    }

    public boolean hasSymbol() {
        return hasSymbol;
    }

    public boolean hasRecentlyHeld() {
        return hasRecentlyHeld;
    }

    public boolean isComplete() {
        return complete;
    }

    public CalendarFilterSet getMeta() {
        return meta;
    }

    public CalendarItemMeta getWatchlist() {
        return watchlistItem;
    }

    public CalendarItemMeta getPortfolio() {
        return portfolioItem;
    }

    public BitSet getCapabilities() {
        return capabilities;
    }

    public org.json.h getRequestJson() {
        return requestJson;
    }

    public void setWatchlist(CalendarItemMeta watchlistItem) {
        this.watchlistItem = watchlistItem;
    }

    public void setPortfolio(CalendarItemMeta portfolioItem) {
        this.portfolioItem = portfolioItem;
    }

    /**
     * Same as the seven-argument form with api set to false.
     */
    public CalendarDataMessage(CalendarDateRange params, String account, List<CalendarItemMeta> items, boolean fillWatchlist,
        CalendarFilterSet meta, BitSet capabilities) {
        this(params, account, items, fillWatchlist, false, meta, capabilities);
    }

    public CalendarDataMessage(CalendarDateRange params, String account, List<CalendarItemMeta> items,
        boolean fillWatchlist, boolean api, CalendarFilterSet meta, BitSet capabilities) {
        super(CalendarMessageType.CalendarMessageTypeEnum.CALENDAR_DATA, 1);
        this.capabilities = capabilities;
        this.params = params;
        this.account = account;
        this.items = new ArrayList<>(items);
        this.fillWatchlist = fillWatchlist;
        this.meta = meta;
        this.requestJson = new org.json.h();
        // Flags are collected in locals and assigned after the try, so the final fields get
        // exactly one value even when building the JSON throws part way.
        boolean hasCompetitors = false;
        boolean hasSymbol = false;
        boolean hasRecentlyHeld = false;
        try {
            org.json.h request = new org.json.h();
            requestJson.c("calendar_request", request);
            request.c("date", this.params.toJson());
            request.c("account", account);
            filtersJson = new org.json.h();
            request.c("filters", filtersJson);
            // When two items share a key, the later one is kept in watchlistItem, portfolioItem or
            // competitorsItem.
            for (CalendarItemMeta item : items) {
                filtersJson.c(item.getKey(), item.getValue());
                hasSymbol = hasSymbol || SYMBOL_KEY.equals(item.getKey());
                if (COMPETITORS_TYPE.equals(item.getKey())) {
                    hasCompetitors = true;
                    this.competitorsItem = item;
                }
                if (WATCHLIST_TYPE.equals(item.getKey())) {
                    this.watchlistItem = item;
                }
                if (PORTFOLIO_TYPE.equals(item.getKey())) {
                    this.portfolioItem = item;
                }
                hasRecentlyHeld = hasRecentlyHeld || RECENTLY_HELD_TYPE.equals(item.getKey());
            }
            // The capability bits are sent as Base64 of BitSet.toByteArray(), which orders the
            // bytes little-endian.
            request.c(CLIENT_CAPABILITY_KEY, Base64.getEncoder().encodeToString(capabilities.toByteArray()));
            request.b("api", api);
        } catch (Exception e) {
            LOG.error("Exception occurred", e);
        }
        this.hasCompetitors = hasCompetitors;
        this.hasSymbol = hasSymbol;
        this.hasRecentlyHeld = hasRecentlyHeld;
    }

    /**
     * Empty start and end strings leave out both date keys, and Integer.MAX_VALUE means that no
     * total_limit is written.
     */
    public CalendarDataMessage(CalendarFilterSet meta, BitSet capabilities, org.json.h filtersJson,
        boolean fillPositions, boolean fillPortfolio, boolean fillCompetitors) throws org.json.a {
        this(meta, capabilities, filtersJson, fillPositions, fillPortfolio, fillCompetitors, "", "", Integer.MAX_VALUE);
    }

    public CalendarDataMessage(CalendarFilterSet meta, BitSet capabilities, org.json.JSONObject filtersJson,
        boolean fillWatchlist, boolean fillPortfolio, boolean fillCompetitors, String startTime, String endTime,
        int filterLimit) throws org.json.a {
        super(CalendarMessageType.CalendarMessageTypeEnum.CALENDAR_DATA, 1);
        this.fillWatchlist = true;
        this.complete = true;
        this.meta = meta;
        this.capabilities = capabilities;
        // A null value or an existing org.json.h is used as it is; any other JSONObject is rebuilt
        // from its toMap() result.
        this.filtersJson = filtersJson == null || filtersJson instanceof org.json.h ? (org.json.h) filtersJson
                : new org.json.h(filtersJson.toMap());
        org.json.h date = new org.json.h();
        // Each bound is added only when its string is non-empty, so the date object may lack
        // start, end or both.
        if (CollectionUtils.isNotEmpty(startTime)) {
            date.c("start", startTime);
        }
        if (CollectionUtils.isNotEmpty(endTime)) {
            date.c("end", endTime);
        }
        this.params = new CalendarDateRange(date);
        // The fill_* arguments reach only the request JSON; the fields here stay false, empty or
        // null.
        this.hasCompetitors = false;
        this.items = new ArrayList<>();
        this.requestJson = new org.json.h();
        this.account = null;

        org.json.h request = new org.json.h();
        org.json.f sources = new org.json.f();
        sources.a((Object) "WSHE");
        request.c("sources", sources);
        request.c("date", params.toJson());
        request.c("account", "");
        request.c("filters", this.filtersJson);
        request.b("api", true);
        request.b("fill_watchlist", fillWatchlist);
        request.b("fill_portfolio", fillPortfolio);
        request.b("fill_competitors", fillCompetitors);
        // Integer.MAX_VALUE is treated as no limit; a limit of 50 is sent as the string "50".
        if (filterLimit != Integer.MAX_VALUE){
            request.c("total_limit", String.valueOf(filterLimit));
        }
        request.c(CLIENT_CAPABILITY_KEY, Base64.getEncoder().encodeToString(capabilities.toByteArray()));
        requestJson.c("calendar_request", request);
    }

    /**
     * Rebuilds the copy through the list constructor from the original's params, account, items,
     * flag, meta and capabilities, so the copy gets its own request JSON.
     */
    public CalendarDataMessage(CalendarDataMessage orig) {
        this(orig.params, orig.account, new ArrayList<>(orig.items), orig.isApi(), orig.getMeta(), orig.getCapabilities());
    }

    @Override
    public org.json.h encode(IJSONMessage.EncodeTypeValue type) {
        return getJson();
    }

    /**
     * Adds the digit count plus 2 for each conid to a running total and stops at the first conid
     * that brings the total to MAX_CONIDS_LENGTH or more. That conid and all later ones are
     * dropped. With six-digit conids each one costs 8, so 4095 fit (32760) and the 4096th reaches
     * 32768 and is cut.
     */
    public CalendarItemMeta splitByLength(CalendarItemMeta item, int[] conids) {
        int numberOfConids = 0;
        int length = 0;
        for (int item2 : conids){
            length = length + Integer.toString(item2).length() + 2; //Consider ', ' in length count
            if (length >= MAX_CONIDS_LENGTH){
                this.lengthLimited = true;
                break;
            }
            numberOfConids++;
        }
        LOG.debug("Length of conids:" + length + " for " + numberOfConids + " number of conids");
        // The array is copied only when conids were dropped; otherwise the caller's array goes to
        // withConids as it is.
        conids = (numberOfConids != conids.length)  ? Arrays.copyOf(conids, numberOfConids) : conids;
        CalendarItemMeta newItem = item.withConids(conids);
        return replaceItem(item, newItem);

    }

    /**
     * Takes the old item out of the items list, resets its filter entry, and stores the new item's
     * key and value. The new item is appended to the end of the items list, even when writing the
     * JSON fails and is only logged.
     */
    private CalendarItemMeta replaceItem(CalendarItemMeta item, CalendarItemMeta newItem) {
        items.remove(item);
        filtersJson.t(item.getKey());
        try {
            filtersJson.c(newItem.getKey(), newItem.getValue());
        } catch (Exception e) {
            LOG.error("Exception occurred", e);
        }
        items.add(newItem);
        return newItem;
    }

    /**
     * Rebuilds only items marked refreshable, using the contracts the session currently holds for
     * the monitor and portfolio clients. A null watchlist item is skipped, and a null portfolio
     * item ends the call.
     */
    void refreshConids(ClientContext clientContext) {
        if (watchlistItem != null) {
            if (watchlistItem.isRefreshable()) {
                watchlistItem = buildItem(clientContext, watchlistItem, IObservedEcClient.ClientType.MONITOR);
            }
        }
        if (portfolioItem == null) {
            return;
        }
        if (portfolioItem.isRefreshable()) {
            portfolioItem = buildItem(clientContext, portfolioItem, IObservedEcClient.ClientType.PORTFOLIO);
        }
    }

    private CalendarItemMeta buildItem(ClientContext clientContext, CalendarItemMeta item,
        IObservedEcClient.ClientType type) {
        // Prefers the underlying's conid, and the LinkedHashSet keeps first-seen order without
        // duplicates. For example, two options on one underlying yield one conid.
        Set<Integer> conids = new LinkedHashSet<>();
        for (Contract2 c : resolveClient(clientContext).getContracts(type)) {
            Contract2 underlying = c.getUnderlying();
            if (underlying != null) {
                conids.add(underlying.getConid());
            } else {
                conids.add(c.getConid());
            }
        }
        return splitByLength(item, toIntArray(conids));
    }

    /**
     * Always starts from a fresh item made from the watchlist filter in meta, so meta must contain
     * that filter. The old item is not removed first.
     */
    public void setWatchlistConids(Set<Integer> conids) {
        int[] conidsArr = toIntArray(conids);
        watchlistItem = CalendarEventUtils.findFilter(meta, WATCHLIST_TYPE).createItem();
        watchlistItem = splitByLength(watchlistItem, conidsArr);
    }

    public void setPortfolioConids(Set<Integer> conids) {
        int[] conidsArr = toIntArray(conids);
        portfolioItem = CalendarEventUtils.findFilter(meta, PORTFOLIO_TYPE).createItem();
        portfolioItem = splitByLength(portfolioItem, conidsArr);
    }


    /**
     * Copies in the set's iteration order; a null element would throw during unboxing.
     */
    private int[] toIntArray(Set<Integer> conids) {
        int[] conidsArr = new int[conids.size()];
        int index = 0;
        for (Integer conid : conids) {
            conidsArr[index] = conid;
            index++;
        }
        return conidsArr;
    }

    /**
     * Only the watchlist and portfolio items count; competitor, symbol and recently-held entries
     * do not.
     */
    public boolean hasAnyItem(){
        return (watchlistItem != null) || (portfolioItem != null);
    }

    /**
     * The symbol argument is used as a filter key in meta; an unknown key adds nothing. A known
     * key is set to the string "true" in both the filters JSON and the items list.
     */
    public void addSymbol(String symbol) {
        CalendarMetaFilter calendarMetaFilter =  CalendarEventUtils.findFilter(meta, symbol);

        if (calendarMetaFilter == null) {
            return;
        }
        try {
            filtersJson.c(calendarMetaFilter.getKey(), "true");
        } catch (org.json.a e) {
            LOG.error("Exception occurred", e);
        }
        items.add(calendarMetaFilter.createItemWithValue("true"));
    }

    /**
     * Replaces competitorsItem with a fresh item from meta's competitors filter, which must exist,
     * capped by splitByLength.
     */
    public void setCompetitors(Collection<Contract2> competitors) {
        int[] conids = competitorConids(competitors);
        competitorsItem = CalendarEventUtils.findFilter(meta, COMPETITORS_TYPE).createItem();
        competitorsItem = splitByLength(competitorsItem, conids);
    }

    /**
     * Skips invalid contracts and trims the array. For example, three contracts with the middle
     * one invalid give a two-element array.
     */
    private int[] competitorConids(Collection<Contract2> competitors) {
        int index = 0;
        int[] conids = new int[competitors.size()];
        for (Contract2 contract : competitors) {
            if (contract.isValid()) {
                conids[index] = contract.getConid();
                index++;
            }
        }
        return Arrays.copyOf(conids, index);
    }
}
