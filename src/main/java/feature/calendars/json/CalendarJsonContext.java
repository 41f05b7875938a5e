/*
 * Serves a calendar view over JSON. It loads filter metadata and events through the client's
 * connection state, turns them into filter items, event rows, month dots and event reports, and
 * hands each reply to the response sink. Most work runs as CompletableFuture chains: the metadata
 * step stores the loaded filter set in a field, later steps build queries and look up event types
 * from that field, and the sending steps run on the given executor. The field holding the last
 * loaded events links a load to later "eventReport" requests that open an event by its position in
 * that list. Failures of each chain end in one completion handler, which reports them to the error
 * sink unless the context has been destroyed.
 */
package feature.calendars.json;

import com.ib.jolt.util.data.Tuple4;

import feature.calendars.connection.EventsQuery;
import feature.calendars.json.renderer.JsonEventMarkdownRenderer;
import feature.calendars.shared.lib.AllDayTime;
import feature.calendars.shared.lib.DayRange;
import feature.calendars.shared.lib.EventTime;
import feature.calendars.shared.lib.EventTimeFormat;
import feature.calendars.shared.messages.EventMessage;
import feature.calendars.shared.messages.EventResultSet;
import feature.calendars.shared.messages.EventsResponse;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.calendars.unified.filters.CalendarFilterType;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.FilterBuilder;
import feature.json.IJSONProcessorProvider.ExtraDataFlag;
import feature.json.JsonError;
import feature.json.JsonReader;
import feature.multifetcher.FieldValue;
import feature.multifetcher.MultiFetchResult;
import feature.multifetcher.MultiFetcher;

import ia.Portfolio.PortfolioAccessor;
import ia.ExerciseRules;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;
import jfix.RequestBase;
import jfix.ColumnFilter;
import jfix.SymbolQuery;

import jsecdef.AllowBondTrading;
import jsecdef.SecdefResponse;
import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;
import jutils.ErrorUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.TextTag;
import trader.order.OrderKind;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CtciLoginThread;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.MissingContractDetailsColumn;

/**
 * Handles the calendar JSON actions: loads the filter metadata and the events, renders them
 * and passes the resulting messages to the response sink.
 */
public class CalendarJsonContext {
    /**
     * Id of the filter whose offered value is forced to true in buildFilters, whatever its
     * metadata default.
     */
    private static final String ECONODAY_EVENTS_KEY = "econoday_events";
    
    private static final Logger LOG = LogManager.getLogger(CalendarJsonContext.class);
    
    /**
     * Day format used in both directions: it parses the start and end dates of incoming requests
     * and formats the date-group keys of outgoing event lists, as an eight-digit year-month-day
     * string.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    
    /** The default renderer key. */
    private static final String DEFAULT_RENDERER_KEY = "default";
    
    /** The display type key. */
    private static final String DISPLAY_TYPE_KEY = "displayType";
    
    /** The toggle type. */
    private static final String TOGGLE_TYPE = "toggle";
    
    /**
     * Limits for a day or all-events load: the "limit" filter gets 250 and "limit_region" gets 50.
     * Symbol loads pass UNSET_VALUE instead, so neither filter is added, and month dots pass 0.
     */
    private static final int PAGE_SIZE = 250;
    private static final int REGION_PAGE_SIZE = 50;
    /**
     * buildResultSet keeps only this many of the earliest events when a symbol load runs in
     * summary mode.
     */
    private static final int MAX_SUMMARY_EVENTS = 5;
    
    /** Marks a missing limit or contract id. */
    private static final int UNSET_VALUE = -1;
    
    /** Sink for the messages sent to the client. */
    private final Consumer<CalendarActionReply> responseSink;
    
    /** Sink for error reports. */
    private final Consumer<feature.json.JsonResponse<?>> errorSink;
    
    /** Executor to run callbacks on. */
    private final Executor executor;
    
    /**
     * Source of the contract cache, the contract-details and secdef requests, the current account
     * with its portfolio, and the time zone used by the public constructors.
     */
    private final ClientContext client;
    
    /**
     * Taken from the client in the constructor; every metadata load and events query of this
     * context goes through it.
     */
    private final feature.calendars.connection.ConnectionState connectionManager;
    
    /**
     * Renderers stored under their own key; rendererFor falls back to the one under
     * DEFAULT_RENDERER_KEY when a type has no renderer of its own.
     */
    private final Map<String, JsonEventMarkdownRenderer> renderers = new HashMap<>();
    
    /** Set to true when session is closed. */
    private volatile boolean destroyed = false;
    
    /**
     * Filter set from the latest metadata load. Query building, event-type lookups and the send
     * steps read it. It is null before the first load and again after destroy, which is how late
     * results are detected and dropped.
     */
    private CalendarFilterSet metadata;
    
    /** Events of the last loaded result set. */
    private List<CalendarEvent> events = new ArrayList<>();
    
    /** The viewer's time zone. */
    private ZoneId zoneId;
    
    /**
     * When true, "eventReport" actions are answered from the "event_details" they carry; when
     * false, their "id" is read as a position in events.
     */
    private boolean eventReportMode;

    /**
     * Gets the viewer calendar display zone.
     *
     * @return the viewer calendar display zone
     */
    public ZoneId getZoneId() {
        return zoneId;
    }
    
