package trader.cm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.AccountUpdate;
import jalrotor.Balance;

/**
 * The balances of an account as the server last reported them, one account update per key
 * (e.g. "BuyingPower", "NetLiquidation"), with what is known of them.
 */
public class BalanceKind {
    /** Stands for a group with no balances of its own; never updated. */
    public static final BalanceKind EMPTY = new BalanceKind();

    private final Map<String, AccountUpdate> byKey = new ConcurrentHashMap<>();
    private final Values values = new Values();
    private volatile BalanceState state = BalanceState.DEFAULT;

    /** Stores the update under its key, replacing the earlier value of that key. */
    public void update(AccountUpdate update) {
        if (update == null || update.getKey() == null) return;
        byKey.put(update.getKey(), update);
        state = BalanceState.AVAILABLE;
    }

    /** Forgets every balance, e.g. when the account changes. */
    public void clear() {
        byKey.clear();
        groups.values().forEach(BalanceKind::clear);
        state = BalanceState.DEFAULT;
    }

    public void setState(BalanceState state) {
        this.state = state == null ? BalanceState.DEFAULT : state;
    }

    public BalanceState getState() {
        return state;
    }

    /** The balances, looked up by key. */
    public Values values() {
        return values;
    }

    /** Whether the balances are missing: none are kept, or the server reported none yet. */
    public static boolean isMissing(BalanceKind kind) {
        return kind == null || kind == EMPTY || kind.byKey.isEmpty();
    }

    /** The cash balance of the account in the account's currency; Double.MAX_VALUE when none was reported. */
    public double amountFor(jalrotor.def.AccountSpec account) {
        Balance balance = account == null ? null : get(account.getCurrencyCode());
        return balance == null ? Double.MAX_VALUE : balance.amount();
    }

    /** Tag of the cash balance values, one value per currency. */
    public static final String CASH_BALANCE = "CashBalance";

    private final Map<String, BalanceKind> groups = new ConcurrentHashMap<>();
    private BalanceKind segregated;
    private BalanceKind otherSegregated;

    /** The cash balance in the currency, or null when the server reported none. */
    public Balance get(String currency) {
        return find(null, currency, false);
    }

    /** The balances held segregated from these; EMPTY has none. */
    public synchronized BalanceKind segregatedBalances() {
        if (this == EMPTY) return EMPTY;
        if (segregated == null) segregated = new BalanceKind();
        return segregated;
    }

    /** The balances held segregated in other segments; EMPTY has none. */
    public synchronized BalanceKind otherSegregatedBalances() {
        if (this == EMPTY) return EMPTY;
        if (otherSegregated == null) otherSegregated = new BalanceKind();
        return otherSegregated;
    }

    /** The balances of the group; EMPTY when none are kept for it. */
    public BalanceKind forGroup(String group) {
        return group == null ? EMPTY : groups.getOrDefault(group, EMPTY);
    }

    /** The balances of the group, kept from now on so that its values can be stored; EMPTY has none. */
    public BalanceKind group(String group) {
        if (this == EMPTY || group == null) return EMPTY;
        return groups.computeIfAbsent(group, g -> new BalanceKind());
    }

    /**
     * The cash balance of the account (of any account for null) in the currency, or null when
     * none is kept. With deep, the balances of the groups are searched as well.
     */
    public Balance find(String accountId, String currency, boolean deep) {
        if (currency == null) return null;
        for (AccountUpdate update : byKey.values()) {
            String id = update.getAccount() == null ? null : update.getAccount().getAccountId();
            if (CASH_BALANCE.equals(update.getTag()) && currency.equalsIgnoreCase(update.getCurrency())
                    && (accountId == null || accountId.equals(id))) {
                double amount = update.getDouble();
                return new Balance(id, update.getCurrency(), Double.isNaN(amount) ? Double.MAX_VALUE : amount);
            }
        }
        if (deep) {
            for (BalanceKind group : groups.values()) {
                Balance found = group.find(accountId, currency, true);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Read view of the balances. */
    public final class Values implements Iterable<AccountUpdate> {
        private Values() {
        }

        /** The update of the key, or null when the server reported none. */
        public AccountUpdate find(String key) {
            return key == null ? null : byKey.get(key);
        }

        public int size() {
            return byKey.size();
        }

        @Override
        public Iterator<AccountUpdate> iterator() {
            List<AccountUpdate> copy = new ArrayList<>(byKey.values());
            return copy.iterator();
        }
    }
}
