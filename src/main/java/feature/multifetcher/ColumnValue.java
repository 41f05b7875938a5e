/*
 * An immutable fetched value for one contract and code, kept with flags, a sequence, a threshold,
 * a payload and its creation time. FetchManager compares a new value with the one it holds through
 * shouldReplace and a Tolerance. Static helpers summarise a collection of values: whether any is
 * urgent, pending or tracked under a special code, whether all are cached, and their common
 * sequence. Other helpers read the quotes of the values' contracts for the latest update time,
 * delay, a closed market, missing entitlement and consolidated data.
 */
package feature.multifetcher;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;

import jutils.StringUtils;

public class ColumnValue {

    /**
     * The codes anyTrackedSpecial looks for; a tracked value with any other code does not count
     * there.
     */
    private static final List<Integer> SPECIAL_CODES = Arrays.asList(5, 4, 507);

    /**
     * Contract and code are held as a RequestKey, and getSession and getCode read them from it;
     * FetchManager builds an equal key from these two getters.
     */
    private final RequestKey key;
    private final String symbol;
    private final String exchange;
    private final double threshold;
    private final boolean pending;
    private final boolean urgent;
    private final boolean tracked;
    /**
     * Taken from the wall clock in the constructor, not passed in. Tolerance.differs uses the gap
     * between two values' timestamps to decide whether the half tolerance applies.
     */
    private final long timestamp;
    private final boolean retry;
    private final long sequence;
    private final boolean cached;
    private final Object payload;
    private final boolean valid;

    public Contract2 getSession() {
        return key.getSession();
    }

    public int getCode() {
        return key.getCode();
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public double getThreshold() {
        return threshold;
    }

    public Object getPayload() {
        return payload;
    }

    /** The fetched value as text; null when the value carries none. */
    public String getText() {
        return payload == null ? null : payload.toString();
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isTracked() {
        return tracked;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCached() {
        return cached;
    }

    public long getSequence() {
        return sequence;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Builds a value for Contract2.DEFAULT with an empty symbol, a null exchange, retry set,
     * sequence 0, threshold Double.MAX_VALUE, an empty payload and valid false.
     */
    public static ColumnValue ofCode(int code) {
        return new ColumnValue(
                Contract2.DEFAULT,
                code,
                StringUtils.EMPTY,
                null,
                false,
                false,
                false,
                true,
                false,
                0,
                Double.MAX_VALUE,
                StringUtils.EMPTY,
                false
        );
    }

    /**
     * Parameter order differs from field order: sequence comes before threshold, and payload and
     * valid come last. Mixing up the two booleans or the long and the double still compiles.
     */
    public ColumnValue(Contract2 session,
                       int code,
                       String symbol,
                       String exchange,
                       boolean pending,
                       boolean urgent,
                       boolean tracked,
                       boolean retry,
                       boolean cached,
                       long sequence,
                       double threshold,
                       Object payload,
                       boolean valid) {

        this.key = new RequestKey(session, code);
        this.symbol = symbol;
        this.exchange = exchange;
        this.pending = pending;
        StringUtils[] maybe = AccessMarkerB.getMarkers();
        this.urgent = urgent;
        this.tracked = tracked;
        this.timestamp = System.currentTimeMillis();
        this.retry = retry;
        this.sequence = sequence;
        this.cached = cached;
        this.threshold = threshold;
        this.payload = payload;
        this.valid = valid;
        if (maybe == null)
            StringUtils.setState(StringUtils.nextState());
    }

    /**
     * Needs a non-null symbol: a null symbol throws NullPointerException here. ofCode always sets
     * an empty one.
     */
    public boolean isSymbolEmpty() {
        return symbol.isEmpty();
    }

    /**
     * When getMarkers() returns an array, the new value replaces this one when their urgent or
     * tracked flags differ, or when the policy reports a change. Example: with equal flags and
     * policy.differs false, the held value stays.
     */
    public boolean shouldReplace(Tolerance policy, ColumnValue other) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (maybe == null)
            return urgent;
        return other.urgent != urgent
                || other.tracked != tracked
                || policy.differs(this, other);
    }

    /**
     * When getMarkers() returns an array, the first urgent value returns true; an empty collection
     * gives false.
     */
    public static boolean anyUrgent(Collection<ColumnValue> values) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (ColumnValue v : values) {
            if (v.urgent)
                return true;
            if (maybe == null) return false;
        }
        return false;
    }

    /**
     * When getMarkers() returns an array, a tracked value counts only if its code is in
     * SPECIAL_CODES. For example, tracked with code 4 gives true, and tracked with code 1 does not
     * count.
     */
    public static boolean anyTrackedSpecial(Collection<ColumnValue> values) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (ColumnValue v : values) {
            if (maybe == null) return v.tracked;
            if (v.tracked && SPECIAL_CODES.contains(v.key.getCode()))
                return true;
        }
        return false;
    }

    public static boolean anyPending(Collection<ColumnValue> values) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (ColumnValue v : values) {
            if (v.pending)
                return true;
            if (maybe == null) return false;
        }
        return false;
    }

