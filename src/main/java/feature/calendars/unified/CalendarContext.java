/*
 * Holds the state of one unified calendar window and drives its loading through tasks submitted to
 * the tile model context. Activation queues an activation task; once filter meta has loaded,
 * requestCalendarData chooses between a refresh, a request for the next range and a filtered
 * request for the current range, and uses the atomic flags below to avoid sending twice. The
 * request tasks and listeners in this package read and write the package-visible fields directly
 * or through the static peek and assign helpers. With reuseFilters, a contract listener resets the
 * filters and reloads on each contract change, and a delayed timer later drops that listener.
 */
package feature.calendars.unified;

import feature.calendars.SubscriptionManager;
import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.contract.ContractsListener;
import feature.desktop.tiles.model.TileModel;
import feature.desktop.tiles.model.TileModelContext;
import feature.desktop.tiles.model.TileModelTask;

import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class CalendarContext extends TileModelContext implements Disposable {
    /**
     * Shared by the request tasks of this package for their debug and error output.
     */
    public static final Logger LOG = LogManager.getLogger(CalendarContext.class);
    public static final CalendarContext INSTANCE = new DefaultCalendarContext();

    /** The context of a calendar that shows nothing yet. */
    public static final CalendarContext EMPTY = INSTANCE;

    // Only bit 0 set; passed with each calendar request.
    public static final BitSet ZERO_BITS = newZeroBitSet();

    // State below is package-visible for the request tasks and listeners of this context.
    CalendarDateMode dateMode;
    /**
     * Day the window shows; with the date mode it picks the ranges that updateRangeFlags compares.
     */
    CalendarDate date;
    /**
     * Range of the last filtered request, set by CalendarFilteredRequestTask; when it no longer
     * matches the date's range, the loaded events are dropped.
     */
    CalendarDateRange currentRange;
    /**
     * Range of the last next-range request, or the default range from filter meta when the filters
     * start empty.
     */
    CalendarDateRange previousRange;
    CalendarFilterData filterData;
    Contract2 contract;
    String contractDesc;
    /**
     * When set, the filtered request uses the portfolio range instead of the date's range.
     */
    boolean portfolioFilter;
    boolean ready = false;
    /**
     * Set once a contract change has reset the filters; until then onTimer leaves the contract
     * listener in place.
     */
    private AtomicBoolean pendingReset = new AtomicBoolean(false);

    /**
     * Only with this set does requestCalendarData subscribe to contract changes; only the
     * protected model constructor takes it from its caller, while the private and copy
     * constructors leave it false.
     */
    private final boolean reuseFilters;
    /**
     * Delivers contract changes to the subscription; it is enabled on subscribe and disabled by
     * onTimer.
     */
    private final SubscriptionManager dispatcher;
    private ContractsListener subscription;
    /**
     * Runs onTimer after each schedule call.
     */
    private final DelayedTask timer;

    /**
     * requestMetaData queues work only while metaRequested is clear, and requestCalendarData does
     * nothing until metaDataLoaded is set.
     */
    AtomicBoolean metaRequested;
    AtomicBoolean metaDataLoaded;

    AtomicBoolean loading;
    /**
     * requestSent is set as the filtered request task starts; while it or filtersLoaded is set,
     * requestCalendarData only queues a refresh.
     */
    AtomicBoolean requestSent;
    AtomicBoolean filtersLoaded;

    /**
     * While portfolioRangeOutdated is set, requestCalendarData skips the next-range request; while
     * currentRangeOutdated is set, that task returns without sending.
     */
    AtomicBoolean currentRangeOutdated;
    AtomicBoolean portfolioRangeOutdated;
    CalendarFilterSet filterMeta;

    /**
     * Events of the loaded range, kept and merged by assignMessages; null after a reset.
     */
    CalendarEventList messages;
    /**
     * Refilled in place by assignFilterCounts, so references already handed out stay current.
     */
    Map<String, Map<String, Integer>> filterCounts;
    /** Text shown over the calendar, such as a failed request; null when all is well. */
    private volatile String statusText;
    /** Set while further batches of the current request are on their way; they are added on. */
    private final AtomicBoolean moreExpected = new AtomicBoolean(false);
    /** Per day (yyyyMMdd), the event counts of each contract source of the loaded events. */
    private final Map<String, Map<String, Integer>> sourcesByDate = new HashMap<>();

    public CalendarDateMode getDateMode() {
        return dateMode;
    }

    public CalendarFilterData getFilterData() {
        return filterData;
    }

    public CalendarFilterSet getFilterMeta() {
        return filterMeta;
    }

    public CalendarEventList getMessages() {
        return messages;
    }

    public CalendarDate getDate() {
        return date;
    }

    public String getContractDesc() {
        return contractDesc;
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * The model given to the constructor must be a UnifiedCalendarModel or null; the private
     * constructor passes null, so there this returns null.
     */
    protected UnifiedCalendarModel getModel() {
        return (UnifiedCalendarModel) super.getTileModel();
    }

    public AtomicBoolean getCurrentRangeOutdated() {
        return currentRangeOutdated;
    }

    public AtomicBoolean getPortfolioRangeOutdated() {
        return portfolioRangeOutdated;
    }

    public Map<String, Map<String, Integer>> getFilterCounts() {
        return filterCounts;
    }

    public boolean isPortfolioFilter() {
        return portfolioFilter;
    }

    public boolean isReady() {
        return ready;
    }

    public CalendarDateRange getCurrentRange() {
        return currentRange;
    }

    void setDateMode(CalendarDateMode dateMode) {
        this.dateMode = dateMode;
    }

    void setDate(final CalendarDate date) {
        this.date = date;
    }

    void setFilterData(CalendarFilterData filterData) {
        this.filterData = filterData;
    }

    void setContract(Contract2 contract) {
        this.contract = contract;
    }

    void setPortfolioFilter(boolean portfolioFilter) {
        this.portfolioFilter = portfolioFilter;
    }

    static ClientContext getClientContext() {
        return ClientContext.get();
    }

    static ConnectionState getConnection() {
        return ConnectionState.of(getClientContext());
    }

    /**
     * Context without a model, date, date mode or filter data; the null date mode makes isAllDates
     * true.
     */
    private CalendarContext() {
        super(null);
        this.dispatcher = new SubscriptionManager();
        this.timer = createTimer();
        this.metaRequested = new AtomicBoolean(false);
        this.metaDataLoaded = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.requestSent = new AtomicBoolean(false);
        this.filtersLoaded = new AtomicBoolean(false);
        this.currentRangeOutdated = new AtomicBoolean(false);
        this.portfolioRangeOutdated = new AtomicBoolean(false);
        this.filterCounts = new HashMap<String, Map<String, Integer>>();
        this.dateMode = null;
        this.date = null;
        this.filterData = null;
        this.reuseFilters = false;
    }

    // Lets the shared default instance reach the private constructor.
    CalendarContext(final DefaultCalendarContext instance) {
        this();
    }

    /**
     * Called from every constructor, so a subclass override runs before that subclass's own fields
     * are set.
     */
    protected DelayedTask createTimer() {
        return DelayedTask.create(5000, this::onTimer);
    }

    /**
     * The context of a calendar window of the given type: it starts on the date with day range
     * and empty filters. The type and view mode are kept for the window's views.
     */
    public CalendarContext(final UnifiedCalendarModel model, final UnifiedCalendarContent.UnifiedCalendarType calendarType,
                           final CalendarDate date, final UnifiedCalendarContent.ViewMode viewMode, final boolean reuseFilters) {
        this(model, CalendarDateMode.DAY, date, new CalendarFilterData(), reuseFilters);
        this.calendarType = calendarType;
        this.viewMode = viewMode;
    }

    private UnifiedCalendarContent.UnifiedCalendarType calendarType;
    private UnifiedCalendarContent.ViewMode viewMode;

    /** The calendar type of the window, or null for a context not built for a window. */
    public UnifiedCalendarContent.UnifiedCalendarType getCalendarType() {
        return calendarType;
    }

    /** The view mode of the window, or null for a context not built for a window. */
    public UnifiedCalendarContent.ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Flags start clear and filterCounts empty; ranges, filter meta and events stay null until the
     * tasks fill them.
     */
    protected CalendarContext(final UnifiedCalendarModel model, final CalendarDateMode dateMode, final CalendarDate date, final CalendarFilterData filterData, final boolean reuseFilters) {
        super(model);
        this.dispatcher = new SubscriptionManager();
        this.timer = createTimer();
        this.metaRequested = new AtomicBoolean(false);
        this.metaDataLoaded = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.requestSent = new AtomicBoolean(false);
        this.filtersLoaded = new AtomicBoolean(false);
        this.currentRangeOutdated = new AtomicBoolean(false);
        this.portfolioRangeOutdated = new AtomicBoolean(false);
        this.filterCounts = new HashMap<String, Map<String, Integer>>();
        this.dateMode = dateMode;
        this.date = date;
        this.filterData = filterData;
        this.reuseFilters = reuseFilters;
    }

    /**
     * Copies date, ranges, filter data, meta and events, and shares the meta, request and filter
     * flags and the filterCounts map by reference, so the copy and its source see each other's
     * changes to those. Loading and both outdated flags start fresh, reuseFilters is false, and
     * contract, contractDesc and portfolioFilter are not copied.
     */
    protected CalendarContext(final CalendarContext ctx) {
        super(ctx.getModel());
        this.dispatcher = new SubscriptionManager();
        this.timer = createTimer();
        this.metaRequested = new AtomicBoolean(false);
        this.metaDataLoaded = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.requestSent = new AtomicBoolean(false);
        this.filtersLoaded = new AtomicBoolean(false);
        this.currentRangeOutdated = new AtomicBoolean(false);
        this.portfolioRangeOutdated = new AtomicBoolean(false);
        this.filterCounts = new HashMap<String, Map<String, Integer>>();
        this.dateMode = ctx.dateMode;
        this.date = ctx.date;
        this.currentRange = ctx.currentRange;
        this.filterData = ctx.filterData;
        this.previousRange = ctx.previousRange;
        this.filterMeta = ctx.filterMeta;
        this.metaRequested = ctx.metaRequested;
        this.metaDataLoaded = ctx.metaDataLoaded;
        this.requestSent = ctx.requestSent;
        this.filtersLoaded = ctx.filtersLoaded;
        this.filterCounts = ctx.filterCounts;
        this.messages = ctx.messages;
        this.reuseFilters = false;
    }

    /**
     * Drops the events and clears requestSent and filtersLoaded, so the next requestCalendarData
     * takes the fresh-request path instead of a refresh.
     */
    protected void resetState() {
        this.messages = null;
        this.requestSent.set(false);
        this.filtersLoaded.set(false);
    }

    // Compares the stored ranges with those for the current date; a changed current range resets the loaded state.
    protected void updateRangeFlags() {
        // nextRange is the range CalendarSendRequestTask requests; tempRange is the range the
        // filtered request uses outside portfolio mode.
        final CalendarDateRange nextRange = CalendarEventUtils.getNextRange(this.date);
        final CalendarDateRange tempRange = CalendarEventUtils.getRange(this.date, this.getDateMode());
        // The do-while(false) lets break skip the clearing: a previousRange with the same start
        // and end day as nextRange marks the portfolio range outdated, so no second next-range
        // request is sent; a null or different previousRange clears both outdated flags.
        do {
            if (this.previousRange != null && this.isSameDate(this.previousRange.getStartDate(), nextRange.getStartDate())) {
                if (this.isSameDate(this.previousRange.getEndDate(), nextRange.getEndDate())) {
                    this.portfolioRangeOutdated.set(true);
                    break;
                }
            }
            this.portfolioRangeOutdated.set(false);
            this.currentRangeOutdated.set(false);
        } while (false);
        // If currentRange covers the same days as tempRange, the loaded events still fit and the
        // method returns; otherwise, including when currentRange is null, the events are dropped
        // through resetState.
        do {
            if (this.currentRange != null && this.isSameDate(this.currentRange.getStartDate(), tempRange.getStartDate())) {
                if (this.isSameDate(this.currentRange.getEndDate(), tempRange.getEndDate())) {
                    return;
                }
            }
            this.currentRangeOutdated.set(false);
        } while (false);
        this.resetState();
    }

    /**
     * Compares by calendar day only, so two times within the same day count as equal.
     */
    private boolean isSameDate(final Date lhs, final Date rhs) {
        return new CalendarDate(lhs).isSameDay(new CalendarDate(rhs));
    }

    @Override
    protected void setActive(final boolean active) {
        // Queues an ActivationTask on each call, whether activating or deactivating.
        super.setActive(active);
        this.queueInitialLoad();
    }

    private void queueInitialLoad() {
        this.submit(new ActivationTask(this, this));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops the delayed unsubscribe and shuts the dispatcher after the base teardown.
        this.timer.cancel();
        this.dispatcher.destroy();
    }

    /**
     * Returns at once while inactive or before meta has loaded; CalendarMetaDataTask calls this
     * again once meta arrives.
     */
    void requestCalendarData() {
        if (!this.isActive()) {
            return;
        }
        if (!this.metaDataLoaded.get()) {
            return;
        }
        // Once a request has gone out or the filters have loaded, only a refresh is queued.
        if (this.requestSent.get() || this.filtersLoaded.get()) {
            this.submit(new CalendarRefreshTask(this, this));
            return;
        }
        // Fresh path: subscribe to contract changes when reusing filters, queue the next-range
        // request unless that range is already marked outdated, then queue the filtered request
        // unless requestSent is set.
        if (this.reuseFilters) {
            this.subscribeUpdates();
        }
        if (!this.portfolioRangeOutdated.get()) {
            this.submit(new CalendarSendRequestTask(this, this));
        }
        if (this.requestSent.get()) {
            return;
        }
        this.submit(new CalendarFilteredRequestTask(this, this));
    }

    private void subscribeUpdates() {
        // Replaces any earlier listener, so only one resetFilters listener is registered, then
        // schedules the timer.
        this.dispatcher.setEnabled(true, true);
        if (this.subscription != null) {
            this.dispatcher.removeListener(this.subscription);
        }
        this.subscription = this::resetFilters;
        this.dispatcher.addListener(this.subscription);
        this.timer.schedule();
    }

    static boolean hasSelectedFilter(final CalendarFilterData calendarFilterData, final CalendarFilterSet calendarFilterSet) {
        // Stops at the first active meta filter whose tag has a non-empty value or a non-null
        // selection; a value on an inactive filter is ignored, and an empty filter set gives
        // false.
        boolean selection = false;
        for (final CalendarMetaFilter calendarMetaFilter : calendarFilterSet.getFilters()) {
            if (calendarMetaFilter.isActive()) {
                if (StringUtils.isNotEmpty(calendarFilterData.getValue(calendarMetaFilter.getTag()))
                        || calendarFilterData.getSelection(calendarMetaFilter.getTag()) != null) {
                    selection = true;
                    break;
                }
            }
        }
        return selection;
    }

    void requestMetaData() {
        // Queues only while active and while no meta request is marked.
        if (isActive() && !this.metaRequested.get()) {
            this.submit(new MetaDataRequestTask(this, this));
        }
    }

    private static BitSet newZeroBitSet() {
        final BitSet result = new BitSet();
        result.set(0);
        return result;
    }

    @Override
    protected TileModel getTileModel() {
        // getModel casts super.getTileModel, so this override does not call itself.
        return this.getModel();
    }

    private void resetFilters(final Collection<Contract2> tickers) {
        // A contract change clears all four request flags and fires FILTER_DATA_RESET, so the
        // requestCalendarData below takes the fresh path and, with reuseFilters, subscribes again;
        // pendingReset and the rescheduled timer let onTimer drop the listener after the delay.
        this.pendingReset.set(true);
        this.timer.schedule();
        this.getModel().fireEvent(CalendarModelEvent.Type.FILTER_DATA_RESET);
        this.requestSent.set(false);
        this.filtersLoaded.set(false);
        this.currentRangeOutdated.set(false);
        this.portfolioRangeOutdated.set(false);
        this.requestCalendarData();
    }

    private void onTimer() {
        // Acts only after a reset and while a listener is stored: it unregisters that listener and
        // disables the dispatcher, while the subscription field keeps its value.
        if (!this.pendingReset.get()) {
            return;
        }
        final ContractsListener cl = this.subscription;
        if (cl == null) {
            return;
        }
        this.dispatcher.removeListener(cl);
        this.dispatcher.setEnabled(false, false);
    }

    public CalendarFilterSet getMeta() {
        return filterMeta;
    }

    public CalendarFilterSet getFilterSet() {
        return filterMeta;
    }

    public CalendarEventList getEventList() {
        return messages;
    }

    /** The day the calendar shows. */
    public CalendarDate getCalendar() {
        return date;
    }

    public CalendarDate getSelectedDate() {
        return date;
    }

    /** Whether every loaded event is shown, whatever its day. */
    public boolean isAllDates() {
        // A null mode, as set by the private constructor, counts as NONE.
        return dateMode == null || dateMode == CalendarDateMode.NONE;
    }

    /** The filter values picked in the calendar. */
    public CalendarFilterData getFilterSelection() {
        return filterData;
    }

    public String getStatusText() {
        return statusText;
    }

    void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /** Per day (yyyyMMdd), how many loaded events come from each contract source. */
    public Map<String, Map<String, Integer>> getSourcesByDate() {
        return sourcesByDate;
    }

    static AtomicBoolean peekCurrentRangeOutdated(CalendarContext context) {
        // These peek helpers return the live flags and objects, so callers change the context's
        // state through them.
        return context.currentRangeOutdated;
    }

    static AtomicBoolean peekLoading(CalendarContext context) {
        return context.loading;
    }

    static AtomicBoolean peekFiltersLoaded(CalendarContext context) {
        return context.filtersLoaded;
    }

    static AtomicBoolean peekMoreExpected(CalendarContext context) {
        return context.moreExpected;
    }

    static CalendarFilterData peekFilterData(CalendarContext context) {
        return context.filterData;
    }

    static CalendarFilterSet peekFilterMeta(CalendarContext context) {
        return context.filterMeta;
    }

    static void assignDateMode(CalendarContext context, CalendarDateMode dateMode) {
        context.setDateMode(dateMode);
    }

    static void assignFilterCounts(CalendarContext context, Map<String, Map<String, Integer>> counts) {
        // Refills the existing map in place, so references from getFilterCounts and from copies
        // made by the copy constructor see the new counts; null leaves it empty.
        context.filterCounts.clear();
        if (counts != null) {
            context.filterCounts.putAll(counts);
        }
    }

    /**
     * Keeps the batch of events; a batch that continues the previous one is added to it. The
     * counts per day and source are rebuilt from the kept events.
     */
    static void assignMessages(CalendarContext context, CalendarEventList list) {
        // moreExpected is cleared on every call, so it extends only one batch; the batch is
        // appended only when an earlier batch and the new one are both non-null, and otherwise the
        // new list, even null, replaces the events.
        if (context.moreExpected.getAndSet(false) && context.messages != null && list != null) {
            context.messages.addAll(list);
        } else {
            context.messages = list;
        }
        // Counts are rebuilt from all kept events: events without a time are skipped, the day key
        // comes from the event time for this client, and the filter source is mapped through
        // EventContractSource. For example, two events on one day from one source and one event on
        // another day give counts of 2 and 1 under their day keys.
        context.sourcesByDate.clear();
        if (context.messages != null) {
            int clientId = getClientContext().clientId();
            for (feature.calendars.shared.messages.CalendarEventMessage message : context.messages) {
                if (message.getTime() == null) {
                    continue;
                }
                String day = message.getTime().forClient(clientId).getBaseName();
                String source = feature.calendars.shared.lib.EventContractSource
                        .getByFilterSource(message.getFilterSource()).filterSource();
                context.sourcesByDate.computeIfAbsent(day, k -> new HashMap<>()).merge(source, 1, Integer::sum);
            }
        }
    }

    /** Whether a filter is picked that narrows the events to a single day's worth. */
    static boolean checkSelectedFilter(CalendarFilterData filterData, CalendarFilterSet filterSet) {
        // Null filter data or a null filter set gives false without looking at the filters.
        return filterData != null && filterSet != null && hasSelectedFilter(filterData, filterSet);
    }

    static void startRefreshTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    static void startCompletionTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    static void startPortfolioTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    static void startSendRequestTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    static void startDisplayTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    static void startResetTask(CalendarContext context, TileModelTask task) {
        context.submit(task);
    }

    /** Clears what was loaded, so the next request starts afresh. */
    static void reset(CalendarContext context) {
        // Clears the events, the request flags, moreExpected and loading, while meta and the range
        // flags are kept; with meta loaded, the next requestCalendarData takes the fresh path.
        context.resetState();
        context.moreExpected.set(false);
        context.loading.set(false);
    }
}
