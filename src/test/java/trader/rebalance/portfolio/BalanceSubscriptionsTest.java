/*
 * Uses the session's shared BalanceService: balances posted with update reach observers that are
 * subscribed through BalanceSubscriptions for the same account. A new subscriber is first given
 * the balance already known, then each later one, and nothing after unsubscribing. The second test
 * builds a rebalance panel, which needs the main window. Through ConfigGuard.services, it checks
 * that changing a table's account moves its balance subscription.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.MainWindow;
import trader.cm.BalanceService;
import trader.common.data.PortfolioDataObserver;
import trader.rebalance.RebalanceManager;

/** The balances the server sends for an account, passed to the rebalance tables subscribed to it. */
class BalanceSubscriptionsTest {

    /**
     * Only the account and the currency are set; other fields keep their defaults.
     */
    private static AccountBalance balance(AccountSpec account, String currency) {
        AccountBalance balance = new AccountBalance();
        balance.setAccount(account);
        balance.setCurrency(currency);
        return balance;
    }

    @Test
    void aSubscriberHearsTheKnownBalanceThenEachNewOneOfItsAccount() {
        BalanceService service = ClientContext.getInstance().getBalanceService();
        AccountSpec account = new AccountSpec("UBS101");
        AccountBalance known = balance(account, "USD");
        // Posted before subscribing, so it has to reach the observer as the known balance.
        service.update(known);
        List<AccountBalance> heard = new ArrayList<>();
        BalanceSubscriptions subscriptions = new BalanceSubscriptions();
        subscriptions.subscribe(account, new PortfolioDataObserver() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBalance(AccountBalance balance) {
                heard.add(balance);
            }
        });
        AccountBalance eur = balance(account, "EUR");
        service.update(eur);
        service.update(balance(new AccountSpec("UBS102"), "USD"));
        // The UBS102 balance belongs to another account and is not heard; the known balance comes
        // first, then EUR.
        assertEquals(List.of(known, eur), heard);

        subscriptions.unsubscribe(account);
        assertFalse(subscriptions.isSubscribed(account));
        // After unsubscribing, the CHF balance is not delivered, so the count stays 2.
        service.update(balance(account, "CHF"));
        assertEquals(2, heard.size());
    }

    @Test
    void aTableSwitchedToAnotherAccountHearsTheNewOneInsteadOfTheOld() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        ConfigGuard table = new RebalancePanel(new RebalanceManager(null)).getPortfolioModel();
        AccountSpec old = new AccountSpec("UBS201");
        table.setAccount(old);
        // Subscribing takes a reason; the default cash reason is used.
        table.subscribeBalances(ConfigGuard.DEFAULT_CASH_REASON);
        assertTrue(ConfigGuard.services().isSubscribed(old));
        AccountSpec next = new AccountSpec("UBS202");
        // setAccount alone drops the old subscription and adds the new one, with no second
        // subscribeBalances call.
        table.setAccount(next);
        assertFalse(ConfigGuard.services().isSubscribed(old));
        assertTrue(ConfigGuard.services().isSubscribed(next));
    }
}
