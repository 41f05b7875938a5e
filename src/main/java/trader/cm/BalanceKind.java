package trader.cm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.AccountUpdate;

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