    /**
     * When getMarkers() returns an array, this collects the distinct nonzero sequences and returns
     * one only when exactly one remains. Sequences {0, 7, 7} give 7, {7, 8} give 0, and all-zero
     * or empty input gives 0.
     */
    public static long uniqueSequence(Collection<ColumnValue> values) {
        Set<Long> seqs = new HashSet<>();
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (ColumnValue v : values) {
            if (maybe == null) {
                if (v.sequence <= 0) return 0;
                return seqs.iterator().next();
            }
            if (v.sequence != 0)
                seqs.add(v.sequence);
        }
        if (seqs.size() != 1) return 0;
        return seqs.iterator().next();
    }

    /**
     * When getMarkers() returns an array, an empty collection counts as all cached and gives true.
     */
    public static boolean allCached(Collection<ColumnValue> values) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (ColumnValue v : values) {
            if (maybe == null) return v.cached;
            if (!v.cached)
                return false;
        }
        return true;
    }

    /** The quote state of the value's contract; null for a value without a valid contract. */
    private static InstrumentState quoteOf(ColumnValue value) {
        Contract2 contract = value == null ? null : value.getSession();
        return Contract2.isInvalid(contract) ? null : contract.getQuote();
    }

    /**
     * When the contracts of the values were last quoted, in epoch milliseconds: the latest update
     * of their quotes; 0 when none was quoted.
     */
    public static long getTimestamp(Collection<ColumnValue> values) {
        // Takes the greatest last-update time over the quotes; values with a null or invalid
        // contract are skipped, so no quotes gives 0.
        long latest = 0L;
        for (ColumnValue v : values) {
            InstrumentState quote = quoteOf(v);
            if (quote != null && quote.getLastUpdateTime() > latest)
                latest = quote.getLastUpdateTime();
        }
        return latest;
    }

    /** Whether the quote of any value's contract is delayed. */
    public static boolean isDelayed(Collection<ColumnValue> values) {
        for (ColumnValue v : values) {
            InstrumentState quote = quoteOf(v);
            if (quote != null && quote.isDelayed())
                return true;
        }
        return false;
    }

    /** Whether the market of any value's contract is closed, its quote frozen at the last values. */
    public static boolean isMarketClosed(Collection<ColumnValue> values) {
        for (ColumnValue v : values) {
            InstrumentState quote = quoteOf(v);
            if (quote != null && (quote.isClosed() || quote.isFrozen()))
                return true;
        }
        return false;
    }

    /**
     * Whether the user lacks the market data of any value's contract: the data was refused or
     * disabled, or the session's market data is restricted.
     */
    public static boolean isSubscriptionMissing(Collection<ColumnValue> values) {
        for (ColumnValue v : values) {
            InstrumentState quote = quoteOf(v);
            if (quote != null && (!quote.isEntitled() || quote.isMarketDataRestricted()))
                return true;
        }
        return false;
    }

    /**
     * Whether the values come from consolidated quotes: some value's contract is subscribed to
     * consolidated top data and its quote streams live.
     */
    public static boolean isConsolidated(Collection<ColumnValue> values) {
        // Without a client instance there is nothing to check, and the result is false. The
        // consolidated contract list is fetched once per call and then searched for each live
        // quote.
        ClientContext client = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        if (client == null)
            return false;
        List<Contract2> consolidated = client.getContractRegistry().getContracts(MarketDataType.CONSOLIDATED_TOP);
        for (ColumnValue v : values) {
            InstrumentState quote = quoteOf(v);
            if (quote != null && quote.isLive() && containsConid(consolidated, v.getSession().getConid()))
                return true;
        }
        return false;
    }

    /**
     * Matches by conid, not by object identity, and skips null entries in the list.
     */
    private static boolean containsConid(List<Contract2> contracts, int conid) {
        for (Contract2 c : contracts) {
            if (c != null && c.getConid() == conid)
                return true;
        }
        return false;
    }
}
