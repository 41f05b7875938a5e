package jsecdef;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.RequestBase;

/**
 * How the expiries of the derivatives of one security type are read and asked for: by the expiry
 * code of each definition or by its last trading day.
 */
public class ExpiryResolver {

    private final ColumnFilter secType;
    private final boolean byLastTradingDay;

    public ExpiryResolver(ColumnFilter secType, boolean byLastTradingDay) {
        this.secType = secType;
        this.byLastTradingDay = byLastTradingDay;
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    /** Whether expiries are read as last trading days rather than expiry codes. */
    public boolean isByLastTradingDay() {
        return byLastTradingDay;
    }

    /**
     * The request of the chain the order's contract belongs to: every definition of its symbol,
     * currency and security type, of the order's trading class when it has one.
     */
    public RequestBase chainRequest(Contract2 order) {
        RequestBase request = RequestBase.create(order.symbol(), secType != null ? secType : order.secType(), order.currency(), 0);
        String tradingClass = order.tradingClass();
        if (tradingClass != null && !tradingClass.isEmpty()) {
            request.setTradingClass(tradingClass);
        }
        return request;
    }

    /** The expiry the entry is ordered by; "" when it has none. */
    public String expiryOf(DerivativeCacheEntry entry) {
        if (entry == null) {
            return "";
        }
        String expiry = byLastTradingDay ? entry.getLastTradingDay() : entry.getExpiry();
        return expiry == null ? "" : expiry;
    }

    /**
     * The entry rolls are counted from: a copy of the base whose expiry field holds the expiry it is
     * ordered by; null when the base has no expiry to count from.
     */
    public DerivativeCacheEntry resolve(DerivativeCacheEntry base) {
        String expiry = expiryOf(base);
        if (expiry.isEmpty()) {
            return null;
        }
        DerivativeCacheEntry resolved = new DerivativeCacheEntry(base);
        resolved.setField(DerivativeCacheEntry.EXPIRY, expiry);
        return resolved;
    }

    /** Orders entries by the expiry they are read with, earliest first. */
    public int compare(DerivativeCacheEntry a, DerivativeCacheEntry b) {
        return expiryOf(a).compareTo(expiryOf(b));
    }
}