    /**
     * Creates the context and registers the renderers.
     * 
     * @param responseSink                sink for returned data
     * @param errorSink                   sink for error reports
     * @param executor                    executor to run callbacks on
     * @param client                      the client
     * @param zoneId                      the viewer calendar display zone
     * @param eventReportModeToggle       whether "eventReport" actions carry the event details themselves
     */
    private CalendarJsonContext(
           Consumer<CalendarActionReply> responseSink, 
           Consumer<feature.json.JsonResponse<?>> errorSink, 
           Executor executor, 
           ClientContext client, 
           ZoneId zoneId,
           boolean eventReportModeToggle
    ) {
        this.responseSink = responseSink;
        this.errorSink = errorSink;
        this.executor = executor;
        
        this.client = client;
        this.connectionManager = feature.calendars.connection.ConnectionState.forClient(client);
        
        this.zoneId = zoneId;
        this.eventReportMode = eventReportModeToggle;
        
        // Each renderer is stored under its own key, so a later registration with an equal key
        // replaces an earlier one. The default renderer, added last, is the fallback of
        // rendererFor.
        registerRenderer(new feature.calendars.json.renderer.TableRenderer(client, zoneId));
        registerRenderer(new feature.calendars.json.renderer.MonthDotsRenderer(client, zoneId));
        registerRenderer(new feature.calendars.json.renderer.EventDetailsRenderer(client, zoneId));
        registerRenderer(new feature.calendars.json.renderer.PriceRenderer(client, zoneId));
        registerRenderer(new feature.calendars.json.renderer.HeaderRenderer(client, zoneId));
        registerRenderer(new feature.calendars.json.renderer.EconomicReleaseRenderer(client, "eco_central_bank", zoneId));
        registerRenderer(new feature.calendars.json.renderer.EconomicReleaseRenderer(client, "eco_treasury", zoneId));
        registerRenderer(new feature.calendars.json.renderer.EconomicReleaseRenderer(client, "eco_economic_activities", zoneId));
        registerRenderer(new feature.calendars.json.renderer.EconomicReleaseRenderer(client, "eco_holiday", zoneId));
        registerRenderer(new feature.calendars.json.renderer.EconomicReleaseRenderer(client, "eco_other", zoneId));
        
        registerRenderer(new feature.calendars.json.renderer.JsonEventMarkdownRenderer(client, DEFAULT_RENDERER_KEY, zoneId));
    }
    
    public CalendarJsonContext(
        Consumer<CalendarActionReply> responseSink, 
        Consumer<feature.json.JsonResponse<?>> errorSink, 
        Executor executor, 
        ClientContext client,
        boolean isEventReport
    ) {
        // The display zone comes from the time zone of the client's login thread, looked up by
        // client id.
        this(
            responseSink, 
            errorSink, 
            executor, 
            client, 
            CtciLoginThread.forClient(client.clientId()).getTimeZone().toZoneId(),
            isEventReport
        );
    }
    
    public CalendarJsonContext(
        Consumer<CalendarActionReply> responseSink, 
        Consumer<feature.json.JsonResponse<?>> errorSink, 
        Executor executor, 
        ClientContext client
    ) {
        // Same zone lookup as above, with eventReportMode off, so "eventReport" actions are read
        // as positions in the loaded events.
        this(
            responseSink, 
            errorSink, 
            executor, 
            client, 
            CtciLoginThread.forClient(client.clientId()).getTimeZone().toZoneId(),
            false
        );
    }
    
    private void registerRenderer(JsonEventMarkdownRenderer renderer) {
        renderers.put(renderer.getKey(), renderer);
    }
    
    /**
     * Sends the filter metadata and loads the requested events.
     * 
     * @param type              symbol to load the events for, or null for all events
     * @param allSymbols        for a symbol, true to load only upcoming events and show at most five of them
     * @param symbols           for a symbol, index of the event whose report is opened after loading, negative for none
     * @param ebRenderSet       extra data flags reported back with the metadata
     * @param filtersJsonObject the chosen filters
     */
    public void loadEvents(
            String type, 
            boolean allSymbols,
            int symbols,
            List<feature.json.IJSONProcessorProvider.ExtraDataFlag> ebRenderSet,
            org.json.h filtersJsonObject
    ) {
        // Both branches send the metadata message first and then the events; only the symbol
        // branch can then open one event report.
        Map<String, Object> filters = parseFilters(filtersJsonObject);
        
        if (type != null) {
            fetchSymbolEvents(SymbolQuery.fromString(type), ebRenderSet, allSymbols, symbols, filters);
        } else {
            fetchEvents(ebRenderSet, filters);
        }
    }

    /**
     * Parse filters.
     *
     * @param filtersJsonObject the filters json object
     * @return the map
     */
    private Map<String, Object> parseFilters(org.json.h filtersJsonObject) {
        // Reads the "filters" array of name/value objects into a map. Null entries and entries
        // lacking a name or value are skipped, and a later entry with the same name overwrites an
        // earlier one. A null object or a missing array gives an empty map, so every default
        // applies.
        Map<String, Object> filters = new HashMap<>();
        org.json.h filtersJson = filtersJsonObject;
        if (filtersJson == null) return filters;

        org.json.f filtersArray = filtersJson.o("filters"); 
        if (filtersArray == null) return filters;
        
        for (int i = 0; i < filtersArray.a(); i++) {
            org.json.h filterJsonObj = filtersArray.o(i);
            if (filterJsonObj == null) continue;
            
            String name = filterJsonObj.r("name");
            Object value = filterJsonObj.k("value");
            if (name != null && value != null) {
                filters.put(name, value);
            }
        }
        return filters;
    }

    /**
     * Fetch all events of today.
     *
     * @param ebRenderSet the render set
     * @param filters     the filters
     */
    private void fetchEvents(List<ExtraDataFlag> ebRenderSet, Map<String, Object> filters) {
        // Today is taken once, so the range covers a single day. It is taken in the viewer zone,
        // the same zone DayRange uses.
        LocalDate now = LocalDate.now(this.zoneId);
        // Order matters here: buildFilters stores the loaded metadata before toFilterData and
        // buildRequest use it, and the metadata message is sent before the events request goes
        // out. Only the send steps and the completion handler are moved to the executor. Example:
        // the query covers one DayRange from today to today, with at most 250 events and 50 per
        // region, no footer and no request id.
        connectionManager.loadMetadata(metadataFlags())
                .thenApply(loaded -> buildFilters(loaded, filters))
                .thenApplyAsync(items -> sendMetadata(items, ebRenderSet, false), executor)
                .thenApply(this::toFilterData)
                .thenApply(data -> buildRequest(data, now, now, PAGE_SIZE, REGION_PAGE_SIZE))
                .thenCompose(connectionManager::requestEvents)
                .thenApply(response -> buildResultSet(response, false, false, null))
                .thenCompose(this::loadContracts)
                .thenAcceptAsync(this::sendEvents, executor)
                .whenCompleteAsync(this::handleCompletion, executor);
    }

