package trader.rebalance.portfolio;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.AccountBalance;
import jalrotor.AccountEvent;
import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import trader.cm.BalanceService;
import trader.common.data.PortfolioDataObserver;

/**
 * Passes the balances the server sends for an account to the portfolio tables subscribed to it,
 * until they unsubscribe.
 */
public class BalanceSubscriptions {

    private final Map<AccountSpec, List<PortfolioDataObserver>> observers = new ConcurrentHashMap<>();
    private final AccountListener listener = new AccountListener() {
        @Override
        public void onAccountEvent(AccountEvent e) {
            onBalanceChanged(e.getAccount());
        }
    };
    private BalanceService listeningTo;

    private static BalanceService balances() {
        return ClientContext.getInstance().getBalanceService();
    }

    /** The observer hears the account's balances from now on, starting with the one known. */
    public void subscribe(AccountSpec account, PortfolioDataObserver observer) {
        synchronized (this) {
            BalanceService service = balances();
            if (listeningTo != service) {
                if (listeningTo != null) {
                    listeningTo.removeListener(listener);
                }
                service.addListener(listener);
                listeningTo = service;
            }
        }
        observers.computeIfAbsent(account, a -> new CopyOnWriteArrayList<>()).add(observer);
        AccountBalance known = balances().getBalance(account.getAccountCode());
        if (known != null) {
            observer.onBalance(known);
        }
    }

    /** No observer hears the account's balances any more. */
    public void unsubscribe(AccountSpec account) {
        if (account != null) {
            observers.remove(account);
        }
    }

    public boolean isSubscribed(AccountSpec account) {
        return account != null && observers.containsKey(account);
    }

    /** Whether cash balances are shown as rows in this session. */
    public boolean isCashEnabled() {
        return ClientContext.getInstance().getFeatures().isCashEnabled();
    }

    private void onBalanceChanged(AccountSpec account) {
        List<PortfolioDataObserver> list = account == null ? null : observers.get(account);
        if (list == null) {
            return;
        }
        AccountBalance balance = balances().getBalance(account.getAccountCode());
        for (PortfolioDataObserver observer : list) {
            observer.update(balance);
        }
    }
}
