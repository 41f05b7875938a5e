package trader.order.confirm;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

/**
 * The order a confirmation panel shows, with the account it is placed for.
 */
public class ConfirmData {

    private final Order order;
    private final Account account;

    public ConfirmData(Order order) {
        this.order = order;
        this.account = new Account(order);
    }

    public Order order() {
        return order;
    }

    /** The message identifying the confirmed order to the server; null without an order. */
    public jfix.OrderMessage orderMessage() {
        return order == null ? null : new jfix.OrderMessage(order.getOrderId(), order.getId());
    }

    /** The account side of the confirmation: the account spec and the contract it trades. */
    public Account account() {
        return account;
    }

    /** The account an order is placed for, as the confirmation panels read it. */
    public static final class Account {

        private final Order order;

        Account(Order order) {
            this.order = order;
        }

        /** The spec of the order's account. */
        public AccountSpec accountSpec() {
            return order.getAccountSpec();
        }

        /** Whether the account is restricted; restricted accounts get no market subscriptions. */
        public boolean isRestricted() {
            return AccountSpec.isRestricted(accountSpec());
        }

        /** The order placed for the account. */
        public Order order() {
            return order;
        }

        /** The account as shown to the user, with its model; empty when the order has no account. */
        public String getName() {
            AccountSpec spec = accountSpec();
            return spec == null ? "" : spec.getDisplayName();
        }

        /** The contract the order trades, which account-level ticks are requested for. */
        public Contract2 profile() {
            return order.getContract();
        }
    }
}
