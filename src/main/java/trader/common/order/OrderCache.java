package trader.common.order;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.Order;

import trader.common.AccountInfo;
import trader.order.OrderKind;

/**
 * The orders a tool made, of one order kind: kept while they work so the tool can show and
 * refresh them. With a contract set, only orders for that contract are kept; with an account,
 * only that account's orders.
 */
public class OrderCache {

    private final OrderKind kind;
    private final AccountInfo account;
    private volatile Contract2 contract;
    private final List<Order> orders = new CopyOnWriteArrayList<>();

    /** A cache for the account's orders; a null account keeps orders of every account. */
    public OrderCache(OrderKind kind, AccountInfo account) {
        this.kind = kind;
        this.account = account;
    }

    public OrderKind getKind() {
        return kind;
    }

    /** Keeps only the orders for the contract from now on; null keeps orders for any contract. */
    public void setContract(Contract2 contract) {
        this.contract = contract;
        orders.removeIf(o -> !accepts(o));
    }

    /** Whether the order belongs in the cache: any order, or one for the cache's contract. */
    public boolean accepts(Order order) {
        return order != null && (contract == null || Contract2.isSame(contract, order.getContract()))
                && (account == null || account.matches(order.getAccount()));
    }

    /** Whether the order is one of the cache's: of its kind and accepted for its contract. */
    public boolean matches(Order order) {
        return accepts(order) && (kind == null || kind == order.getOrderKind());
    }

    /** Whether the cache lives as long as the session; caches tied to a window return false. */
    public boolean isPersistent() {
        return true;
    }

    /** Adds the order once; false where it does not belong here. */
    public boolean add(Order order) {
        if (!matches(order) || orders.contains(order)) {
            return false;
        }
        return orders.add(order);
    }

    public boolean remove(Order order) {
        return orders.remove(order);
    }

    /** Drops the orders that are done. */
    public void purge() {
        orders.removeIf(o -> o.isFinal());
    }

    /** Drops the order from the cache; false when it was not in it. */
    public boolean removeOrder(Order order) {
        return remove(order);
    }

    /** The cached order that is this order or equal to it; null when the cache does not hold it. */
    public Order findOrder(Order order) {
        if (order == null) {
            return null;
        }
        for (Order cached : orders) {
            if (cached == order || cached.equals(order)) {
                return cached;
            }
        }
        return null;
    }

    /** Puts the cached orders in the comparator's order; a null comparator leaves them as they are. */
    public void sort(java.util.Comparator<? super Order> comparator) {
        if (comparator != null) {
            orders.sort(comparator);
        }
    }

    public List<Order> getOrders() {
        return new ArrayList<>(orders);
    }

    public int size() {
        return orders.size();
    }

    public void clear() {
        orders.clear();
    }
}
