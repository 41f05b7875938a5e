package feature.clearing;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

import jclient.Order;

import jfix.ColumnFilter;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * The clearing rules the session set for accounts: the routes an account (or group) takes, and
 * orders seen under another clearing.
 */
public class AccountClearingRules {

    private final Map<String, List<ClearingItem>> routes = new ConcurrentHashMap<>();

    /** Adds the routes of a rule set the server sent: every entry under the set's name. */
    public void addRules(ClearingRules rules) {
        for (int index = 0; index < rules.getEntryCount(); ++index) {
            ClearingStatus entry = rules.getEntry(index);
            ClearingItem item = new ClearingItem(entry.isExempt() ? Clearing.IB_CODE : entry.getValue(), false, true);
            item.setAccount(rules.getName(), null);
            item.setGroupName(entry.getCode());
            add(rules.getName(), item);
        }
    }

    /** Adds a route for the account or group. */
    public void add(String account, ClearingItem item) {
        if (account != null && item != null) {
            routes.computeIfAbsent(account, key -> new CopyOnWriteArrayList<>()).add(item);
        }
    }

    /** The accounts and groups that have routes, as the rule sets name them. */
    public Set<String> getAccounts() {
        return Collections.unmodifiableSet(routes.keySet());
    }

    public void clear() {
        routes.clear();
    }

    /**
     * The route of the account (the order's group without one) for the order's clearing; the
     * first route when the order has no clearing yet; null when there is none.
     */
    public ClearingItem match(ThreadStateGuard order, String account) {
        String key = account != null ? account : order.getGroupName();
        List<ClearingItem> items = StringUtils.isEmpty(key) ? null : routes.get(key);
        if (items == null || items.isEmpty()) {
            return null;
        }
        Clearing clearing = order.getClearing();
        if (clearing == null || clearing == Clearing.NULL_CLEARING) {
            return items.get(0);
        }
        for (ClearingItem item : items) {
            if (clearing.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /** The order as the rules see it when cleared by the clearing. */
    public ThreadStateGuard resolve(Order order, Clearing clearing) {
        return new ClearedOrder(order, clearing);
    }

    /** An order with another clearing; everything else is the order's own. */
    private static final class ClearedOrder implements ThreadStateGuard {
        private final Order order;
        private final Clearing clearing;

        ClearedOrder(Order order, Clearing clearing) {
            this.order = order;
            this.clearing = clearing;
        }

        @Override
        public AccountSpec getAccountSpec() {
            return order.getAccountSpec();
        }

        @Override
        public String getAccountCode() {
            return order.getAccountCode();
        }

        @Override
        public String getGroupName() {
            return order.getGroupName();
        }

        @Override
        public ColumnFilter getSecType() {
            return order.getSecType();
        }

        @Override
        public Clearing getClearing() {
            return clearing;
        }

        @Override
        public boolean isAwayClearing() {
            return clearing != null && clearing.isAway();
        }

        @Override
        public String getClearingProfileName() {
            return order.getClearingProfileName();
        }

        @Override
        public ClearingEvent getClearingLogic() {
            return order.getClearingLogic();
        }

        @Override
        public String getRouteData() {
            return order.getRouteData();
        }

        @Override
        public String getRouteOptions() {
            return order.getRouteOptions();
        }

        @Override
        public String getAllocationMethod() {
            return order.getAllocationMethod();
        }
    }
}
