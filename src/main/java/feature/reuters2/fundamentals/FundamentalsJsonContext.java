/*
 * Turns market data for one contract into FinancialValue payloads (static data, market updates,
 * time stamps, size and order-creation notices) and hands each to the consumer given at
 * construction. start records the contract, builds a StaticDataMessage from its names and attaches
 * two callbacks to the tab's fetch coordinator; when that stage completes, a refresh task runs and
 * a live fetch over the fixed field ids begins, with a timer that later resends the fetch handle's
 * values as a market update. requestSnapshot takes a one-off snapshot, registers the record
 * listener and starts a second timer that emits the last trade time. Many branches read the tab's
 * static guard flag or flag mask, and requestSnapshot may increment the guard flag, so the same
 * call can take a different path on later calls. pause and stop, depending on the flag mask,
 * cancel the timers, suspend or destroy the fetch handle, and remove the listener.
 */
package feature.reuters2.fundamentals;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import feature.multifetcher.ColumnValue;
import feature.multifetcher.FetchHandle;
import feature.multifetcher.MultiFetcher;
import feature.multifetcher.processor.Processor;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelTextSync;
import jclient.SsxState;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordListener;
import jclient.record.SnapshotDataPermissions;

import jcolumn.IconRenderer;
import jcolumn.LastPriceColumn;
import jcolumn.TickerColumn;

import jutils.StringUtils;
import jutils.thread.TimerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.quotedetails.TimeStamps;
import trader.quotedetails.QuoteDetailsWindowManager;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

/**
 * quote and permissions are set only by start, and fetchHandle only by the ready callback, so
 * start must run before requestSnapshot, pause, stop or any timer callback that reads them.
 */
public class FundamentalsJsonContext {

    private static final Logger logger = LogManager.getLogger(FundamentalsJsonContext.class);

    /**
     * The same list drives the live fetch, the one-off snapshot and createFetcher, and both
     * populate methods read back these same 17 ids in this order.
     */
    private static final List<Integer> fieldIds = Arrays.asList(
            7,
            1101,
            8,
            16,
            20,
            21,
            375,
            376,
            22,
            370,
            4,
            5,
            3,
            6,
            12,
            11,
            400);

    /**
     * Null until onFetcherReady starts the live fetch; handleError, stop and pause all check for
     * null before using it.
     */
    private FetchHandle fetchHandle;
    /**
     * Set by start; refresh builds its message from the tab's quote holder instead and leaves this
     * field unchanged.
     */
    private Contract2 quote;
    /**
     * Read by populateMarketFields to choose the permission label, so a market update built before
     * startFetch has run finds it null.
     */
    private SnapshotDataPermissions permissions;

    /**
     * Run at the end of every requestSnapshot call when non-null.
     */
    private Runnable oneTimeSnapshot;

    private final Consumer<FinancialValue> consumer;
    private final Reuters2FundamentalsTab tab;

    /**
     * Its task waits on the fetch coordinator and then lets handleError resend the handle's
     * current values; started by onFetcherReady.
     */
    private final DelayedTask refreshTimer = TimerFactory.create(1000, this::subscribeMarketData);
    /**
     * Started by requestSnapshot on the guard-zero path; its task publishes a time_stamp payload.
     */
    private final DelayedTask snapshotTimer = TimerFactory.create(5000, this::sendTimeStamp);

    /**
     * Bound to this context; added to the quote's records by requestSnapshot and removed by stop
     * and pause.
     */
    private RecordListener listener = new QuoteListener(this);

    /**
     * Single access point to the client singleton, which supplies fetchers, the permissions
     * provider and the restriction checker.
     */
    private static ClientContext getDataFactory() {
        return ClientContext.getInstance();
    }

    public FundamentalsJsonContext(Consumer<FinancialValue> consumer, Reuters2FundamentalsTab tab) {
        this.consumer = consumer;
        this.tab = tab;
    }

    /**
     * The quote is stored before the fetch starts because startFetch and every later callback read
     * it from the field.
     */
    public void start(Contract2 q) {
        this.quote = q;

        StaticDataMessage message = buildMessage(q);
        startFetch(message);
    }

