package trader.order.entry;

import jalrotor.def.AccountSpec;

import jclient.Order;

/**
 * The account choice of an order entry form. The choice is kept in the order, so every view of
 * the form reads the same account.
 */
public class AccountField {

    private final Order order;

    public AccountField(Order order) {
        this.order = order;
    }

    /** The chosen account; an empty spec while none is chosen. */
    public AccountSpec getAccountInfo() {
        return order.getAccountInfo();
    }

    public AccountSpec getSelectedItem() {
        return getAccountInfo();
    }

    /** The id of the chosen account; empty while none is chosen. */
    public String getAccountName() {
        return order.getAccount();
    }

    /** The code of the chosen account; empty while none is chosen. */
    public String getAccount() {
        return getAccountName();
    }

    /** The group or profile the order is allocated by; null for an order of a single account. */
    public String getAllocation() {
        AccountSpec spec = getAccountInfo();
        return spec != null && spec.isAllocation() ? spec.getAccount() : null;
    }

    /** Chooses the account for the order; null clears the choice. */
    public void setAccount(AccountSpec account) {
        order.setAccountSpec(account);
    }
}
