package trader.cm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.AccountBalance;
import jalrotor.AccountEvent;
import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;

import ia.ExerciseRules;

/**
 * The accounts of the logged-in user and their balances, as the trading server reports them.
 * The connection's account handler feeds it through {@link #setAccounts}, {@link #update} and
 * {@link #setExchangeRate}; windows read balances, currencies and rates and register listeners
 * that hear each change.
 */
public class BalanceService {
    public static final Logger LOG = LogManager.getLogger(BalanceService.class);

    /** Accounts the server reported for this user, by code; shared by all sessions. */
    private static final Map<String, AccountSpec> KNOWN = new ConcurrentHashMap<>();
    /** Accounts with an open balance subscription, by code. */
    private static final Map<String, Boolean> ACTIVE = new ConcurrentHashMap<>();

    private final List<AccountSpec> m_accounts = new CopyOnWriteArrayList<>();
    private final Map<String, AccountBalance> m_balances = new ConcurrentHashMap<>();
    private final Map<String, Double> m_rates = new ConcurrentHashMap<>();
    private final List<AccountListener> m_listeners = new CopyOnWriteArrayList<>();
    private final List<AccountListener> m_accountListeners = new CopyOnWriteArrayList<>();
    private volatile AccountSpec m_currentAccount = AccountSpec.DEFAULT;
    private volatile String m_baseCurrency;
    private volatile String m_tradingCurrency;
    private volatile String m_name = "";
    private volatile String m_accountGroup;
    private volatile boolean m_active;
    private volatile boolean m_reallocationEnabled;
    private final Map<String, Boolean> m_cashAccounts = new ConcurrentHashMap<>();
    private final Map<Integer, ExerciseRules> m_exerciseRules = new ConcurrentHashMap<>();
    private final AccountModel m_accountModel = new AccountModel();
    private volatile String m_masterAccount;
    private volatile String m_omsAccount;
    private volatile boolean m_chameleonMode;
    private volatile boolean m_consolidatedPnl;
    private volatile boolean m_userDefinedAccount;

    /** Whether the server listed the account for this user. */
    public static boolean isKnownAccount(String code) {
        return code != null && KNOWN.containsKey(code);
    }

    /** Whether the account can be traded here: listed by the server and not hidden. */
    public static boolean isSupportedAccount(String code) {
        return isKnownAccount(code) && !KNOWN.get(code).isInactive();
    }

    /** Whether balances of the account are being received. */
    public static boolean isActive(String code) {
        return code != null && ACTIVE.getOrDefault(code, Boolean.FALSE);
    }

    /** The account's alias, or its code when it has none. */
    public static String getAccountLabel(AccountSpec account) {
        if (account == null) {
            return "";
        }
        String alias = account.getAlias();
        return alias != null && !alias.isEmpty() ? alias : account.getAccountCode();
    }

    /** Replaces the account list with the one the server sent. */
    public void setAccounts(List<AccountSpec> accounts) {
        m_accounts.clear();
        m_accounts.addAll(accounts);
        for (AccountSpec a : accounts) {
            KNOWN.put(a.getAccountCode(), a);
        }
        if ((m_currentAccount == null || m_currentAccount == AccountSpec.DEFAULT) && !accounts.isEmpty()) {
            m_currentAccount = accounts.get(0);
        }
        fire(m_currentAccount);
    }

    public List<AccountSpec> getAccounts() {
        return Collections.unmodifiableList(m_accounts);
    }

    public AccountSpec getCurrentAccount() { return m_currentAccount; }

    public AccountSpec currentAccount() { return m_currentAccount; }

    /** Whether the server's account list has arrived. */
    public boolean isLoaded() { return !m_accounts.isEmpty(); }

    /** The account chosen in the account selector: the current account. */
    public AccountSpec getSelectedAccount() { return m_currentAccount; }

    /** Codes of the user's accounts, in the order the server listed them. */
    public List<String> getAccountIds() {
        List<String> ids = new ArrayList<>();
        for (AccountSpec account : m_accounts) {
            ids.add(account.getAccountCode());
        }
        return ids;
    }

    public void setCurrentAccount(AccountSpec account) {
        m_currentAccount = account;
        fire(account);
    }

    /** The account orders go to unless another is chosen: the current account. */
    public AccountSpec getDefaultAccount() { return m_currentAccount; }

    /** Exercise rules received for the account's positions, by contract id. */
    public Map<Integer, ExerciseRules> getExerciseRules() { return m_exerciseRules; }

    /** The models of the user's accounts and the accounts each one holds. */
    public AccountModel getAccountModel() { return m_accountModel; }

    public AccountModel accountModel() { return m_accountModel; }

    public String getDefaultAccountId() {
        return m_currentAccount == null ? "" : m_currentAccount.getAccountId();
    }

    public String getAccountCode() { return m_currentAccount == null ? "" : m_currentAccount.getAccountCode(); }
    public String getAccountGroup() { return m_accountGroup; }
    public void setAccountGroup(String group) { m_accountGroup = group; }
    public String getName() { return m_name; }