    /**
     * With a nonzero flag mask the long name is preferred and the display name is the fallback
     * when it is empty; with a zero mask only the display name is used.
     */
    private StaticDataMessage buildMessage(Contract2 q) {
        StaticDataMessage message = new StaticDataMessage();
        int flags = Reuters2FundamentalsTab.getFlagMask();
        message.setSymbol( q.getSymbol());
        message.setDescription( q.getDescription());
        String name;
        if ( flags != 0 ) {
            name = StringUtils.isNotEmpty( q.getLongName())? q.getLongName(): q.getDisplayName();
        } else {
            name = q.getDisplayName();
        }
        message.setName(name);
        return message;
    }

    /**
     * Permissions are fetched before the callbacks are attached so that market updates produced
     * after the coordinator signals can read them; both callbacks hang on the same ready() stage
     * and each receives its signal or its exception.
     */
    private void startFetch(StaticDataMessage message) {
        MultiFetcher fetcher = createFetcher();
        permissions = getDataFactory().getPermissionsProvider().getPermissions( this.quote );

        subscribeFetcher(fetcher, message);
        tab.getFetchCoordinator()
            .ready().whenComplete((o,ex) -> this.onFetcherReady(fetcher,o, ex));
    }

    /**
     * Every fetcher built here asks for all fieldIds through one Processor constructed with true.
     */
    private MultiFetcher createFetcher() {
        MultiFetcher fetcher = new MultiFetcher(getDataFactory());
        fetcher.addFields( fieldIds, new Processor(true));
        return fetcher;
    }

    /**
     * With a zero guard flag an empty map publishes nothing; with a nonzero guard the field copy
     * is skipped and the message goes out holding only what buildMessage set.
     */
    private void publishStaticData(StaticDataMessage message, Map<Integer, ColumnValue> map) {
        if ( Reuters2FundamentalsTab.getGuardFlag() == 0 ) {
            if (CollectionUtils.isEmptyMap(map)) {
                return;
            }

            populateStaticFields(message, map);
        }
        FinancialValue financialValue = new FinancialValue();
        financialValue.getPayload()
                .setStaticData(message);
        financialValue.getPayload()
                .setType("static_data");

        consumer.accept(financialValue);
    }

    /**
     * Uses the formatted raw value of each field rather than its display text, unlike
     * populateMarketFields.
     */
    private void populateStaticFields(StaticDataMessage message, Map<Integer, ColumnValue> map) {
        emitFormattedField((ColumnValue) map.get(7), message::setField7);
        emitFormattedField((ColumnValue) map.get(1101), message::setField1101);
        emitFormattedField((ColumnValue) map.get(8), message::setField8);
        emitFormattedField((ColumnValue) map.get(16), message::setField16);

        int flags = Reuters2FundamentalsTab.getGuardFlag();
        emitFormattedField((ColumnValue) map.get(20), message::setField20);
        emitFormattedField((ColumnValue) map.get(21), message::setField21);
        emitFormattedField((ColumnValue) map.get(375), message::setField375);
        emitFormattedField((ColumnValue) map.get(376), message::setField376);
        emitFormattedField((ColumnValue) map.get(22), message::setField22);
        emitFormattedField((ColumnValue) map.get(370), message::setField370);
        emitFormattedField((ColumnValue) map.get(4), message::setField4);
        emitFormattedField((ColumnValue) map.get(5), message::setField5);

        emitFormattedField((ColumnValue) map.get(3), message::setField3);
        emitFormattedField((ColumnValue) map.get(6), message::setField6);
        emitFormattedField((ColumnValue) map.get(12), message::setField12);
        emitFormattedField((ColumnValue) map.get(11), message::setField11);
        emitFormattedField((ColumnValue) map.get(400), message::setField400);

        // Delayed and frozen are judged over all values together, so one delayed column marks the
        // whole message delayed.
        Collection<ColumnValue> values = map.values();
        boolean hasDelayed = ColumnValue.isDelayed(values);
        boolean hasFrozen = ColumnValue.isFrozen(values);

        // With a zero guard flag, delayed-but-not-frozen data gets the label for non-frozen data
        // and returns early; otherwise the real-time tag is set only when resolveLastPrice gives a
        // result, which needs the data not to be delayed. For example, delayed and frozen values
        // make resolveLastPrice return null, so no data type is set at all.
        if ( flags == 0 ) {
            if (hasDelayed && !hasFrozen) {
                message.setDataType(LabelTextSync.getDataTypeLabel(hasFrozen));
                addTradingFlags(message);
                return;
            }

            Boolean signum = resolveLastPrice(hasDelayed, hasFrozen);
            if (signum != null) {
                message.setDataType( Tags.REAL_TIME.getText());
            }
        } else if (!hasDelayed) {
            message.setDataType(LabelTextSync.getDataTypeLabel(hasFrozen));
        }

        addTradingFlags(message);
    }

