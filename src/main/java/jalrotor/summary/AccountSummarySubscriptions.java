package jalrotor.summary;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import trader.order.OrderKind;

/**
 * The account summary values a window subscribes to, per account: the first subscription of an
 * account asks the server for its values, later ones add keys; clear drops them all.
 */
public class AccountSummarySubscriptions {

    private final Map<AccountSpec, Set<String>> keys = new ConcurrentHashMap<>();
    private final Map<AccountSpec, OrderKind> kinds = new ConcurrentHashMap<>();

    /** Subscribes the account's values under the keys (e.g. "NetLiquidation") for orders of the kind. */
    public void subscribe(AccountSpec account, List<String> values, OrderKind kind) {
        if (account == null) {
            return;
        }
        boolean first = !keys.containsKey(account);
        keys.computeIfAbsent(account, a -> Collections.synchronizedSet(new LinkedHashSet<>())).addAll(values);
        kinds.put(account, kind == null ? OrderKind.DEFAULT : kind);
        if (first) {
            ClientContext ctx = ClientContext.getInstance();
            feature.pnl.DailyPnLManager.subscribe(ctx, account, ctx.getPnlSettings().getPeriod(), false);
        }
    }

    /** Subscribes the one value key of the account. */
    public void subscribe(AccountSpec account, String key, OrderKind kind) {
        subscribe(account, Collections.singletonList(key), kind);
    }

    /** Asks the server again for the values of every subscribed account, e.g. after a reconnect. */
    public void resubscribe() {
        ClientContext ctx = ClientContext.getInstance();
        for (AccountSpec account : keys.keySet()) {
            feature.pnl.DailyPnLManager.subscribe(ctx, account, ctx.getPnlSettings().getPeriod(), true);
        }
    }

    /** Brings the subscribed values up to date, e.g. after targets changed: asks for them again. */
    public void refresh() {
        resubscribe();
    }

    public boolean isSubscribed(AccountSpec account) {
        return account != null && keys.containsKey(account);
    }

    /** The keys subscribed for the account; empty when none. */
    public Set<String> getKeys(AccountSpec account) {
        Set<String> set = account == null ? null : keys.get(account);
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }

    /** The kind of orders the account was subscribed for, or null. */
    public OrderKind getKind(AccountSpec account) {
        return account == null ? null : kinds.get(account);
    }

    /** Drops every subscription. */
    public void clear() {
        keys.clear();
        kinds.clear();
    }
}