    /** The advisor's master account, or null for a single account. */
    public String getMasterAccount() { return m_masterAccount; }
    public void setMasterAccount(String account) { m_masterAccount = account; }
    /** The account orders are routed through in OMS mode. */
    public String getOmsAccount() { return m_omsAccount; }
    public void setOmsAccount(String account) { m_omsAccount = account; }
    public String getCurrentAccountName() { return m_currentAccount == null ? "" : m_currentAccount.getAccountName(); }
    public boolean isChameleonMode() { return m_chameleonMode; }
    public void setChameleonMode(boolean on) { m_chameleonMode = on; }
    /** Whether P&L is shown summed over all accounts. */
    public boolean isConsolidatedPnl() { return m_consolidatedPnl; }
    public void setConsolidatedPnl(boolean on) { m_consolidatedPnl = on; }
    /** Whether orders carry an account the user typed rather than one of the session's. */
    public boolean usesUserDefinedAccount() { return m_userDefinedAccount; }
    public void setUserDefinedAccount(boolean on) { m_userDefinedAccount = on; }
    public void setName(String name) { m_name = name; }

    /** Stores a balance line the server sent and tells the listeners of its account. */
    public void update(AccountBalance balance) {
        AccountSpec account = balance.getAccount();
        String code = account == null ? "" : account.getAccountCode();
        m_balances.put(code, balance);
        ACTIVE.put(code, Boolean.TRUE);
        if (balance.isBase() && balance.getCurrency() != null) {
            m_baseCurrency = balance.getCurrency();
        }
        if (balance.getAccountType() != null) {
            m_cashAccounts.put(code, "CASH".equalsIgnoreCase(balance.getAccountType()));
        }
        fire(account);
    }

    /** The balance of the current account, or an empty one before the server sent any. */
    public AccountBalance getPositions() {
        AccountBalance b = m_currentAccount == null ? null : m_balances.get(m_currentAccount.getAccountCode());
        return b != null ? b : new AccountBalance();
    }

    public AccountBalance getAccountImage() {
        return m_currentAccount == null ? null : m_balances.get(m_currentAccount.getAccountCode());
    }

    public AccountBalance getBalance(String code) { return m_balances.get(code); }

    /** The net liquidation value of the current account. */
    public double getNetLiquidationValue() { return getPositions().getValue(); }

    /** Whether a position row can be closed: its account is known here and balances arrive. */
    public boolean canClose(AccountBalance row) {
        AccountSpec account = row == null ? null : row.getAccount();
        return account != null && isKnownAccount(account.getAccountCode()) && isActive(account.getAccountCode());
    }

    public boolean isCashAccount(String code) { return m_cashAccounts.getOrDefault(code, Boolean.FALSE); }
    public boolean isMarginAccount(String code) { return m_cashAccounts.containsKey(code) && !isCashAccount(code); }

    public boolean isActive() { return m_active; }
    public void setActive(boolean active) { m_active = active; }
    public boolean isReallocationEnabled() { return m_reallocationEnabled; }
    public void setReallocationEnabled(boolean enabled) { m_reallocationEnabled = enabled; }

    public boolean hasBaseCurrency() { return m_baseCurrency != null && !m_baseCurrency.isEmpty(); }
    public String getBaseCurrency() { return m_baseCurrency; }
    public String baseCurrency() { return m_baseCurrency; }
    public String referenceCurrency() { return m_baseCurrency; }
    public String getCurrency() { return m_baseCurrency; }
    public void setBaseCurrency(String currency) { m_baseCurrency = currency; fire(m_currentAccount); }
    public String getTradingCurrency() { return m_tradingCurrency != null ? m_tradingCurrency : m_baseCurrency; }
    public void setTradingCurrency(String currency) { m_tradingCurrency = currency; }

    /** Stores the server's rate: units of base currency for one unit of {@code currency}. */
    public void setExchangeRate(String currency, double rate) {
        m_rates.put(currency, rate);
    }

    /** Units of base currency for one unit of {@code currency}; 1 for the base currency itself. */
    public double getExchangeRate(String currency) {
        if (currency == null || currency.equals(m_baseCurrency)) {
            return 1;
        }
        return m_rates.getOrDefault(currency, Double.MAX_VALUE);
    }

    /** Converts an amount in {@code currency} to the base currency. */
    public double toBase(double amount, String currency) {
        double rate = getExchangeRate(currency);
        return rate == Double.MAX_VALUE ? Double.MAX_VALUE : amount * rate;
    }

    public double toBase(Double amount, String currency) {
        return amount == null ? Double.MAX_VALUE : toBase(amount.doubleValue(), currency);
    }

    public double convertFrom(double amount, String currency) { return toBase(amount, currency); }

    /** Converts a base-currency amount to {@code currency}. */
    public double convert(double amount, String currency) {
        double rate = getExchangeRate(currency);
        return rate == Double.MAX_VALUE || rate == 0 ? Double.MAX_VALUE : amount / rate;
    }

    public void addListener(AccountListener l) { m_listeners.add(l); }
    public void removeListener(AccountListener l) { m_listeners.remove(l); }
    public void addAccountListener(AccountListener l) { m_accountListeners.add(l); }
    public void removeAccountListener(AccountListener l) { m_accountListeners.remove(l); }

    private void fire(AccountSpec account) {
        AccountEvent e = new AccountEvent(account);
        List<AccountListener> all = new ArrayList<>(m_accountListeners);
        all.addAll(m_listeners);
        for (AccountListener l : all) {
            try {
                l.onAccountEvent(e);
            } catch (RuntimeException ex) {
                LOG.error("account listener failed", ex);
            }
        }
    }
}