    /**
     * With a zero guard flag the checks run in a fixed precedence (SSX, halted, restricted,
     * nontradable) and the first that holds sets the status and returns, so a halted quote that
     * also has no venues shows as halted; the ssx variable is reused to carry each later check's
     * result.
     */
    private void addTradingFlags(StaticDataMessage message) {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        boolean ssx = isSsx();
        if ( flags == 0 ) {
            if (ssx) {
                message.setStatus("ssx");
                message.setStatusTooltip( IconRenderer.getSsxTooltip(quote));
                return;
            }

            ssx = isHalted();
        }

        if ( flags == 0 ) {
            if (ssx) {
                message.setStatus("halted");
                // The tooltip is built from the halt reason held in the quote's current instrument
                // state.
                message.setStatusTooltip(Tags.HALTED.format( new String[]{ this.quote.getRecords() .getState( TickerColumn.getKeepAlivePreference((Object) null)) .getHaltReason() }));
                return;
            }

            ssx = isRestricted();
        }

        if ( flags == 0 ) {
            if (ssx) {
                message.setStatus("restricted");
                return;
            }

            ssx = isNonTradable();
        }

        if (ssx) {
            message.setStatus("nontradable");

            message.setStatusTooltip( IconRenderer.getNonTradableTooltip( quote ));
        }
    }

    /**
     * A quote with no trading venues, or a null venue collection if CollectionUtils treats null as
     * empty, counts as nontradable.
     */
    private boolean isNonTradable() {
        return CollectionUtils.isEmpty( (Collection) quote.getTradingVenues());
    }

    /**
     * With a zero guard flag a linked contract is never restricted and any other contract defers
     * to the client's restriction checker; with a nonzero guard the linked flag itself is
     * returned.
     */
    private boolean isRestricted() {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        boolean isLinked = Contract2.isLinked(quote);
        if ( flags == 0 ) {
            if ( isLinked) {
                return false;
            }

            isLinked = getDataFactory().getRestrictionChecker().isRestricted( quote );
        }

        if ( flags != 0) {
            return isLinked;
        }

        if ( isLinked) {
            return true;
        }

        return false;
    }

