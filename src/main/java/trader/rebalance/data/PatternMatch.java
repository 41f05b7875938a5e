package trader.rebalance.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

import talrenex.ChameleonGroup;

/** The net liquidation values received for rebalancing, by account. */
class PatternMatch {
    private final Map<String, RendererShapeSelector> values = new ConcurrentHashMap<>();

    PatternMatch(RebalanceData owner) {
    }

    private static String keyOf(AccountSpec account) {
        return account == null ? "" : account.getAccountCode();
    }

    /** The value of the account; UNKNOWN while none was received. */
    static RendererShapeSelector get(PatternMatch cache, AccountSpec account) {
        RendererShapeSelector value = cache.values.get(keyOf(account));
        return value != null ? value : RendererShapeSelector.UNKNOWN;
    }

    static void put(PatternMatch cache, AccountSpec account, RendererShapeSelector value) {
        if (value == null) {
            cache.values.remove(keyOf(account));
        } else {
            cache.values.put(keyOf(account), value);
        }
    }

    static void clear(PatternMatch cache) {
        cache.values.clear();
    }

    /** Sum of the known values given in the currency; Double.MAX_VALUE when none is known. */
    static double currencyTotal(PatternMatch cache, String currency) {
        double sum = 0;
        boolean any = false;
        for (RendererShapeSelector value : cache.values.values()) {
            if (value.isKnown() && currency != null && currency.equals(value.getCurrency())) {
                sum += value.getAmount();
                any = true;
            }
        }
        return any ? sum : Double.MAX_VALUE;
    }

    /** Sum of the known values of the group's accounts; Double.MAX_VALUE when none is known. */
    static double groupValue(PatternMatch cache, ChameleonGroup group) {
        double sum = 0;
        boolean any = false;
        for (String id : group.getAccountIds()) {
            RendererShapeSelector value = cache.values.get(id);
            if (value != null && value.isKnown()) {
                sum += value.getAmount();
                any = true;
            }
        }
        return any ? sum : Double.MAX_VALUE;
    }
}