    /**
     * Fetch the events of one symbol.
     *
     * @param query       the symbol
     * @param ebRenderSet the render set
     * @param summary     true to load only upcoming events and keep at most five of them
     * @param eventIndex  index of the event whose report is opened afterwards, negative for none
     * @param filters     the filters
     */
    private void fetchSymbolEvents(SymbolQuery query, List<ExtraDataFlag> ebRenderSet, boolean summary, int eventIndex,
            Map<String, Object> filters) {
        // Summary loads start today and so cover only upcoming events, while full loads reach four
        // months back; both end 24 months ahead.
        LocalDate from;
        if (summary) {
            from = LocalDate.now(this.zoneId);
        } else {
            from = LocalDate.now(this.zoneId).minusMonths(4L);
        }
        LocalDate to = LocalDate.now(this.zoneId).plusMonths(24L);
        // Works like fetchEvents, but with the fixed symbol filter set, no limit filters
        // (UNSET_VALUE), a footer, and a final step that opens one event report. The index is
        // shifted only after loadContracts has stored the new events, because toEventIndex and
        // openEventAt read that field.
        connectionManager.loadMetadata(metadataFlags())
                .thenApply(loaded -> buildSymbolFilters(loaded, query))
                .thenApplyAsync(items -> sendMetadata(items, ebRenderSet, summary), executor)
                .thenApply(this::toFilterData)
                .thenApply(data -> buildRequest(data, from, to, UNSET_VALUE, UNSET_VALUE))
                .thenCompose(connectionManager::requestEvents)
                .thenApply(response -> buildResultSet(response, summary, true, null))
                .thenCompose(this::loadContracts)
                .thenAcceptAsync(this::sendEvents, executor)
                .thenApply(ignored -> toEventIndex(eventIndex))
                .thenAcceptAsync(this::openEventAt, executor)
                .whenCompleteAsync(this::handleCompletion, executor);
    }

    /**
     * Stored here so that every later stage of the chain sees the same filter set.
     */
    private List<FilterItem> buildFilters(CalendarFilterSet loaded, Map<String, Object> filters) {
        this.metadata = loaded;
        // filters that are not offered to the user
        Set<String> hidden = new HashSet<>(Arrays.asList(new String[] {"watchlist", "search", "symbol", "limit",
                "limit_region", "expand"}));
        List<FilterItem> items = new ArrayList<>();
        String[] displayTypes = {"Chronological", "By Event Type"};
        // The display-type toggle always comes first. Its value is the client's choice or
        // "Chronological", and toFilterData later drops it because its kind is the toggle type.
        items.add(FilterItem.create(TOGGLE_TYPE, DISPLAY_TYPE_KEY, DISPLAY_TYPE_KEY, null,
                filters.getOrDefault(DISPLAY_TYPE_KEY, "Chronological"), displayTypes));
        for (CalendarMetaFilter<?> filter : this.metadata.getFilters()) {
            if (!hidden.contains(filter.getId())) {
                String label = filter.getLabel();
                Object value = filter.getDefaultValue();
                String[] choices = null;
                // For the country filter, the metadata default is read as the array of choices,
                // and the first choice becomes the offered value.
                if ("country".equals(filter.getId())) {
                    label = TextTag.COUNTRY.text();
                    choices = (String[]) filter.getDefaultValue();
                    value = choices[0];
                } else if (ECONODAY_EVENTS_KEY.equals(filter.getId())) {
                    value = Boolean.TRUE;
                }
                // Applied last, so a value sent by the client replaces the metadata default, the
                // country's first choice and the forced econoday value alike.
                if (filters.containsKey(filter.getId())) {
                    value = filters.get(filter.getId());
                }
                items.add(FilterItem.create(filter.getKind(), filter.getId(), label, filter.getDetails(), value, choices));
            }
        }
        return items;
    }

    /**
     * Fixed filter set for one instrument: the symbol filter carries the query's contract id and
     * five event-type switches are turned on, while the client's filters play no part. loadDay
     * also calls this with the stored metadata, so the metadata must already be loaded there.
     */
    private List<FilterItem> buildSymbolFilters(CalendarFilterSet loaded, SymbolQuery query) {
        this.metadata = loaded;
        List<FilterItem> items = new ArrayList<>();
        items.add(symbolFilter("symbol", Integer.valueOf(query.getConid())));
        items.add(symbolFilter("corporate_earnings", Boolean.TRUE));
        items.add(symbolFilter("corporate_events", Boolean.TRUE));
        items.add(symbolFilter("splits", Boolean.TRUE));
        items.add(symbolFilter("ipo", Boolean.TRUE));
        items.add(symbolFilter("DivExDates", Boolean.TRUE));
        return items;
    }

    private FilterItem symbolFilter(String id, Object value) {
        // Each id must exist in the loaded metadata, because the label, kind and details are read
        // from the match.
        CalendarMetaFilter<?> filter = metadata.getFilters().find(id);
        String label = JsonEventMarkdownRenderer.localizeLabel(filter.getLabel());
        return FilterItem.create(filter.getKind(), filter.getId(), label, filter.getDetails(), value, null);
    }

