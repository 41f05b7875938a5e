/*
 * Holds the state of one bot request: data source, gathered quotes, language-parse result,
 * calendar range and filter data, query text, two flags and a command list. Setters fill it in
 * piece by piece. The quote helpers all read through getQuotes, which turns an unset list into an
 * empty one, so sums, readiness checks and sorting work before any quotes are set. copy starts a
 * new request that carries over part of this one's data.
 */
package feature.bot;

import feature.bot.nlp.ParseException2;
import feature.bot.statemachine.commands.ClickTraderTableModel;
import feature.bot.statemachine.commands.datamodels.EventCategoryCount;
import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.filters.CalendarFilterData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jutils.StringJoiner2;

public class BotRequestContext {
    private Contract2 dataSource;

    private List<EventCategoryCount> quotes;

    private ParseException2 nlpResult;

    private CalendarDateRange calendarMeta;

    private CalendarFilterSet calendarFilterMeta;

    public List<EventCategoryCount> getQuotes() {
        // An unset list reads as an empty immutable list, so callers never see null, but they
        // cannot add to what they get back in that case.
        return quotes != null ? quotes : Collections.emptyList();
    }

    public Contract2 getDataSource() {
        return dataSource;
    }

    public ParseException2 getNlpResult() {
        return nlpResult;
    }

    public CalendarFilterSet getCalendarFilterMeta() {
        return calendarFilterMeta;
    }

    public CalendarDateRange getCalendarMeta() {
        return calendarMeta;
    }

    public String getQueryText() {
        return queryText;
    }

    public CalendarFilterData getFilterData() {
        return filterData;
    }

    public boolean isWithOrders() {
        return withOrders;
    }

    public boolean isSortByVolume() {
        return sortByVolume;
    }

    public boolean hasQueryText() {
        // True only for text that StringJoiner2 does not treat as empty; a null query counts as no
        // query.
        return !StringJoiner2.isEmpty(getQueryText());
    }

    private String queryText;
    private CalendarFilterData filterData;

    private boolean withOrders;
    private boolean sortByVolume;

    /**
     * The position of a key in this list is its sort rank in ListOrderComparator, so reordering
     * the entries changes the order in which quotes are shown.
     */
    private static final List<String> corpEventTypes = Arrays.asList(
            "corp_earnings",
            "DivExDates",
            "dividends_splits",
            "secondary_offerings",
            "corp_events",
            "ipos");

    /**
     * Returned as the live list by getCommands, so callers add commands to it directly.
     */
    private List<ClickTraderTableModel> commands = new ArrayList<>();

    public List<ClickTraderTableModel> getCommands() {
        return this.commands;
    }

    public void setDataSource(Contract2 dataSource) {
        this.dataSource = dataSource;
    }

    public void setQuotes(List<EventCategoryCount> quotes) {
        this.quotes = quotes;
    }

    public void setNlpResult(ParseException2 nlpResult) {
        this.nlpResult = nlpResult;
    }

    public void setCalendarFilterMeta(CalendarFilterSet calendarFilterMeta) {
        this.calendarFilterMeta = calendarFilterMeta;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public void setFilterData(CalendarFilterData filterData) {
        this.filterData = filterData;
    }

    public void setCalendarMeta(CalendarDateRange calendarMeta) {
        this.calendarMeta = calendarMeta;
    }

    public void setWithOrders(boolean withOrders) {
        this.withOrders = withOrders;
    }

    public void setSortByVolume(boolean sortByVolume) {
        this.sortByVolume = sortByVolume;
    }

    /**
     * Sums int quantities with no overflow check; with no quotes the total is 0.
     */
    public int getTotalQuantity() {
        int qtySum = 0;
        for (EventCategoryCount quote : getQuotes()) {
            qtySum += quote.getQuantity();
        }
        return qtySum;
    }

    /**
     * True for an empty or unset quote list, since there is nothing left to wait for.
     */
    public boolean allQuotesReady() {
        for (EventCategoryCount quote : getQuotes())
            if (!quote.isReady()) return false;

        return true;
    }

    /**
     * A shallow copy of the data source, calendar range, quotes, filter data and filter meta only;
     * query text, parse result, both flags and commands start fresh. The quote list object is
     * shared, so sorting one sorts the other.
     */
    public BotRequestContext copy() {
        BotRequestContext copy = new BotRequestContext();
        copy.setDataSource(getDataSource());
        copy.setCalendarMeta(getCalendarMeta());
        copy.setQuotes(getQuotes());
        copy.setFilterData(getFilterData());
        copy.setCalendarFilterMeta(getCalendarFilterMeta());
        return copy;
    }

    /**
     * Sorts the quote list in place, so a list passed to setQuotes must be modifiable; with no
     * quotes set there is nothing to sort.
     */
    public void sortQuotes() {
        Collections.sort(getQuotes(), new ListOrderComparator(this));
    }

    /**
     * Looks only at the first quote: quantities 1 then 5 give false, while 2 then 1 give true.
     */
    public boolean hasMultipleQuantity() {
        if (getQuotes().isEmpty())
            return false;

        int firstQuantity = getQuotes().get(0).getQuantity();
        if (firstQuantity > 1)
            return true;

        return false;
    }

    /**
     * Package-private so ListOrderComparator can rank category keys by it.
     */
    static List<String> getCorpEventTypes() {
        return corpEventTypes;
    }
}
