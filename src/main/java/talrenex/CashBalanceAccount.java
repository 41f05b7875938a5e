/*
 * Supplies the cash balance in one currency for one account as a column value, reading it from the
 * client's balance service. The first listener added registers this object with the balance
 * service, either as the main-account listener or as an ordinary balance listener, and removing
 * the last listener unregisters it. value looks up the balance in different places depending on
 * whether the resolved account is the main account. balanceChanged notifies listeners only for
 * updates matching this column's account and currency.
 */
package talrenex;

import java.util.Optional;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jfix.AccountAdditionInfo;
import jutils.Listener;
import jutils.StringUtils;
import trader.cm.BalanceKind;
import trader.cm.BalanceService;
import trader.common.data.PortfolioDataObserver;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CashBalanceAccount extends ContractStatusColumn implements PortfolioDataObserver {
    private static final Logger LOGGER = LogManager.getLogger(CashBalanceAccount.class);

    private static BalanceService balanceManager() { return client().balanceService(); }

    private boolean registered;

    public CashBalanceAccount(AccountSpec defaultAccount, String accountGroup) {
        super(defaultAccount, accountGroup);
    }

    /**
     * Registration is attempted only while unregistered. An account that is neither the main
     * account nor has cash balances stays unregistered, so each later call tries again.
     */
    @Override public synchronized void addListener(Listener<ContractStatusColumn> listener) {
        if (!registered) {
            // the main account registers separately from accounts with cash balances
            boolean registering = StringUtils.equal(account(), client().mainAccount());
            if (registering) {
                balanceManager().addMainListener(this);
                registered = true;
            } else if (account().hasCashBalances()) {
                balanceManager().addListener(this);
                registered = true;
            }
        }
        super.addListener(listener);
    }

    @Override public synchronized void removeListener(Listener<ContractStatusColumn> listener) {
        super.removeListener(listener);
        if (hasListeners()) {
            return;
        }
        // Removes from both listener sets regardless of which one was used when registering.
        balanceManager().removeMainListener(this);
        balanceManager().removeListener(this);
        registered = false;
    }

    @Override public double value() {
        AccountSpec cashAccount = account();

        // Accounts that fail isCashAccount get the inherited value unchanged.
        if (!isCashAccount(cashAccount, client())) return super.value();

        jalrotor.Balance result = null;
        double value = 0;

        AccountSpec account = AccountSpec.resolve(client(), cashAccount, false);

        if (StringUtils.equal(account, AccountSpec.resolve(client(), client().mainAccount(), false))) {
            result = balanceManager().balances()
                    .get(currency());
            // A missing balance or an invalid amount counts as 0.
            value = Optional.ofNullable(result)
                    .filter(r -> StringUtils.isValid(r.amount()))
                    .map(jalrotor.Balance::amount)
                    .orElse(0.0);

            // segregated balances are added to the total
            if (isSegregated()) {
                result = balanceManager().balances()
                        .segregatedBalances()
                        .get(currency());
                value += Optional.ofNullable(result)
                        .filter(r -> StringUtils.isValid(r.amount()))
                        .map(jalrotor.Balance::amount)
                        .orElse(0.0);
                result = balanceManager().balances()
                        .otherSegregatedBalances()
                        .get(currency());
                value += Optional.ofNullable(result)
                        .filter(r -> StringUtils.isValid(r.amount()))
                        .map(jalrotor.Balance::amount)
                        .orElse(0.0);
            }
        } else {
            BalanceKind balanceKind =
                    balanceManager().balances()
                            .forGroup(account.group());
            // When the group has its own balances, a missing entry yields 0; otherwise the general
            // lookup below falls back to the inherited value.
            if (balanceKind != BalanceKind.EMPTY) {
                result = balanceManager().balances()
                        .forGroup(account.group())
                        .find(account.accountId(), currency(), true);
                value = Optional.ofNullable(result)
                        .filter(r -> StringUtils.isValid(r.amount()))
                        .map(jalrotor.Balance::amount)
                        .orElse(0.0);
            } else {
                result = balanceManager().balances()
                        .find(account.accountId(), currency(), true);
                value = Optional.ofNullable(result)
                        .filter(r -> StringUtils.isValid(r.amount()))
                        .map(jalrotor.Balance::amount)
                        .orElseGet(super::value);
            }
        }
        // result holds only the last lookup, so in the segregated case only the other-segregated
        // balance's account is compared. A mismatch returns Double.MAX_VALUE instead of the summed
        // value.
        if (result != null) {
            if (!StringUtils.equal(account, AccountSpec.resolve(client(), result.account(), false))) {
                LOGGER.debug("{} Cash Balance: accounts don't match: expected {}, actual {}", currency(),
                        cashAccount, result.account());
                return Double.MAX_VALUE;
            }
        }
        return value;
    }

    /**
     * Virtual accounts are never cash accounts. Otherwise the group of the account's resolved
     * parent is compared as text with the group of the main account's resolved parent.
     */
    public static final boolean isCashAccount(AccountSpec account, ClientContext inspector) {
        if (account.isVirtual()) {
            return false;
        }
        return StringUtils.equalText(AccountSpec.resolve(inspector, account.parent(), true)
                .group(),
                AccountSpec.resolve(inspector, inspector.mainAccount()
                        .parent(), true)
                        .group());
    }

    private boolean isSegregated() {
        return AccountSpec.AGGREGATE.equals(account()) && AccountAdditionInfo.isSegregated(balanceManager().config()
                .additionInfo());
    }

    @Override public void refresh() {
        fireUpdate();
    }

    @Override public void balanceChanged(jalrotor.Balance data) {
        // Updates for other accounts are ignored, and a currency mismatch also causes no listener
        // to be notified.
        if (!StringUtils.equal(data.account(), account())) {
            return;
        }
        if (StringUtils.equalText(data.currency(), currency())) {
            fireUpdate();
        }
    }
}
