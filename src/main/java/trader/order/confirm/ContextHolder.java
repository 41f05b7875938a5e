package trader.order.confirm;

import jclient.Contract2;
import jclient.Order;

/**
 * The confirmation a section shows, shared with the dialog that hosts it: the order, the account
 * it is placed for and its contract. It is active while the confirmation is shown and loading
 * while the section requests its content.
 */
public class ContextHolder {

    private volatile Order order;
    private volatile ConfirmData.Account account;
    private volatile boolean active;
    private volatile boolean loading;
    /** The allocations of the order as the server sent them back; null until it did. */
    private volatile jfix.OrderAllocations alternate;

    public ContextHolder(Order order) {
        setOrder(order);
    }

    /** Shows another order: the account follows the order. */
    public void setOrder(Order order) {
        this.order = order;
        this.account = order == null ? null : new ConfirmData.Account(order);
    }

    public Order getOrder() {
        return order;
    }

    /** The account the order is placed for; null without an order. */
    public ConfirmData.Account getAccount() {
        return account;
    }

    /** The contract the order trades; null without an order. */
    public Contract2 getContract() {
        Order current = order;
        return current == null ? null : current.getContract();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The order's allocations as the server sent them back; null until it did. */
    public jfix.OrderAllocations getAlternate() {
        return alternate;
    }

    public void setAlternate(jfix.OrderAllocations alternate) {
        this.alternate = alternate;
    }
}