    /**
     * A quote that does not support SSX is never reported as SSX; with a zero guard flag a state
     * of NONE also returns false before isActive is consulted.
     */
    private boolean isSsx() {
        int flags = Reuters2FundamentalsTab.getGuardFlag();

        InstrumentState state = quote.getRecords()
                .getState(TickerColumn.getKeepAlivePreference((Object) null));
        if ( this.quote.supportsSsx()) {
            SsxState ssxState = state.getSsxState();
            if ( flags == 0 ) {

                if (ssxState == SsxState.NONE) {
                    return false;
                }

                ssxState = state.getSsxState();
            }

            boolean active = ssxState.isActive();
            if ( flags != 0 ) {
                return active;
            }

            if ( active ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the flag mask, not the guard flag: with a nonzero mask a linked contract is never
     * halted and others take the halted flag from their instrument state; with a zero mask the
     * linked flag is returned.
     */
    private boolean isHalted() {
        int flags = Reuters2FundamentalsTab.getFlagMask();
        boolean returnType = Contract2.isLinked(quote);
        if ( flags != 0 ) {

            if ( returnType ) {
                return false;
            }

            returnType = quote.getRecords()
                    .getState( TickerColumn.getKeepAlivePreference((Object) null))
                    .isHalted()
                ;
        }

        if ( flags == 0 ) {
            return returnType;
        }

        if (returnType) {
            return true;
        }

        return false;
    }

    /**
     * Registered on the same coordinator stage as onFetcherReady, so both run once that stage
     * completes.
     */
    private void subscribeFetcher(MultiFetcher fetcher, StaticDataMessage message) {
        tab.getFetchCoordinator()
                .ready().whenComplete((o, ex) ->
                        this.onFetcherComplete( fetcher, message, o, ex));
    }

    /**
     * Builds a fresh fetcher and message from the tab's current contract and runs the refresh task
     * synchronously on the caller's thread.
     */
    public void refresh(){
        MultiFetcher fetcher = createFetcher();

        Contract2 contract = tab.getQuoteHolder()
                .getContract();
        StaticDataMessage message = this.buildMessage(contract);
        Runnable r = createRefreshTask(fetcher, message);
        r.run();
    }

    private Runnable createRefreshTask(MultiFetcher multiFetcher, StaticDataMessage message) {
        return new RefreshTask(this, multiFetcher, message);
    }

    /**
     * Called by refreshTimer; the work happens only once the coordinator stage completes, in
     * handleError.
     */
    private void subscribeMarketData() {
        tab.getFetchCoordinator()
                .ready().whenComplete( this::handleError);
    }

    /**
     * Copies the display text of each field, skipping missing ones, in the same order as fieldIds.
     */
    private void populateMarketFields(MarketUpdateMessage message, Map<Integer, ColumnValue> map) {
        emitField((ColumnValue) map.get(7), message::setField7);
        emitField((ColumnValue) map.get(1101), message::setField1101);
        emitField((ColumnValue) map.get(8), message::setField8);

        emitField((ColumnValue) map.get(16), message::setField16);
        emitField((ColumnValue) map.get(20), message::setField20);
        emitField((ColumnValue) map.get(21), message::setField21);
        int flags = Reuters2FundamentalsTab.getFlagMask();
        emitField((ColumnValue) map.get(375), message::setField375);
        emitField((ColumnValue) map.get(376), message::setField376);
        emitField((ColumnValue) map.get(22), message::setField22);
        emitField((ColumnValue) map.get(370), message::setField370);

        emitField((ColumnValue) map.get(4), message::setField4);
        emitField((ColumnValue) map.get(5), message::setField5);
        emitField((ColumnValue) map.get(3), message::setField3);
        emitField((ColumnValue) map.get(6), message::setField6);

        emitField((ColumnValue) map.get(12), message::setField12);
        emitField((ColumnValue) map.get(11), message::setField11);
        emitField((ColumnValue) map.get(400), message::setField400);

        Collection<ColumnValue> values = map.values();
        boolean hasDelayed = ColumnValue.isDelayed(values);
        boolean hasFrozen = ColumnValue.isFrozen(values);

        // With a nonzero flag mask the data type is one of delayed_frozen, delayed or frozen, or
        // left unset for live data, and the permission is named only for snapshot-permissioned
        // users; with a zero mask only delayed data can be marked consolidated.
        if ( flags != 0 ) {
            if (hasDelayed) {
                message.setDataType(hasFrozen ? "delayed_frozen" : "delayed");
            } else if (hasFrozen) {
                message.setDataType("frozen");
            }

            if (this.permissions.isSnapshotPermissioned()) {
                if (SnapshotDataPermissions.isSnapshot(this.permissions)) {
                    message.setPermission("snapshot");
                } else if (this.permissions == SnapshotDataPermissions.REALTIME_TOP) {
                    message.setPermission("consolidated");
                }
            }
        } else if (hasDelayed) {
            if (this.permissions == SnapshotDataPermissions.REALTIME_TOP) {
                message.setPermission("consolidated");
            }
        }

        // A true result maps to U and false to D; with a zero flag mask execution falls through
        // and the direction is then set to null.
        Boolean signret = resolveLastPrice(hasDelayed, hasFrozen);

        if ( signret != null) {
            message.setDirection( signret.booleanValue() ? "U" : "D");
            if (flags != 0) {
                return;
            }
        }

        message.setDirection(null);
    }

    /**
     * Tri-state: null whenever data is delayed, otherwise the highlight result for the resolved
     * last price, taking the frozen last price when hasFrozen is true.
     */
    private Boolean resolveLastPrice(boolean hasDelayed, boolean hasFrozen) {
        if (!hasDelayed) {
            // The keep-alive object is used both to select the instrument state and to resolve the
            // price, so both read from the same preference.
            LastPriceKeepAlive keepAlive = new LastPriceKeepAlive(this);
            InstrumentState state = this.quote.getRecords()
                    .getState(KeepAlivePreference.resolve(keepAlive));
            Boolean output = LastPriceColumn.isPriceHighlighted(
                    this.quote.getPriceResolver()
                        .resolve(state.getLastPrice(hasFrozen), keepAlive),
                    this.quote, false);
            return output;
        }
        return null;
    }

    /**
     * A missing value sends nothing to the setter, so the message keeps its default for that field
     * instead of an empty string.
     */
    private void emitField(ColumnValue value, Consumer<String> consumer) {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        if (flags == 0 ) {
            if (value == null) {
                return;
            }
        }

        if ( ! value.isMissing()) {
            consumer.accept(value.getText());
        }
    }

    /**
     * With a zero guard flag null and missing values are skipped; a value is sent only when its
     * raw object is non-null, formatted through StringUtils.format.
     */
    private void emitFormattedField(ColumnValue value, Consumer<String> consumer) {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        if (flags == 0 ) {
            if (value == null) {
                return;
            }
        }

        if (flags == 0 ) {
            if ( value.isMissing()) {
                return;
            }
        }

        if ( value.getValue() != null) {
            consumer.accept(StringUtils.format( value.getValue()));
        }
    }

    /**
     * Destroys the fetch handle, whereas pause only suspends it; the timers and handle are touched
     * only with a nonzero flag mask, and the listener is removed last.
     */
    public void stop() {
        int flags = Reuters2FundamentalsTab.getFlagMask();
        if ( flags != 0) {
            if (fetchHandle != null) {
                fetchHandle.destroy();
            }

            this.refreshTimer.cancel();
            this.snapshotTimer.cancel();

        }

        if (flags != 0 && this.quote == null) {
            return;
        }

        this.quote.getRecords()
                .removeListener(this.listener);
    }

    /**
     * Mirrors stop but suspends the handle, so the same fetch can be resumed instead of rebuilt.
     */
    public void pause() {
        int flags = Reuters2FundamentalsTab.getFlagMask();
        if ( flags != 0) {
            if (fetchHandle != null) {
                fetchHandle.suspend();
            }

            this.refreshTimer.cancel();
            this.snapshotTimer.cancel();
        }

        if (flags != 0 && this.quote == null) {
            return;
        }

        this.quote.getRecords()
                .removeListener(this.listener);
    }

    /**
     * Reads the guard flag once at entry, so an increment at the end affects only later calls, not
     * this one.
     */
    public void requestSnapshot() {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        MultiFetcher fetcher = new MultiFetcher(getDataFactory());
        // The snapshot is taken from a fresh fetcher and is separate from the live fetch held in
        // fetchHandle.
        Map<Integer, ColumnValue> future = fetcher.snapshot(Arrays.asList(this.quote), fieldIds)
                .getValues(this.quote);
        quote.getRecords()
                .addListener(listener, 6);
        // With a zero guard flag a snapshot request goes to the records only when the window
        // manager reports that a snapshot request is not allowed, then the time-stamp timer starts
        // and the snapshot values go out as a market update.
        if ( flags == 0 ) {
            if ( !QuoteDetailsWindowManager.isSnapshotRequestAllowed(this.quote)) {
                logger.debug("Reuters2FundamentalsJsonContext: sending snapshot request");
                this.quote.getRecords()
                        .request(listener.createSnapshotRequest());
            }

            this.snapshotTimer.start();

            sendMarketUpdate( future);
        }

        if ( oneTimeSnapshot != null) {
            oneTimeSnapshot.run();
            logger.debug("Reuters2FundamentalsJsonContext: sending one time snapshot as requested");
        }

        // When enabled, the flag read at entry plus one is written back; for example a guard of 0
        // becomes 1, after which every guard-zero branch in this class takes its other path.
        if (StringUtils.isEnabled()) {
            flags++;
            Reuters2FundamentalsTab.setGuardFlag(flags);
        }
    }

    /**
     * With a nonzero flag mask an empty state yields time 0; in every case only a positive time is
     * formatted into the payload.
     */
    private void addLastTradeTime(FinancialValue financialValue) {
        TimeStampKeepAlive keepAlive = new TimeStampKeepAlive(this);
        int flags = Reuters2FundamentalsTab.getFlagMask();
        InstrumentState state = quote.getRecords()
                .getState(KeepAlivePreference.resolve(keepAlive));
        long lastTime;
        if ( flags != 0) {
            if (!InstrumentState.isEmpty(state)) {
                lastTime = state.getLastTradeTime();
            } else {
                lastTime = 0L;
            }
        } else {
            lastTime = state.getLastTradeTime();
        }
        if ( lastTime > 0L) {
            financialValue.getPayload()
                    .setTimeStamp(TimeStamps.format(lastTime));
        }
    }

    /**
     * Called by snapshotTimer and by triggerTimeStamp; the payload is sent even when no trade time
     * was found, just without a time stamp.
     */
    private void sendTimeStamp() {
        FinancialValue financialValue = new FinancialValue();
        addLastTradeTime(financialValue);
        financialValue.getPayload()
                .setType("time_stamp");
        consumer.accept(financialValue);
    }

    /**
     * An empty map sends nothing, so consumers never receive a market_update without fields.
     */
    private void sendMarketUpdate(Map<Integer, ColumnValue> objects) {
        if (CollectionUtils.isEmptyMap(objects)) {
            return;
        }
        MarketUpdateMessage message = new MarketUpdateMessage();
        populateMarketFields(message, objects);
        FinancialValue financialValue = new FinancialValue();
        financialValue.getPayload()
                .setType("market_update");
        financialValue.getPayload()
                .setMarketUpdate(message);

        consumer.accept(financialValue);
    }

    /**
     * Carries only the size in an otherwise empty market update.
     */
    public void sendSetSize(int sz) {
        FinancialValue financialValue = new FinancialValue();

        MarketUpdateMessage message = new MarketUpdateMessage();
        message.setSize(Integer.valueOf(sz));
        financialValue.getPayload()
                .setMarketUpdate(message);
        financialValue.getPayload()
                .setType("set_size");

        consumer.accept(financialValue);
    }

    /**
     * The boolean travels as the string true or false.
     */
    public void sendOrderCreation(boolean val) {
        FinancialValue value = new FinancialValue();
        MarketUpdateMessage message = new MarketUpdateMessage();
        message.setOrderCreation(val ? "true": "false");
        value.getPayload().setMarketUpdate(message);
        value.getPayload().setType("order_creation");
        consumer.accept(value);

    }

    /**
     * Despite its name this is the refresh step: once the coordinator completes it decides whether
     * the data is out of date and, if so, resends the handle's values.
     */
    private void handleError(FetchSignal signal, Throwable ex) {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        if ( flags == 0 && ex != null) {
            logger.error(ex.getMessage(), ex);
            return;
        }

        boolean outOfDate;
        // With a zero guard flag a ReadyFetch counts as out of date when it reports an update and
        // any other signal asks its out-of-date flag; with a nonzero guard any ReadyFetch counts.
        if ( flags == 0 ) {
            if (signal instanceof ReadyFetch) {
                outOfDate = ((ReadyFetch) signal).isUpdated();
            } else {
                outOfDate = ((PendingFetch) signal).isOutOfDate();
            }
        } else {
            outOfDate = signal instanceof ReadyFetch;
        }

        // resend the values currently held by the fetch handle
        if (fetchHandle != null && outOfDate) {
            List<ColumnValue> values = fetchHandle.getValues();
            Object map = values;
            if ( flags == 0 ) {
                if (values.isEmpty()) {
                    return;
                }

                // The list is keyed by field id; if two values share an id the later one wins
                // through keepLast, for example two entries for field 7 leave only the second in
                // the map.
                map = values.stream()
                        .collect(Collectors.toMap(ColumnValue::getFieldId, FundamentalsJsonContext::identity, FundamentalsJsonContext::keepLast));
            }
            sendMarketUpdate((Map<Integer, ColumnValue>) map);
        }
    }

    /**
     * Merge function for toMap that keeps the value met later in the stream.
     */
    private static ColumnValue keepLast(ColumnValue o2, ColumnValue o3) {
        return o3;
    }

    private static ColumnValue identity(ColumnValue col) {
        return col;
    }

    /**
     * With a nonzero flag mask a non-pending signal runs the refresh task at once, and a pending
     * one gets the task queued as its callback; with a zero mask the signal is handled as pending,
     * gets a queued task, and another task also runs at once.
     */
    private void onFetcherComplete(MultiFetcher fetcher, StaticDataMessage message, FetchSignal signal, Throwable ex) {
        int flagMask = Reuters2FundamentalsTab.getFlagMask();
        if ( flagMask != 0 && ex != null ) {
            logger.error(ex.getMessage(), ex);
            return;
        }
        if ( flagMask != 0 ) {
            if (!(signal instanceof PendingFetch)) {
                this.createRefreshTask(fetcher, message).run();
                return;
            }
        }

        ((PendingFetch)signal).addCallback( this.createRefreshTask(fetcher, message));
        if ( flagMask != 0) {
            return;
        }

        this.createRefreshTask(fetcher, message).run();
    }

    /**
     * With a zero guard flag a non-pending signal starts the live fetch and the refresh timer
     * right away; a pending one first reruns itself if out of date and then does the same. With a
     * nonzero guard nothing is started and only the log line is written.
     */
    private void onFetcherReady(MultiFetcher fetcher, FetchSignal signal, Throwable ex) {
        int flags = Reuters2FundamentalsTab.getGuardFlag();
        if ( flags == 0 && ex != null) {
            logger.error(ex.getMessage(), ex);
            return;
        }

        if ( flags == 0 ) {
            if ( ! (signal instanceof PendingFetch)) {
                fetchHandle = fetcher.start( Arrays.asList(this.quote), fieldIds);
                this.refreshTimer.start();
                logger.debug("ReutersFundamentalsJsonContext: start fetching MD for {} ", this.quote.getSymbol());
                return ;
            }
        }

        PendingFetch callback = (PendingFetch)signal;
        if (flags == 0) {
            if (callback.isOutOfDate()) {
                callback.getRerun().run();
            }

            fetchHandle = fetcher.start( Arrays.asList( this.quote), fieldIds);
            this.refreshTimer.start();
        }
        logger.debug("ReutersFundamentalsJsonContext: start fetching MD for {} ", this.quote.getSymbol());
    }

    /**
     * Package-level bridges that let other classes in this package reach the private state and
     * methods of a given context.
     */
    static void triggerTimeStamp(FundamentalsJsonContext owner) {
        owner.sendTimeStamp();

    }


    static Contract2 getQuote(FundamentalsJsonContext owner) {
        return owner.quote;
    }

    static List getFieldIds() {
        return fieldIds;
    }

    static void publishStatic(FundamentalsJsonContext p0, StaticDataMessage p1, Map p2) {
        p0.publishStaticData(p1, p2);
    }

    static Logger getLogger() {
        return logger;
    }
}