    /**
     * Turns offered filter items into the query's name/value text pairs. Example: a BOOLEAN_CONIDS
     * item holding Boolean.FALSE, or the string "true", is left out, because only Boolean.TRUE
     * passes. A toggle item is never sent, and every other value is added through toString.
     */
    private CalendarFilterData toFilterData(List<FilterItem> items) {
        CalendarFilterData data = new CalendarFilterData();
        for (FilterItem item : items) {
            Object value = item.getValue();
            // boolean conid filters only apply when switched on
            if (item.getKind().equals(CalendarFilterType.BOOLEAN_CONIDS.id()) && !Boolean.TRUE.equals(value)) {
                continue;
            }
            if (!TOGGLE_TYPE.equals(item.getKind())) {
                data.put(item.getName(), value.toString());
            }
        }
        return data;
    }

    /**
     * Copies each name listed by the JSON object, with its value read as text. Unlike toFilterData
     * nothing is skipped, so the client's entries reach the query exactly as sent.
     */
    private CalendarFilterData filterDataFromJson(org.json.h json) {
        CalendarFilterData data = new CalendarFilterData();
        org.json.f names = json.c();
        for (int i = 0; i < names.a(); i++) {
            String name = names.q(i);
            String value = json.r(name);
            data.put(name, value);
        }
        return data;
    }

    /**
     * Dispatches the client's actions. "user_msg_input" is accepted and ignored, and any other
     * unknown name throws IllegalArgumentException to the caller.
     */
    public void handleAction(String action, org.json.h json) {
        switch (action) {
            case "getEvents": {
                EventsRequest request = new EventsRequest();
                JsonReader.fill(json, request);
                loadDay(request);
                return;
            }
            case "eventReport":
                if (eventReportMode) {
                    LOG.debug("CalendarJsonContext: processing event report request {}", json);
                    processEventReportRequest(json);
                    return;
                }
                // Without event report mode, the "id" is a position in the last loaded events;
                // openEventAt ignores negative and out-of-range positions.
                openEventAt(json.n("id"));
                return;
            case "getMonthDots": {
                EventsRequest request = new EventsRequest();
                JsonReader.fill(json, request);
                loadMonthDots(request);
                return;
            }
            case "user_msg_input":
                return;
            default:
                throw new IllegalArgumentException("unknown action: " + action);
        }
    }

    /**
     * JSON errors raised while handling "event_details" are only logged, so a malformed request
     * gets no reply.
     */
    private void processEventReportRequest(org.json.h json) {
        try {
            openEventDetails(json.f("event_details"));
        } catch (org.json.a e) {
            LOG.catching(e);
        }
    }

