package talrenex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.AccountBalance;
import jalrotor.Balance;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jutils.Listener;
import trader.common.data.PortfolioDataObserver;

/**
 * A column value of one account in one currency, such as its cash balance. Registered listeners
 * are told (onStateChanged) each time the value may have changed.
 */
public class ContractStatusColumn implements PortfolioDataObserver {
    private final AccountSpec account;
    private final String currency;
    private final List<Listener<ContractStatusColumn>> listeners = new CopyOnWriteArrayList<>();

    public ContractStatusColumn(AccountSpec account, String currency) {
        this.account = account == null ? AccountSpec.EMPTY : account;
        this.currency = currency;
    }

    /** The session the column reads its balances from. */
    protected static ClientContext client() {
        return ClientContext.getInstance();
    }

    /** The account the column shows. */
    public AccountSpec account() {
        return account;
    }

    /** The currency the column shows the value in. */
    public String currency() {
        return currency;
    }

    /**
     * The cash the account holds in the currency, as its last balance reports it;
     * Double.MAX_VALUE when no balance of the account in that currency arrived.
     */
    public double value() {
        ClientContext session = client();
        AccountBalance balance = session == null || session.balanceService() == null ? null
                : session.balanceService().getBalance(account.getAccountCode());
        if (balance == null || currency == null || !currency.equalsIgnoreCase(balance.getCurrency())) {
            return Double.MAX_VALUE;
        }
        return balance.getCashBalance();
    }

    /** Same as value(): the cash balance shown, Double.MAX_VALUE when not available. */
    public double getCashBalance() {
        return value();
    }

    public synchronized void addListener(Listener<ContractStatusColumn> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener<ContractStatusColumn> listener) {
        listeners.remove(listener);
    }

    /** Whether any listener is still registered. */
    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Tells every listener that the value may have changed. */
    protected void fireUpdate() {
        for (Listener<ContractStatusColumn> listener : listeners) {
            listener.onStateChanged(this);
        }
    }

    /** The value is to be read again. */
    public void refresh() {
        fireUpdate();
    }

    /** A cash balance changed; the column redraws when it is of its account. */
    public void balanceChanged(Balance balance) {
        if (balance != null && account.equals(balance.account())) {
            fireUpdate();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /** A portfolio balance arrived: passed on as the cash balance of its account and currency. */
    @Override
    public void onBalance(AccountBalance balance) {
        if (balance == null || balance.getAccount() == null) {
            return;
        }
        balanceChanged(new Balance(balance.getAccount().getAccountId(), balance.getCurrency(), balance.getCashBalance()));
    }
}
