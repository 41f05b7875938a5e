/*
 * Collects every member any calendar reply can carry in one mutable bean. A handler sets just the
 * members its action needs through the setters, and the rest stay null. Getters exist for just
 * four members, so the other values are not read back through this class.
 */
package feature.calendars.json;

import java.util.List;
import java.util.Map;

import feature.json.JsonField;

/**
 * The data of a reply to the web calendar. Each action sets its own members: metadata the event
 * types, filters and settings; events the rows, day counts and footer; monthDots the dots;
 * eventReport the report, prices and the details the page sent. Members not set are left out.
 */
public class ResponsePayload {

    /**
     * Echoes the id the page sent in its request, so the page can match the reply to that request.
     */
    @JsonField(name = "requestId")
    private String requestId;

    @JsonField(name = "eventTypes")
    private List<EventTypeItem> eventTypes;

    @JsonField(name = "filters")
    private List<FilterItem> filters;

    @JsonField(name = "settings")
    private ExtraSettings settings;

    @JsonField(name = "events")
    private List<EventRow> events;

    @JsonField(name = "dateCounts")
    private Map<String, Integer> dateCounts;

    @JsonField(name = "footer")
    private String footer;

    @JsonField(name = "monthDots")
    private MonthDots monthDots;

    /**
     * The Java name differs from the JSON name: eventId is written as "id", which must not be
     * confused with requestId.
     */
    @JsonField(name = "id")
    private String eventId;

    @JsonField(name = "report")
    private String report;

    @JsonField(name = "priceInfo")
    private PriceInfo priceInfo;

    @JsonField(name = "symbol")
    private String symbol;

    @JsonField(name = "secType")
    private String secType;

    @JsonField(name = "header")
    private String header;

    @JsonField(name = "notes")
    private String notes;

    @JsonField(name = "date")
    private String date;

    /**
     * Unlike the other JSON names, this one is in snake case; the annotation, not the field name,
     * decides the key.
     */
    @JsonField(name = "portfolio_status")
    private String portfolioStatus;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEventTypes(List<EventTypeItem> eventTypes) {
        this.eventTypes = eventTypes;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
    }

    public void setSettings(ExtraSettings settings) {
        this.settings = settings;
    }

    /**
     * Keeps the list as given; this setter does not sort the rows.
     */
    public void setEvents(List<EventRow> events) {
        this.events = events;
    }

    /** The number of events per day, keyed yyyyMMdd. */
    public void setDateCounts(Map<String, Integer> dateCounts) {
        // Stores the caller's map itself, not a copy, so later changes to that map show in the
        // reply.
        this.dateCounts = dateCounts;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setMonthDots(MonthDots monthDots) {
        this.monthDots = monthDots;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPortfolioStatus(String portfolioStatus) {
        this.portfolioStatus = portfolioStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<EventRow> getEvents() {
        return events;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public String getReport() {
        return report;
    }
}
