/*
 * Decides for each contract which market data units may be shown. It combines the instrument
 * type's capabilities, two settings flags, the history service and whether the session is live.
 * matches() also starts a history subscription check for some units, and the volatile subscribed
 * flag tracks it. The static helpers answer the same question without a gate: live feeds use the
 * instrument type, and other contracts fall back to the market book's filter.
 */
package jclient.record;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.InstrumentType;
import jfix.Settings;

import cybezo.SubscriptionService;

import jutils.StringUtils;

public class MarketDataUnitGate implements MarketDataUnitFilter {

    private static ClientContext getEngine() {
        return ClientContext.getInstance();
    }

    private static SubscriptionService getHistoryService() {
        return getEngine().getServices().getHistory();
    }

    private final Contract2 subscription;
    /**
     * Stays false until no history subscription is possible or setSubscribed stores a value. While
     * it is false, each qualifying call to ensureSubscribed repeats its checks.
     */
    private volatile boolean subscribed;

    public MarketDataUnitGate(final Contract2 subscription) {
        this.subscription = subscription;
    }

    private static boolean isStockMdEnabled() {
        final Settings settings = getEngine().getSettings();
        return settings.isEnabled("USESTKMD")
                || settings.isEnabled("USESTKMD1") ? true : false;
    }

    private static boolean isCashMdEnabled() {
        return getEngine().getSettings().isEnabled("USECSHMD");
    }

    @Override
    public boolean matches(final MarketDataUnit unit) {
        if (unit != null) {
            // Case numbers come from MarketDataUnitMap. Cases 1, 4 and 5 call ensureSubscribed
            // before deciding.
            switch (MarketDataUnitMap.units[unit.ordinal()]) {
                case 1:
                    ensureSubscribed();
                    return isTopAllowed();
                case 2:
                case 3:
                    return isDelayedAllowed();
                case 4:
                    ensureSubscribed();
                    return isFrozenAllowed();
                case 5:
                    ensureSubscribed();
                    // Snapshot is allowed if the instrument supports it or, through a recursive
                    // call, if LAST_PRICE is not matched. For example, with no snapshot support
                    // and LAST_PRICE refused, the result is true.
                    return subscription.getInstrumentType().isSnapshotSupported()
                            || !matches(MarketDataUnit.LAST_PRICE);
                default:
                    StringUtils.logError("Unexpected unit:" + unit);
                    return false;
            }
        }
        // A null unit is logged and refused.
        StringUtils.logError("Null unit:" + unit);
        return false;
    }

    @Override
    public boolean matchesAny(final MarketDataUnit... units) {
        // Returns true at the first matching unit and skips the rest, including their subscription
        // side effects. An empty array gives false.
        boolean result = false;
        for (final MarketDataUnit it : units) {
            result = matches(it);
            if (result) {
                break;
            }
        }
        return result;
    }

    private void ensureSubscribed() {
        // If neither the stock nor the cash setting is on, or the history service cannot take this
        // contract, the flag is set and later calls return at once. After subscribe the flag stays
        // false in this method, so the next call subscribes again until something sets it.
        if (!subscribed) {
            if (!isStockMdEnabled() && !isCashMdEnabled()) {
                subscribed = true;
                return;
            }
            final SubscriptionService service = getHistoryService();
            if (!service.canSubscribe(subscription)) {
                subscribed = true;
                return;
            }
            service.subscribe(subscription, new HistorySubscriptionCallback(this));
        }
    }

    private boolean isTopAllowed() {
        // Top is refused whenever stock deep data, cash deep data or a live session applies; for
        // example, a live session with top support still returns false.
        if (subscription.getInstrumentType().isTopSupported()) {
            if (isStockDeepAllowed()) {
                return false;
            }
            if (isCashDeepAllowed()) {
                return false;
            }
            if (isLiveAllowed()) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isDelayedAllowed() {
        return subscription.getInstrumentType().isDelayedSupported();
    }

    private boolean isFrozenAllowed() {
        // Follows the same rule as top, but is gated on frozen support instead.
        if (subscription.getInstrumentType().isFrozenSupported()) {
            if (isStockDeepAllowed()) {
                return false;
            }
            if (isCashDeepAllowed()) {
                return false;
            }
            if (isLiveAllowed()) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isStockDeepAllowed() {
        // Only STANDARD instruments are checked against the history service; any other kind
        // returns false without a query.
        if (subscription.getInstrumentKind() == InstrumentType.STANDARD) {
            return isStockMdEnabled()
                    && getHistoryService().isStockDeep(subscription) ? true
                    : false;
        }
        return false;
    }

    private boolean isCashDeepAllowed() {
        if (subscription.getInstrumentKind() == InstrumentType.STANDARD) {
            return isCashMdEnabled()
                    && getHistoryService().isCashDeep(subscription) ? true
                    : false;
        }
        return false;
    }

    private boolean isLiveAllowed() {
        return subscription.getSession().isLive();
    }

    public static boolean isUnitAllowed(final Contract2 subscription,
                                        final InstrumentType instrType,
                                        final MarketDataUnit unit) {
        boolean result = false;
        // For live feeds the answer depends on the given instrument type, and a null type gives
        // false; for other feeds the market book's filter decides.
        switch (MarketDataUnitMap.units[unit.ordinal()]) {
            case 1:
                result = Contract2.isLiveFeed(subscription)
                        ? instrType != null && instrType.isTopSupported()
                        : subscription.getMarketBook().getFilter().matches(unit);
                break;
            case 2:
            case 3:
                result = Contract2.isLiveFeed(subscription)
                        ? instrType != null && instrType.isDelayedSupported()
                        : subscription.getMarketBook().getFilter().matches(unit);
                break;
            case 4:
                result = Contract2.isLiveFeed(subscription)
                        ? instrType != null && instrType.isFrozenSupported()
                        : subscription.getMarketBook().getFilter().matches(unit);
                break;
            case 5:
                result = Contract2.isLiveFeed(subscription)
                        ? instrType != null && instrType.isSnapshotSupported()
                        : subscription.getMarketBook().getFilter().matches(unit);
                break;
            default:
                // An unmapped unit is logged and the result stays false.
                StringUtils.logError("Unknown unit:" + unit);
        }
        return result;
    }

    /** Whether the contract, of the data type, may show the unit. */
    public static boolean a(final Contract2 subscription, final jfix.ColumnFilter type, final MarketDataUnit unit) {
        // A null type becomes a null instrument type, so live-feed contracts get false. Otherwise
        // the type's code is converted through InstrumentType.fromCode.
        return isUnitAllowed(subscription, type == null ? null : InstrumentType.fromCode(type.getCode()), unit);
    }

    public static boolean isAnyUnitAllowed(final Contract2 subscription,
                                           final InstrumentType instrType,
                                           final MarketDataUnit... units) {
        // Stops at the first allowed unit; an empty array gives false.
        boolean result = false;
        for (final MarketDataUnit it : units) {
            result = isUnitAllowed(subscription, instrType, it);
            if (result) {
                break;
            }
        }
        return result;
    }

    static boolean setSubscribed(final MarketDataUnitGate gate, final boolean subscribed) {
        // Returns the stored value so that a caller can use it inside an expression.
        gate.subscribed = subscribed;
        return subscribed;
    }

}