    /**
     * Opens a report for an event described by the client rather than one from the loaded list.
     * The event must have an "id" and parse as an event message; otherwise only an error is
     * logged. The header, notes, date and portfolio_status texts are passed through to the report
     * unchanged. An event whose contract id is UNSET_VALUE is shown without a contract; otherwise
     * its contract details are requested first and onContractDetails continues.
     */
    public void openEventDetails(org.json.h json) {
        String key = json.r("id");
        if (key == null) {
            LOG.error("CalendarWebappContext: there is no key for {}", json);
            return;
        }
        EventMessage parsed = null;
        try {
            parsed = EventsResponse.parseEvent(0, json);
        } catch (org.json.a e) {
            LOG.catching(e);
        }
        if (parsed == null) {
            LOG.error("CalendarWebappContext: event creation is failed with {}", json);
            return;
        }
        EventMessage message = parsed;
        Tuple4<String, String, String, String> details = new Tuple4<>(json.r("header"), json.r("notes"), json.r("date"),
                json.r("portfolio_status"));
        int conid = message.getConid();
        if (conid == UNSET_VALUE) {
            LOG.info("CalendarWebappContext: open economics event");
            loadEvent(Contract2.EMPTY, message).thenAccept(event -> showEventReport(key, event, details))
                    .whenCompleteAsync(this::handleCompletion, executor);
            return;
        }
        RequestBase request = new RequestBase();
        request.setColumnFilter(ColumnFilter.BASIC);
        request.setOrderKind(OrderKind.DETAILS);
        request.setCount(0);
        // Failures of this request go to MissingContractDetailsColumn.logFailure instead of
        // handleCompletion, so the client gets no error reply for them.
        client.contractDetails().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT)
                .thenAccept(result -> onContractDetails(message, key, details, result))
                .whenComplete(MissingContractDetailsColumn::logFailure);
    }

    /**
     * Loads one day for a "getEvents" request without reloading metadata, so it relies on metadata
     * from an earlier load. A "symbol" entry in the filters switches to the fixed symbol filter
     * set; otherwise the client's filters are used as sent. The request id is echoed in the events
     * reply.
     */
    private void loadDay(EventsRequest request) {
        new CalendarFilterData();
        org.json.h filtersJson = request.getFilters();
        CalendarFilterData data;
        if (filtersJson.i("symbol")) {
            SymbolQuery query = new SymbolQuery(filtersJson.n("symbol"), null);
            data = toFilterData(buildSymbolFilters(metadata, query));
        } else {
            data = filterDataFromJson(filtersJson);
        }
        DateRange dates = request.getDates();
        // A missing start date stops the load with IllegalArgumentException before any request is
        // made.
        if (dates.getStart() == null) {
            throw new IllegalArgumentException("start date is missing");
        }
        LocalDate date = LocalDate.parse(dates.getStart(), DATE_FORMAT);
        connectionManager.requestEvents(buildRequest(data, date, date, PAGE_SIZE, REGION_PAGE_SIZE))
                .thenApply(response -> buildResultSet(response, false, false, request.getId()))
                .thenCompose(this::loadContracts)
                .thenAcceptAsync(this::sendEvents, executor)
                .whenCompleteAsync(this::handleCompletion, executor);
    }

    /** Shifts a non-negative index past the loaded events that started before today. */
    private int toEventIndex(int index) {
        if (index < 0) {
            return index;
        }
        // Example: index 2, with three loaded events starting before midnight today in the viewer
        // zone, gives 5. The count covers the whole list, not only the events before the index.
        ZoneId zone = this.zoneId;
        ZonedDateTime startOfToday = LocalDate.now(zone).atStartOfDay(zone);
        return index + (int) events.stream()
                .filter(event -> event.getEvent().getTime().toDate().toInstant().atZone(zone).isBefore(startOfToday))
                .count();
    }

    private void openEventAt(int index) {
        if (index < 0) {
            return;
        }
        // The report id is the position as text, matching the row index of buildEventsMessage, and
        // no details tuple is passed. Positions past the end are ignored without a reply.
        if (index < events.size()) {
            CalendarEvent event = events.get(index);
            loadSnapshot(event)
                    .thenAcceptAsync(snapshot -> sendEventReport(String.valueOf(index), event, snapshot, null), executor)
                    .whenCompleteAsync(this::handleCompletion, executor);
        }
    }

    /**
     * Month dots use only the per-type counts, so limits of 0 are sent. Both the start and the end
     * date must be present and in DATE_FORMAT, or parsing throws.
     */
    private void loadMonthDots(EventsRequest request) {
        LocalDate from = LocalDate.parse(request.getDates().getStart(), DATE_FORMAT);
        LocalDate to = LocalDate.parse(request.getDates().getEnd(), DATE_FORMAT);
        CalendarFilterData data = filterDataFromJson(request.getFilters());
        connectionManager.requestEvents(buildRequest(data, from, to, 0, 0))
                .thenAcceptAsync(response -> sendMonthDots(response, request.getId()), executor)
                .whenCompleteAsync(this::handleCompletion, executor);
    }

    private void sendMonthDots(EventsResponse response, String requestId) {
        // After destroy the metadata is null, and the late reply is dropped with a warning.
        if (metadata == null) {
            LOG.warn("Events received after application is destroyed");
            return;
        }
        HashMap<String, List<String>> dots = new HashMap<>();
        // Each event type maps to its categories that have counts, without "other". Removing from
        // the key-set view also removes the entry from the response's counts. Example: {earnings:
        // {us: 4, other: 2}, ipo: {other: 1}} yields {earnings: [us]}, and ipo gets no dots.
        response.getCounts().forEach((type, counts) -> {
            Set<String> categories = counts.keySet();
            categories.remove("other");
            if (!categories.isEmpty()) {
                dots.put(type, new ArrayList<>(categories));
            }
        });
        ResponsePayload payload = new ResponsePayload();
        payload.setMonthDots(new MonthDots(dots));
        payload.setRequestId(requestId);
        CalendarActionReply message = new CalendarActionReply();
        message.body().setAction("monthDots");
        message.body().setPayload(payload);
        responseSink.accept(message);
    }

    /**
     * Only contracts that can be traded get a price snapshot. Others complete with null, which
     * priceInfo turns into no price info. The future completes when the fetcher calls back with
     * its result.
     */
    private CompletableFuture<MultiFetchResult> loadSnapshot(CalendarEvent event) {
        if (event.hasContract() && event.getContract().canTrade(false, AllowBondTrading.TRADING_FORBIDDEN)) {
            CompletableFuture<MultiFetchResult> future = new CompletableFuture<>();
            List<Integer> fields = Arrays.asList(new Integer[] {4, 5, 7, 8, 16, 3, 6, 20, 21});
            new MultiFetcher(client).fetch(1000, Arrays.asList(new Contract2[] {event.getContract()}), fields,
                    result -> future.complete(result));
            return future;
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Throws when the context was destroyed, and handleCompletion then only logs a warning. The
     * renderer is chosen by event type with the default fallback. Symbol and security type are
     * added only for a displayable contract, and the client text fields only when details is
     * non-null, as from openEventDetails.
     */
    private void sendEventReport(String id, CalendarEvent event, MultiFetchResult snapshot,
            Tuple4<String, String, String, String> details) {
        if (metadata == null) {
            throw ErrorUtils.newError("Event price data is received after application is destroyed");
        }
        EventMessage eventMessage = event.getEvent();
        CalendarMetaEvent type = metadata.getEventTypes().find(eventMessage.getType());
        JsonEventMarkdownRenderer renderer = rendererFor(eventMessage.getType());
        ResponsePayload payload = new ResponsePayload();
        payload.setEventId(id);
        payload.setReport(renderer.renderReport(type, event));
        payload.setPriceInfo(priceInfo(event, snapshot));
        if (event.hasContract() && event.getContract().isDisplayable()) {
            payload.setSymbol(new SymbolQuery(event.getContract(), false).toDisplayString());
            payload.setSecType(event.getContract().getSecType().toString());
        }
        if (details != null) {
            payload.setHeader(details.a());
            payload.setNotes(details.b());
            payload.setDate(details.c());
            payload.setPortfolioStatus(details.d());
        }
        CalendarActionReply message = new CalendarActionReply();
        message.body().setAction("eventReport");
        message.body().setPayload(payload);
        responseSink.accept(message);
    }

    private JsonEventMarkdownRenderer rendererFor(String type) {
        JsonEventMarkdownRenderer renderer = renderers.get(type);
        if (renderer == null) {
            renderer = renderers.get(DEFAULT_RENDERER_KEY);
        }
        return renderer;
    }

    /**
     * Builds the price block from the snapshot fields of the event's contract, preferring the
     * local symbol when it is non-empty. Each listed field is set only when its value is not
     * empty, and the time is the latest field time in the viewer zone.
     */
    private PriceInfo priceInfo(CalendarEvent event, MultiFetchResult snapshot) {
        if (!event.hasContract() || snapshot == null) {
            return null;
        }
        Contract2 contract = event.getContract();
        Map<Integer, FieldValue> fields = snapshot.fieldsFor(contract);
        PriceInfo info = new PriceInfo();
        info.setLongName(contract.getLongName());
        String symbol;
        if (StringUtils.isNotEmpty(contract.getLocalSymbol())) {
            symbol = contract.getLocalSymbol();
        } else {
            symbol = contract.getSymbol();
        }
        info.setSymbol(symbol);
        setIfPresent(fields.get(Integer.valueOf(7)), info::setField7);
        setIfPresent(fields.get(Integer.valueOf(8)), info::setField8);
        setIfPresent(fields.get(Integer.valueOf(16)), info::setField16);
        setIfPresent(fields.get(Integer.valueOf(4)), info::setField4);
        setIfPresent(fields.get(Integer.valueOf(5)), info::setField5);
        setIfPresent(fields.get(Integer.valueOf(6)), info::setField6);
        setIfPresent(fields.get(Integer.valueOf(3)), info::setField3);
        setIfPresent(fields.get(Integer.valueOf(20)), info::setField20);
        setIfPresent(fields.get(Integer.valueOf(21)), info::setField21);
        Collection<FieldValue> values = fields.values();
        info.setTime(JsonEventMarkdownRenderer.formatTime(snapshotTime(values)));
        // The market data type comes from the two flags: delayed and frozen gives
        // "delayed_frozen", delayed alone gives "delayed", frozen alone gives "frozen", and
        // neither gives "snapshot".
        boolean delayed = FieldValue.isDelayed(values);
        boolean frozen = FieldValue.isFrozen(values);
        if (delayed) {
            if (frozen) {
                info.setMarketDataType("delayed_frozen");
                return info;
            }
            info.setMarketDataType("delayed");
            return info;
        }
        if (frozen) {
            info.setMarketDataType("frozen");
            return info;
        }
        info.setMarketDataType("snapshot");
        return info;
    }

    private ZonedDateTime snapshotTime(Collection<FieldValue> values) {
        long time = FieldValue.latestTime(values);
        // A latest time of 0 falls back to the current time.
        if (time == 0L) {
            time = ApplicationPaths.currentTimeMillis();
        }
        ZoneId zone = this.zoneId;
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), zone);
    }

    private void setIfPresent(FieldValue value, Consumer<String> consumer) {
        if (!value.isEmpty()) {
            consumer.accept(value.getText());
        }
    }

    /**
     * Builds the events query for a day range in the viewer zone from the filter data, the stored
     * metadata and the current account. A negative limit leaves out the matching limit filter, so
     * UNSET_VALUE means no limit filter while 0 is sent as "0".
     */
    private EventsQuery buildRequest(CalendarFilterData data, LocalDate from, LocalDate to, int limit, int regionLimit) {
        ZoneId zone = this.zoneId;
        DayRange range = new DayRange(from, to, zone);
        List filters = data.toFilters(metadata);
        if (limit >= 0) {
            filters.add(FilterBuilder.of(metadata, "limit").withValue(Integer.toString(limit)));
        }
        if (regionLimit >= 0) {
            filters.add(FilterBuilder.of(metadata, "limit_region").withValue(Integer.toString(regionLimit)));
        }
        // without "show your own" and without a symbol, related and held instruments are included too
        boolean defaultScope = !data.isEnabled("show_your_own") && !data.hasValue("symbol");
        // Example: data without "show_your_own" and without "symbol" adds competitors,
        // recently_held and expand as "true" and restricts the query to portfolio contract ids.
        // The symbol filter set has a "symbol" value and no "portfolio" or "competitors", so its
        // query is not restricted.
        if (defaultScope) {
            filters.add(FilterBuilder.of(metadata, "competitors").withValue(Boolean.TRUE.toString()));
            filters.add(FilterBuilder.of(metadata, "recently_held").withValue(Boolean.TRUE.toString()));
            filters.add(FilterBuilder.of(metadata, "expand").withValue(Boolean.TRUE.toString()));
        }
        EventsQuery query = new EventsQuery(range, client.accountContext().currentAccount().getAccountCode(), filters,
                false, metadata, metadataFlags());
        boolean usePortfolio = defaultScope || data.isEnabled("portfolio") || data.isEnabled("competitors");
        if (usePortfolio) {
            // Contract ids come from positions of the main and sub accounts, mapped through
            // contractOf. Duplicates collapse in the set, and positions without a resolvable
            // contract are dropped.
            query.setConids(client.accountContext().portfolio().positions(PortfolioAccessor.MAIN_AND_SUB_ACCOUNTS)
                    .map(this::contractOf).filter(Objects::nonNull).map(Contract2::getConid).collect(Collectors.toSet()));
            query.restrictToConids();
        }
        return query;
    }

    /**
     * A new set is built on each call, with bits 0 and 1. It is used by every metadata load and in
     * each query, so no caller shares a mutable set.
     */
    private BitSet metadataFlags() {
        BitSet flags = new BitSet();
        flags.set(0);
        flags.set(1);
        return flags;
    }

    /** Returns the underlying of the position's contract, else the cached contract, or null. */
    private Contract2 contractOf(ExerciseRules position) {
        // A position whose contract has an underlying yields that underlying. One whose contract
        // is empty or has no underlying falls back to the cache entry for the position's contract
        // id, not to its own contract.
        Contract2 contract = position.getContract();
        if (!Contract2.isEmpty(contract) && !Contract2.isEmpty(contract.getUnderlying())) {
            return contract.getUnderlying();
        }
        contract = client.contractCache().get(position.getConid());
        if (Contract2.isEmpty(contract)) {
            return null;
        }
        return contract;
    }

    private EventResultSet buildResultSet(EventsResponse response, boolean summary, boolean withFooter,
            String requestId) {
        // The total adds every count across all types and categories. Example: {earnings: {us: 3,
        // eu: 2}, ipo: {us: 1}} gives 6.
        int total = response.getCounts().values().stream().map(Map::values).flatMap(Collection::stream)
                .mapToInt(Integer::intValue).sum();
        EventResultSet result = new EventResultSet(total, withFooter, requestId);
        List<EventMessage> messages = new ArrayList<>(response.size());
        for (EventMessage message : response) {
            messages.add(message);
        }
        // Sorting by time before truncation makes a summary keep the five earliest events.
        Collections.sort(messages, Comparator.comparing((EventMessage message) -> message.getTime().toDate()));
        if (summary) {
            messages = messages.subList(0, Math.min(messages.size(), MAX_SUMMARY_EVENTS));
        }
        groupByDate(result, messages);
        return result;
    }

    /** Resolves the contracts of the events, requesting those missing from the cache. */
    private CompletableFuture<EventResultSet> loadContracts(EventResultSet result) {
        // Each contract id of every event with contracts is collected once.
        List<Integer> conids = result.getEvents().stream().filter(EventMessage::hasContracts)
                .flatMap(message -> IntStream.of(message.getConids()).boxed()).distinct()
                .collect(Collectors.toList());
        Map<Integer, Contract2> contracts = new HashMap<>();
        ArConidExchangePair pending = new ArConidExchangePair();
        for (Integer conid : conids) {
            int value = conid;
            Contract2 contract = client.contractCache().get(value);
            // Contracts missing from the cache are queued with the exchange "ANYEXCH"; cached ones
            // go straight into the map.
            if (Contract2.isEmpty(contract)) {
                pending.add(new ConidExchangePair(value, "ANYEXCH"));
            } else {
                contracts.put(value, contract);
            }
        }
        // With nothing to request, the future completes at once. Otherwise ContractLoadCallback
        // receives the same map and future, and the events are built from the map only after the
        // future completes.
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (pending.isEmpty()) {
            future.complete(null);
        } else {
            client.session().secDefRequests().request(pending, new ContractLoadCallback(this, contracts, future));
        }
        return future.thenApply(ignored -> attachContracts(result, contracts));
    }

    /**
     * Replaces the stored events that toEventIndex, openEventAt and sendEvents read. Events with
     * contracts are dropped when Contract2.isFiltered rejects their contract; events without
     * contracts are kept.
     */
    private EventResultSet attachContracts(EventResultSet result, Map<Integer, Contract2> contracts) {
        events = result.getEvents().stream().map(message -> toCalendarEvent(message, contracts))
                .filter(event -> !event.getEvent().hasContracts() || !Contract2.isFiltered(event.getContract()))
                .collect(Collectors.toList());
        return result;
    }

    private CalendarEvent toCalendarEvent(EventMessage message, Map<Integer, Contract2> contracts) {
        // Throws once destroyed. Otherwise it pairs the message with the contract loaded for
        // message.getConid(), or Contract2.EMPTY when that id was not loaded.
        if (metadata == null) {
            throw ErrorUtils.newError("Events received after application is destroyed");
        }
        CalendarMetaEvent type = metadata.getEventTypes().find(message.getType());
        Contract2 contract = contracts.getOrDefault(message.getConid(), Contract2.EMPTY);
        return new CalendarEvent(contract, Collections.emptyList(), message, type, this.metadata);
    }

    /**
     * All-day events keep their own calendar date. Timed events take the date of their instant in
     * the viewer zone, so an evening event elsewhere can fall on a neighbouring day here.
     */
    private void groupByDate(EventResultSet result, List<EventMessage> messages) {
        ZoneId zone = this.zoneId;
        LocalDate current = null;
        for (EventMessage message : messages) {
            EventTime time = message.getTime();
            LocalDate day;
            if (time instanceof AllDayTime) {
                day = ((AllDayTime) time).getDate();
            } else {
                day = time.toDate().toInstant().atZone(zone).toLocalDate();
            }
            if (!day.equals(current)) {
                current = day;
            }
            result.add(day, message);
        }
    }

    /**
     * Sends the event types with localized labels, the filter items and the settings (the summary
     * flag and extra data flag names) as a "metadata" message. It then returns the items unchanged
     * so the chain can turn them into filter data.
     */
    private List<FilterItem> sendMetadata(List<FilterItem> filters, List<ExtraDataFlag> flags, boolean summary) {
        List<EventTypeItem> eventTypes = new ArrayList<>();
        for (CalendarMetaEvent type : metadata.getEventTypes()) {
            String label = JsonEventMarkdownRenderer.localizeLabel(type.getLabel());
            eventTypes.add(EventTypeItem.create(type.getKind(), type.getId(), label, type.getDetails()));
        }
        ExtraSettings settings = new ExtraSettings();
        settings.setSummary(summary);
        settings.setExtraDataFlags(flags.stream().map(Enum::name).collect(Collectors.toList()));
        ResponsePayload payload = new ResponsePayload();
        payload.setEventTypes(eventTypes);
        payload.setFilters(filters);
        payload.setSettings(settings);
        CalendarActionReply message = new CalendarActionReply();
        message.body().setAction("metadata");
        message.body().setPayload(payload);
        responseSink.accept(message);
        return filters;
    }

    /**
     * Sends the stored events rather than the result set's messages, so the rows reflect the
     * contract filtering done by attachContracts; a destroyed context drops the reply with a
     * warning.
     */
    private void sendEvents(EventResultSet result) {
        if (metadata == null) {
            LOG.warn("Events received after application is destroyed");
            return;
        }
        CalendarActionReply message = buildEventsMessage(result, events, metadata);
        responseSink.accept(message);
    }

    /**
     * Each row keeps its position in eventList as its index, and rows are sorted afterwards by
     * sort key and tie breaker. When eventList is the stored events, as from sendEvents, that
     * index names the event openEventAt opens. Each row has a brief and a full text, and date
     * groups are keyed in DATE_FORMAT.
     */
    public CalendarActionReply buildEventsMessage(EventResultSet result, List<CalendarEvent> eventList,
            CalendarFilterSet filterSet) {
        ZoneId zone = this.zoneId;
        List<EventRow> rows = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            CalendarEvent event = eventList.get(i);
            EventMessage eventMessage = event.getEvent();
            CalendarMetaEvent type = filterSet.getEventTypes().find(eventMessage.getType());
            JsonEventMarkdownRenderer renderer = rendererFor(type.getId());
            String date = EventTimeFormat.format(eventMessage.getTime(), zone);
            String title = renderer.renderTitle(event);
            String brief = renderer.renderText(type, event, true);
            String full = renderer.renderText(type, event, false);
            rows.add(EventRow.create(i, eventMessage.getType(), date, eventMessage.getTitle(), title, brief, full,
                    event.getOrigin().filterSource()));
        }
        Collections.sort(rows, Comparator.comparing(EventRow::getSortKey).thenComparing(EventRow::getTieBreaker));
        Map dateGroups = result.getDateGroups().entrySet().stream()
                .collect(Collectors.toMap(entry -> entry.getKey().format(DATE_FORMAT),
                        Map.Entry::getValue));
        ResponsePayload payload = new ResponsePayload();
        payload.setEvents(rows);
        payload.setDateCounts(dateGroups);
        payload.setRequestId(result.getRequestId());
        if (result.hasFooter()) {
            payload.setFooter(footerText(result));
        }
        CalendarActionReply message = new CalendarActionReply();
        message.body().setAction("events");
        message.body().setPayload(payload);
        return message;
    }

    /**
     * Builds a Markdown footer: the shown and total counts in bold, then a hint between double
     * dashes. Example: 5 shown of 12 without a client gives "**Showing 5 of 12 total
     * events**\n\n--Refine filter criteria to see full results--"; with a client the localized
     * texts are used.
     */
    private String footerText(EventResultSet result) {
        int shown = result.getEvents().size();
        StringBuilder builder = new StringBuilder("**");
        if (client == null) {
            builder.append(CollectionUtils.format("Showing %s of %s total events",
                    new String[] {String.valueOf(shown), String.valueOf(result.getTotal())}));
        } else {
            builder.append(TextTag.SHOWING_EVENTS.format(
                    new String[] {String.valueOf(shown), String.valueOf(result.getTotal())}));
        }
        builder.append("**\n\n--");
        if (client == null) {
            builder.append("Refine filter criteria to see full results");
        } else {
            builder.append(TextTag.REFINE_FILTERS.toString());
        }
        builder.append("--");
        return builder.toString();
    }

    /**
     * Final stage of every chain. The CompletionException wrapper is removed first so the real
     * cause is checked and reported, and no cause means success. After destroy, or for ignorable
     * causes, only a warning is logged; otherwise the cause may be logged, and its message goes to
     * the error sink with the localized error title.
     */
    private void handleCompletion(Void ignored, Throwable error) {
        Throwable cause = error;
        if (error instanceof CompletionException) {
            cause = error.getCause();
        }
        if (cause == null) {
            return;
        }
        if (destroyed || ErrorUtils.isIgnorable(cause)) {
            LOG.warn(cause.getMessage());
            return;
        }
        if (ErrorUtils.shouldLog(cause)) {
            LOG.error("exception occured while processing JSON action", cause);
        }
        JsonError response = JsonError.of(cause.getMessage(), TextTag.ERROR.text());
        errorSink.accept(response);
    }

    /**
     * With metadata null, later steps either drop their results or throw. Because destroyed is
     * set, handleCompletion then only warns.
     */
    public void destroy() {
        destroyed = true;
        metadata = null;
        events.clear();
    }

    /**
     * Uses the stored metadata when it is present. Otherwise it loads the metadata and stores it
     * before createEvent, which reads the field for the type lookup.
     */
    public CompletableFuture<CalendarEvent> loadEvent(Contract2 contract, EventMessage message) {
        CompletableFuture<CalendarEvent> future = new CompletableFuture<>();
        if (metadata != null) {
            future.complete(createEvent(metadata, message, contract));
            return future;
        }
        return connectionManager.loadMetadata(metadataFlags()).thenApply(loaded -> {
            this.metadata = loaded;
            return createEvent(loaded, message, contract);
        });
    }

    /**
     * Sends an "eventReport" with price info once the snapshot, if any, is loaded; details may be
     * null.
     */
    public void showEventReport(String id, CalendarEvent event, Tuple4<String, String, String, String> details) {
        loadSnapshot(event).thenAcceptAsync(snapshot -> sendEventReport(id, event, snapshot, details), executor)
                .whenCompleteAsync(this::handleCompletion, executor);
    }

    private CalendarEvent createEvent(CalendarFilterSet filterSet, EventMessage message, Contract2 contract) {
        CalendarMetaEvent type = metadata.getEventTypes().find(message.getType());
        return new CalendarEvent(contract, Collections.emptyList(), message, type, filterSet);
    }

    /**
     * Sends the metadata with default filter values, no extra data flags and summary off, without
     * loading events. The last stage passes null for the items to reuse handleCompletion.
     */
    public void requestMetadata() {
        HashMap<String, Object> filters = new HashMap<>();
        ArrayList<ExtraDataFlag> flags = new ArrayList<>();
        connectionManager.loadMetadata(metadataFlags())
                .thenApply(loaded -> buildFilters(loaded, filters))
                .thenApplyAsync(items -> sendMetadata(items, flags, false), executor)
                .whenCompleteAsync((items, error) -> handleCompletion(null, error), executor);
    }

    /** The web calendar (re)started: the events of an earlier load are dropped and the metadata is sent again. */
    public void onClientStarted() {
        events = new ArrayList<>();
        requestMetadata();
    }

    private void onContractDetails(EventMessage message, String id, Tuple4<String, String, String, String> details,
            SecdefResponse result) {
        // Only the first entry of the secdef response is used; an empty response is logged and no
        // report is sent.
        if (result.getEntries().size() == 0) {
            LOG.error("CalendarWebappContext: request ec is failed");
            return;
        }
        DerivativeCacheEntry entry = result.getEntries().get(0);
        loadEvent(client.contractCache().fromDetails(entry), message)
                .thenAccept(event -> showEventReport(id, event, details))
                .whenCompleteAsync(this::handleCompletion, executor);
    }
}
