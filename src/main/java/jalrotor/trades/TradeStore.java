package jalrotor.trades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

import talrenex.DataRow;

/**
 * The trades kept for one view of the trades window, and the accounts whose trades the view may
 * show. The default store holds the trades of the session; a store can be disabled, and then
 * takes no new accounts.
 */
public class TradeStore {

    private static final TradeStore DEFAULT = new TradeStore("default");

    private final String name;
    private final List<DataRow> trades = new CopyOnWriteArrayList<>();
    private final AccessSet access = new AccessSet();
    private volatile boolean disabled;

    /** A store known by the name; it is listed among the stores of the session. */
    public TradeStore(String name) {
        this.name = name;
        TradeStores.register(this);
    }

    /** The store of the session's own trades. */
    public static TradeStore getDefault() {
        return DEFAULT;
    }

    /** The trades of every store, each once, in the order the stores list them. */
    public static List<DataRow> allTrades() {
        List<DataRow> all = new ArrayList<>();
        Set<DataRow> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (TradeStore store : TradeStores.all()) {
            for (DataRow trade : store.trades) {
                if (seen.add(trade)) {
                    all.add(trade);
                }
            }
        }
        return all;
    }

    /**
     * Whether the trades of the account are kept: any real account or group in the default store
     * ({@code defaultStore} true); only single accounts in the other stores.
     */
    public static boolean isTracked(AccountSpec account, boolean defaultStore) {
        if (account == null || account.getType() == null || account.getType().isVirtual()) {
            return false;
        }
        return defaultStore || account.isSingleAccount();
    }

    public String getName() {
        return name;
    }

    /** The accounts whose trades the store may show. */
    public AccessSet accessSet() {
        return access;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Disables the store, or enables it again. */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** Keeps the trade, unless its account may not be shown here. */
    public boolean addTrade(DataRow trade) {
        if (trade == null || !access.isGranted(trade.getAccount())) {
            return false;
        }
        trades.add(trade);
        TradeDateFeed.publish(this, trade);
        return true;
    }

    /** The trades kept, in the order they came. */
    public TradeList getTrades() {
        return new TradeList(Collections.unmodifiableList(trades));
    }

    /** Forgets the trades kept. */
    public void clear() {
        trades.clear();
    }

    @Override
    public String toString() {
        return "TradeStore[" + name + ", " + trades.size() + " trades" + (disabled ? ", disabled" : "") + "]";
    }

    /** Accounts granted to a store; listeners hear of each account granted. */
    public static final class AccessSet {
        private final Set<AccountSpec> accounts = ConcurrentHashMap.newKeySet();
        private final List<AccessListener> listeners = new CopyOnWriteArrayList<>();

        /** Grants the account; listeners hear of it the first time. */
        public void grant(AccountSpec account) {
            if (account != null && accounts.add(account)) {
                for (AccessListener l : listeners) {
                    l.onAccess(account);
                }
            }
        }

        public void revoke(AccountSpec account) {
            accounts.remove(account);
        }

        /** Whether the account was granted; a row without an account counts as granted. */
        public boolean isGranted(AccountSpec account) {
            return account == null || accounts.contains(account);
        }

        public Set<AccountSpec> getAccounts() {
            return Collections.unmodifiableSet(accounts);
        }

        public void addListener(AccessListener l) {
            listeners.add(l);
        }

        public void removeListener(AccessListener l) {
            listeners.remove(l);
        }
    }
}
