package portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.clientqueryengine.CQEServices;
import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import trader.common.tag.Tags;
import trader.order.proc.ResultCallback;
import trader.order.proc.ValueCallback;

/**
 * Base of the portfolio's order actions: for an account, the orders of the action's contracts
 * are gathered, each contract is checked, the user is asked (unless the action was verified
 * already), then each order is sent with the quantity submitOrder settles on; a closing action
 * finishes with sendClose. They work through the session's client.
 */
public abstract class AbstractOrderAction {

    private final List<Contract2> contracts;
    private final boolean closePosition;
    private final ComboPositionAggregation aggregation;
    private final AggregationMode mode;
    /** The orders gathered for the account the action last ran for. */
    private final List<Order> orders = new CopyOnWriteArrayList<>();

    /** An action of no contracts. */
    protected AbstractOrderAction() {
        this(Collections.<Contract2>emptyList(), false, ComboPositionAggregation.NONE, AggregationMode.DEFAULT);
    }

    /**
     * @param contracts     the contracts whose orders the action sends
     * @param closePosition true when the action closes the positions
     */
    protected AbstractOrderAction(List<Contract2> contracts, boolean closePosition, ComboPositionAggregation aggregation,
            AggregationMode mode) {
        this.contracts = contracts == null ? Collections.<Contract2>emptyList() : new ArrayList<>(contracts);
        this.closePosition = closePosition;
        this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
        this.mode = mode == null ? AggregationMode.DEFAULT : mode;
    }

    /** The session the actions run in. */
    static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    /** The orders gathered for the account the action last ran for. */
    public List<Order> getOrders() {
        return orders;
    }

    public boolean isClosePosition() {
        return closePosition;
    }

    public ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    public AggregationMode getAggregationMode() {
        return mode;
    }

    /** Runs the action for the account it acts on (getAccount); verified when the user already agreed. */
    public void loadAccount(boolean verified) {
        execute(getAccount(), verified);
    }

    /** The account the action acts on: the session's selected account unless a subclass knows better. */
    protected AccountSpec getAccount() {
        return getClient().getSelectedAccount();
    }

    /**
     * Runs the action for the account: gathers the account's orders of the contracts, checks the
     * contracts one after the other, asks the user unless verified, then sends the orders. Without
     * an account the user is told so and nothing is sent.
     */
    public void execute(AccountSpec account, boolean verified) {
        if (account == null || account.isEmpty()) {
            showMessage(Tags.NO_ACCOUNT.text());
            return;
        }
        orders.clear();
        for (Contract2 contract : contracts) {
            List<Order> group = getClient().orders().forContract(contract);
            orders.addAll(filterPositions(group == null ? Collections.<Order>emptyList() : group, account));
        }
        checkContract(0, account, verified);
    }

    /** The orders of the group that belong to the account; by default those of its account code. */
    protected List<Order> filterPositions(List<Order> group, AccountSpec account) {
        List<Order> result = new ArrayList<>();
        for (Order order : group) {
            if (order != null && account.getAccountCode() != null && account.getAccountCode().equals(order.getAccount())) {
                result.add(order);
            }
        }
        return result;
    }

    /** Checks the contract at the index; every contract passed goes on to the user's confirmation. */
    private void checkContract(int index, AccountSpec account, boolean verified) {
        if (index >= contracts.size()) {
            confirm(account, verified);
            return;
        }
        checkOrderEligibility(contracts.get(index), new ResultCallback() {
            @Override
            public void onCompleted(int result) {
                if (result == 0) {
                    checkContract(index + 1, account, verified);
                }
            }

            @Override
            public void onCancelled(CQEServices.QueryType type) {
                // a contract that may not be ordered stops the action
            }
        });
    }

    private void confirm(AccountSpec account, boolean verified) {
        if (verified) {
            submitOrders(account);
            return;
        }
        reportResult(new ResultCallback() {
            @Override
            public void onCompleted(int result) {
                if (result == 0) {
                    submitOrders(account);
                }
            }

            @Override
            public void onCancelled(CQEServices.QueryType type) {
                // the user declined: nothing is sent
            }
        });
    }

    /**
     * Sends each gathered order with the quantity submitOrder settles on (nothing for 0 or less);
     * a closing action then closes the account's positions.
     */
    private void submitOrders(AccountSpec account) {
        for (Order order : orders) {
            int quantity = order.getQuantity() == null ? 0 : Math.abs(order.getQuantity().intValue());
            submitOrder(quantity, order.isInactive(), new ValueCallback<Integer>() {
                @Override
                public void complete(Integer value) {
                    if (value != null && value.intValue() > 0) {
                        order.setQuantity(value.intValue());
                        getClient().getOrderSender().send(order);
                    }
                }

                @Override
                public void cancel(CQEServices.QueryType queryType) {
                    // the order is not sent
                }
            });
        }
        if (closePosition) {
            sendClose(account);
        }
    }

    /**
     * Finishes closing the account's positions once the closing orders went out: the account's
     * positions are asked for again, so the portfolio shows what is left open.
     */
    protected void sendClose(AccountSpec account) {
        getClient().getPortfolio().requestPositions(account, null);
    }

    /** Tells the user the message. */
    protected abstract void showMessage(String message);

    /** Asks the user to confirm the action: 0 sends the orders, a query type stops them. */
    protected abstract void reportResult(ResultCallback result);

    /** Checks whether orders may be sent for the contract: 0 lets them go on, a query type stops the action. */
    protected abstract void checkOrderEligibility(Contract2 key, ResultCallback result);

    /** Settles the quantity an order is sent with; inactive orders may need the user's say first. */
    protected abstract void submitOrder(int quantity, boolean inactive, ValueCallback<Integer> result);
}
