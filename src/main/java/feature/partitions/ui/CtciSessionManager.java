package feature.partitions.ui;

import jalrotor.def.AccountSpec;

import jclient.Order;
import jclient.OrderRow;

import trader.order.OrderKind;

/**
 * The order row a buy adds under a model. Once its contract is set it is started: it then holds
 * an order for that contract in the model's account, copied from the order the buy started from,
 * or a new order of the model's kind when there is none.
 */
class CtciSessionManager extends OrderRow {
    private final AccountSpec account;
    private final Order request;
    private final OrderKind kind;

    CtciSessionManager(AccountSpec account, Order request, OrderKind kind) {
        this.account = account;
        this.request = request;
        this.kind = kind;
    }

    /** Gives the row its order for the row's contract and the model's account. */
    void start() {
        Order order = request != null ? new Order(request) : kind != null ? kind.create() : new Order(getContract());
        order.setContract(getContract());
        order.setAccount(account);
        setOrder(order);
    }
}
