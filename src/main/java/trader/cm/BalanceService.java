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
        List<AccountSpec> snapshot = Collections.unmodifiableList(new ArrayList<>(m_accounts));
        for (jalrotor.AccountListListener l : m_accountListListeners) {
            l.onAccountsChanged(snapshot);
        }
    }

    private final List<jalrotor.AccountListListener> m_accountListListeners = new CopyOnWriteArrayList<>();
    private volatile boolean m_filtered;
    private volatile jalrotor.models.ModelInfo m_defaultModel = new jalrotor.models.ModelInfo(AccountSpec.DEFAULT_NAME, AccountSpec.DEFAULT_NAME, "");

    /** Listeners told each time the server sends the account list. */
    public void addAccountListListener(jalrotor.AccountListListener l) { if (l != null && !m_accountListListeners.contains(l)) m_accountListListeners.add(l); }
    public void removeAccountListListener(jalrotor.AccountListListener l) { m_accountListListeners.remove(l); }

    /** Whether the accounts shown are filtered, so some of the user's accounts are left out. */
    public boolean isFiltered() { return m_filtered; }
    public void setFiltered(boolean filtered) { m_filtered = filtered; }

    /** The model accounts fall into when no other model holds them; it cannot be deleted. */
    public jalrotor.models.ModelInfo getDefaultModel() { return m_defaultModel; }
    public void setDefaultModel(jalrotor.models.ModelInfo model) { if (model != null) m_defaultModel = model; }

    /** Same as addListener for the portfolio type: the observer hears the balances of that portfolio. */
    public void addPortfolioObserver(jalrotor.PortfolioType type, trader.common.data.PortfolioDataObserver o) { addListener(type, o); }
    public void removePortfolioObserver(jalrotor.PortfolioType type, trader.common.data.PortfolioDataObserver o) { removeListener(type, o); }

    /** The session's portfolio, whose listeners hear every position change. */
    public jclient.SessionPortfolio getPortfolioService() { return jclient.ClientContext.getInstance().getPortfolio(); }

    /** A snapshot of the accounts; changing it changes nothing here. */
    public AccountList getAccounts() {
        return new AccountList(m_accounts);
    }

    private final AccountPolicy m_accountPolicy = new AccountPolicy();

    /** Which accounts the user may rebalance. */
    public AccountPolicy getAccountPolicy() { return m_accountPolicy; }

    /** The value in the base currency of the balance held in the currency; Double.MAX_VALUE without one. */
    public double getValueOf(String currency) {
        AccountBalance balance = currency == null ? null : getSummary().getBalances().get(currency);
        return balance == null ? Double.MAX_VALUE : balance.getValueInBase();
    }

    /** The cash held in the currency; Double.MAX_VALUE without a balance. */
    public double getCashValueOf(String currency) {
        AccountBalance balance = currency == null ? null : getSummary().getBalances().get(currency);
        return balance == null ? Double.MAX_VALUE : balance.getCashValue();
    }

    /** The rate of the currency in the base currency. */
    public double getRateFor(String currency) {
        return getExchangeRate(currency);
    }

    /** Tells the observer about the balances of the account held with the broker. */
    public void subscribe(trader.common.data.PortfolioDataObserver observer) {
        addListener(jalrotor.PortfolioType.IB, observer);
    }

    public void unsubscribe(trader.common.data.PortfolioDataObserver observer) {
        removeListener(jalrotor.PortfolioType.IB, observer);
    }

    public AccountSpec getCurrentAccount() { return m_currentAccount; }

    public AccountSpec currentAccount() { return m_currentAccount; }

    /** Whether the server's account list has arrived. */
    public boolean isLoaded() { return !m_accounts.isEmpty(); }

    /** Whether orders may be placed for the account. */
    public boolean canTrade(AccountSpec account) { return account != null && account.hasTradingPermission(); }

    /** Whether the account's positions are held away, cleared at another broker. */
    public boolean isAwayAccount(AccountSpec account) { return account != null && account.awayClearable(); }

    /** The account chosen in the account selector: the current account. */
    public AccountSpec getSelectedAccount() { return m_currentAccount; }

    /** Whether any of the session's orders is placed and still working. */
    public boolean hasOpenOrders() { return anyOrder(o -> o.isOpen()); }

    /** Whether any of the session's orders waits for the server to accept a submission or cancel. */
    public boolean hasPendingOrders() { return anyOrder(o -> o.isPending()); }

    /** Whether any of the session's orders was executed, in full or in part. */
    public boolean hasExecutions() { return anyOrder(o -> o.hasExecutions()); }

    private static boolean anyOrder(java.util.function.Predicate<jclient.Order> test) {
        if (!jclient.ClientContext.hasInstance()) return false;
        for (jclient.Order order : jclient.ClientContext.getInstance().getOrderManager().getOrders()) {
            if (test.test(order)) return true;
        }
        return false;
    }

    /** The account the session works in: the current account. */
    public AccountSpec getAccountInfo() { return m_currentAccount; }

    /** Whether the server listed more than one account for the user. */
    public boolean isMultiAccount() { return m_accounts.size() > 1; }

    /** The user's accounts as the server listed them; getAccountIds gives their codes. */
    public BalanceService getAccountList() { return this; }

    /** Whether the server listed the account for the user. */
    public boolean containsAccount(String accountId) { return accountId != null && getAccountIds().contains(accountId); }

    /** Codes of the listed accounts the account advises, in the order the server listed them. */
    public List<String> subAccountsOf(String accountId) {
        List<String> ids = new ArrayList<>();
        for (AccountSpec account : m_accounts) {
            if (accountId != null && accountId.equals(account.getAdvisorCode()) && !accountId.equals(account.getAccountCode())) {
                ids.add(account.getAccountCode());
            }
        }
        return ids;
    }

    /** What base currency values are divided by to show them in the trading currency: its rate, 1 when none is set. */
    public double getValueDivisor() {
        double rate = getConversionRate();
        return rate != Double.MAX_VALUE && !Double.isNaN(rate) && rate != 0 ? rate : 1;
    }

    /** The codes, as an account list for allocation groups, kept in their order. */
    public jfa.groups.ListOfAccts accountsFor(List<String> codes) {
        jfa.groups.ListOfAccts accounts = new jfa.groups.ListOfAccts();
        if (codes != null) {
            accounts.addAll(codes);
        }
        return accounts;
    }

    /** Codes of the user's accounts, in the order the server listed them. */
    public List<String> getAccountIds() {
        List<String> ids = new ArrayList<>();
        for (AccountSpec account : m_accounts) {
            ids.add(account.getAccountCode());
        }
        return ids;
    }

    public void setCurrentAccount(AccountSpec account) {
        AccountSpec previous = m_currentAccount;
        m_currentAccount = account;
        fire(account);
        if (!java.util.Objects.equals(previous, account)) {
            for (feature.clientqueryengine.SessionActionListener l : m_sessionListeners) {
                l.onReset(account);
            }
        }
    }

    /** The account orders go to unless another is chosen: the current account. */
    public AccountSpec getDefaultAccount() { return m_currentAccount; }

    /** Exercise rules received for the account's positions, by contract id. */
    public Map<Integer, ExerciseRules> getExerciseRules() { return m_exerciseRules; }

    /** The models of the user's accounts and the accounts each one holds. */
    public AccountModel getAccountModel() { return m_accountModel; }

    public AccountModel accountModel() { return m_accountModel; }
    /** The models of the service's accounts, loaded from the server on demand. */
    public AccountModel getAccountModels() { return m_accountModel; }
    /** Whether any model of the user's accounts is known. */
    public boolean hasModels() { return !m_accountModel.getModels().isEmpty(); }
    private final PositionIndex m_positionIndex = new PositionIndex();
    /** The contracts held by each account under each model. */
    public PositionIndex getPositionIndex() { return m_positionIndex; }

    public String getDefaultAccountId() {
        return m_currentAccount == null ? "" : m_currentAccount.getAccountId();
    }

    /** The session's account configuration (default account and the accounts it covers), as completed at the last logon; null before any. */
    public jfix.AccountAdditionInfo getAdditionInfo() { return jfix.AccountAdditionInfo.getCurrent(); }

    /** Same as getAdditionInfo. */
    public jfix.AccountAdditionInfo getAccountAdditionInfo() { return getAdditionInfo(); }

    /** Same as getAdditionInfo: the session's account configuration. */
    public jfix.AccountAdditionInfo accountInfo() { return getAdditionInfo(); }

    /** The account orders go to when none is given: the session's current account (as getDefaultAccountId). */
    public AccountSpec getDefaultAccountSpec() { return m_currentAccount == null ? AccountSpec.DEFAULT : m_currentAccount; }

    /** Whether account data came in: the session's accounts or their balances are known. */
    public boolean isAvailable() { return !m_accounts.isEmpty() || !m_balances.isEmpty(); }

    public String getAccountCode() { return m_currentAccount == null ? "" : m_currentAccount.getAccountCode(); }

    /** The account of the session, whose models are queried: its code, as getAccountCode. */
    public String getSession() { return getAccountCode(); }

    private final portfolio.model.ModelRegistry m_modelRegistry = new portfolio.model.ModelRegistry();

    /** The ideal models of the session's accounts: their bootstraps and states. */
    public portfolio.model.ModelRegistry getModelRegistry() { return m_modelRegistry; }
    public String getAccountGroup() { return m_accountGroup; }
    /** Same as getAccountGroup: the account group orders are placed for; null or empty for none. */
    public String getGroupName() { return getAccountGroup(); }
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
        for (trader.common.data.PortfolioDataObserver o : m_observers.getOrDefault(balance.getPortfolioType(), Collections.emptyList())) {
            o.onBalance(balance);
        }
        ACTIVE.put(code, Boolean.TRUE);
        if (balance.isBase() && balance.getCurrency() != null) {
            m_baseCurrency = balance.getCurrency();
        }
        if (balance.getAccountType() != null) {
            m_cashAccounts.put(code, "CASH".equalsIgnoreCase(balance.getAccountType()));
        }
        fire(account);
        m_refreshListeners.forEach(RefreshListener::onRefresh);
        for (feature.clientqueryengine.SessionActionListener l : m_sessionListeners) {
            l.onAction(balance);
        }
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
    public double getNetLiquidation() { return getNetLiquidationValue(); }

    /** The account the service shows now. */
    public AccountSpec getCurrentSpec() { return m_currentAccount; }

    /** The rate of the trading currency in the base currency; MAX_VALUE when none is set. */
    public double getConversionRate() {
        return m_tradingCurrency == null ? Double.MAX_VALUE : getExchangeRate(m_tradingCurrency);
    }

    /** Whether a position row can be closed: its account is known here and balances arrive. */
    public boolean canClose(AccountBalance row) {
        AccountSpec account = row == null ? null : row.getAccount();
        return account != null && isKnownAccount(account.getAccountCode()) && isActive(account.getAccountCode());
    }

    private final java.util.Set<String> m_subscribedAccounts = ConcurrentHashMap.newKeySet();
    private final java.util.Set<Integer> m_restrictedConids = ConcurrentHashMap.newKeySet();
    private final Map<String, syvivio.OrderType> m_closeOrderTypes = new ConcurrentHashMap<>();

    /** Whether every position's account is known and active, so the positions may be closed. */
    public boolean canClose(List<? extends portfolio.PortfolioPosition<?>> positions) {
        if (positions == null || positions.isEmpty()) {
            return false;
        }
        for (portfolio.PortfolioPosition<?> position : positions) {
            AccountSpec account = position == null ? null : position.getAccountSpec();
            if (account == null || !isKnownAccount(account.getAccountCode()) || !isActive(account.getAccountCode())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the data of the account (or group) is subscribed in this session. */
    public boolean isSubscribed(String accountId) {
        return accountId != null && m_subscribedAccounts.contains(accountId);
    }

    public void setSubscribed(String accountId, boolean subscribed) {
        if (accountId == null) {
            return;
        }
        if (subscribed) {
            m_subscribedAccounts.add(accountId);
        } else {
            m_subscribedAccounts.remove(accountId);
        }
    }

    /** Whether trading the contract is restricted for the advisor's clients. */
    public boolean isRestricted(int conid) {
        return m_restrictedConids.contains(conid);
    }

    public void setRestricted(int conid, boolean restricted) {
        if (restricted) {
            m_restrictedConids.add(conid);
        } else {
            m_restrictedConids.remove(conid);
        }
    }

    /** The order type closing orders of the account get: the account's own, else the one last chosen to close with. */
    public syvivio.OrderType defaultCloseOrderType(AccountSpec account) {
        syvivio.OrderType type = account == null ? null : m_closeOrderTypes.get(account.getAccountCode());
        if (type != null) {
            return type;
        }
        belvalio.OrderSettings settings = jclient.ClientContext.getInstance() == null ? null
                : jclient.ClientContext.getInstance().getSettings().getOrderSettings();
        return settings != null && settings.getOrderType() != null ? settings.getOrderType().type() : syvivio.OrderType.MKT;
    }

    public void setDefaultCloseOrderType(AccountSpec account, syvivio.OrderType type) {
        if (account != null && type != null) {
            m_closeOrderTypes.put(account.getAccountCode(), type);
        }
    }

    private final feature.clearing.AllocationMatchers m_allocationMatchers = new feature.clearing.AllocationMatchers();

    /** The allocation matchers of the accounts and allocation targets. */
    public feature.clearing.AllocationMatchers getAllocationMatchers() {
        return m_allocationMatchers;
    }

    private volatile String m_fixMessage = "";
    private volatile boolean m_fullCloseOnly;
    private final java.util.Set<String> m_partialCloseAccounts = ConcurrentHashMap.newKeySet();

    /** The FIX tags the user adds to closing orders, as "tag=value" pairs separated by ';'. */
    public String getFixMessage() {
        return m_fixMessage;
    }

    public void setFixMessage(String message) {
        m_fixMessage = message == null ? "" : message.trim();
    }

    /** Checks the FIX tags: each pair a numeric tag, '=' and a value. */
    public java.util.concurrent.CompletableFuture<ValidationResult> validateFixMessage(AccountSpec account, String message) {
        if (message == null || message.trim().isEmpty()) {
            return java.util.concurrent.CompletableFuture.completedFuture(ValidationResult.VALID);
        }
        for (String pair : message.trim().split("[;\u0001]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq <= 0 || eq == pair.length() - 1 || !pair.substring(0, eq).trim().matches("\\d+")) {
                return java.util.concurrent.CompletableFuture.completedFuture(ValidationResult.INVALID);
            }
        }
        return java.util.concurrent.CompletableFuture.completedFuture(ValidationResult.VALID);
    }

    /** Whether positions must be closed in full, unless the account allows partial closes. */
    public boolean isFullCloseOnly() {
        return m_fullCloseOnly;
    }

    public void setFullCloseOnly(boolean fullCloseOnly) {
        m_fullCloseOnly = fullCloseOnly;
    }

    /** Whether the account may close part of a position while full closes are the rule. */
    public boolean supportsPartialClose(AccountSpec account) {
        return account != null && m_partialCloseAccounts.contains(account.getAccountCode());
    }

    public void setPartialCloseAllowed(AccountSpec account, boolean allowed) {
        if (account == null) {
            return;
        }
        if (allowed) {
            m_partialCloseAccounts.add(account.getAccountCode());
        } else {
            m_partialCloseAccounts.remove(account.getAccountCode());
        }
    }

    /** Whether the user has more than one account. */
    public boolean hasMultipleAccounts() {
        return m_accounts.size() > 1;
    }

    /** The positions held with the broker. */
    public jalrotor.PortfolioPositions getPortfolio() {
        return jalrotor.PortfolioType.IB.portfolio();
    }

    /** Whether the account code names an advisor group rather than one account. */
    public boolean isGroup(String code) { return AccountSpec.isGroup(code); }

    private volatile boolean m_groupPositions;

    /** Whether the server reports positions for account groups as a whole. */
    public boolean hasGroupPositions() { return m_groupPositions; }
    public void setGroupPositions(boolean on) { m_groupPositions = on; }

    /** The accounts a group holds; an account that is no group is its own only member. */
    /** The accounts an account name stands for: a group's members, else the account itself. */
    public List<String> getAccountIds(String name) { return getAccountsOf(name); }

    public List<String> getAccountsOf(String code) {
        jfa.groups.Group group = isGroup(code) ? new AccountSpec(code).getGroup() : null;
        if (group != null && group.getAccountIds() != null) {
            return new java.util.ArrayList<>(group.getAccountIds());
        }
        return code == null ? Collections.emptyList() : Collections.singletonList(code);
    }

    public boolean isCashAccount(String code) { return m_cashAccounts.getOrDefault(code, Boolean.FALSE); }
    public boolean isMarginAccount(String code) { return m_cashAccounts.containsKey(code) && !isCashAccount(code); }

    public boolean isActive() { return m_active; }
    public void setActive(boolean active) { m_active = active; }
    public boolean isReallocationEnabled() { return m_reallocationEnabled; }
    /** The code of the selected account; null while none is. */
    public String getAccount() { return m_currentAccount == null ? null : m_currentAccount.getAccountId(); }
    /** The models of the accounts and the accounts invested in each. */
    public AccountModel getModels() { return m_accountModel; }
    /** The currency models are priced in when an account has no base currency of its own. */
    public String getDefaultCurrency() { return m_accountModel.getCurrency(); }
    public void setReallocationEnabled(boolean enabled) { m_reallocationEnabled = enabled; }

    public boolean hasBaseCurrency() { return m_baseCurrency != null && !m_baseCurrency.isEmpty(); }
    public String getBaseCurrency() { return m_baseCurrency; }
    public String baseCurrency() { return m_baseCurrency; }
    private final Map<String, String> m_accountCurrencies = new ConcurrentHashMap<>();
    /** The base currency of the account; the session's when the account has none of its own. */
    public String baseCurrency(String accountId) {
        String currency = accountId == null ? null : m_accountCurrencies.get(accountId);
        return currency != null ? currency : m_baseCurrency;
    }
    /** Keeps the base currency the server reported for the account. */
    public void setBaseCurrency(String accountId, String currency) {
        if (accountId != null && currency != null) {
            m_accountCurrencies.put(accountId, currency);
        }
    }
    /** The account the session's models are kept under: the master account, else the default one. */
    public String getModelAccountId() { return m_masterAccount != null ? m_masterAccount : getDefaultAccountId(); }
    public String referenceCurrency() { return m_baseCurrency; }
    public String getCurrency() { return m_baseCurrency; }
    public void setBaseCurrency(String currency) { m_baseCurrency = currency; fire(m_currentAccount); }
    public String getTradingCurrency() { return m_tradingCurrency != null ? m_tradingCurrency : m_baseCurrency; }
    public void setTradingCurrency(String currency) { m_tradingCurrency = currency; }

    /** Stores the server's rate: units of base currency for one unit of {@code currency}. */
    public void setExchangeRate(String currency, double rate) {
        m_rates.put(currency, rate);
    }

    /** The contract's order price on the exchange's market data; Double.MAX_VALUE without one. */
    public double getPrice( jclient.Contract2 contract, String exchange) {
        if ( contract == null) {
            return Double.MAX_VALUE;
        }
        double price = contract.getPriceRecord().getPrice( jclient.Record.PriceUsage.PRICE_ORDER);
        return price != Double.MAX_VALUE && !Double.isNaN( price) ? price : contract.getPrice();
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
    public double convertToBase(double amount, String currency) { return toBase(amount, currency); }

    /** Converts a base-currency amount to {@code currency}. */
    public double convert(double amount, String currency) {
        double rate = getExchangeRate(currency);
        return rate == Double.MAX_VALUE || rate == 0 ? Double.MAX_VALUE : amount / rate;
    }

    private final Map<AccountSpec, String> m_pnlRequests = new ConcurrentHashMap<>();

    /** Asks the server for the account's P&L over the period and keeps it updated; a repeat of the same request is not sent again. */
    public void requestPnl(AccountSpec account, String period) {
        if (account == null || java.util.Objects.equals(m_pnlRequests.put(account, String.valueOf(period)), String.valueOf(period))) {
            return;
        }
        feature.pnl.DailyPnLManager.subscribe(jclient.ClientContext.getInstance(), account, period, false);
    }

    private final Map<String, java.util.concurrent.CompletableFuture<AccountInfo>> m_accountInfos = new ConcurrentHashMap<>();
    private final Map<String, BalanceKind> m_balanceKinds = new ConcurrentHashMap<>();

    /** The balances the server last reported for the current account. */
    public BalanceKind balances() {
        return balancesOf(m_currentAccount);
    }

    /** The balances the server last reported for the account; empty until one arrives. */
    public BalanceKind balancesOf(AccountSpec account) {
        String id = account == null ? null : account.getAccountId();
        return id == null || id.isEmpty() ? BalanceKind.EMPTY : m_balanceKinds.computeIfAbsent(id, k -> new BalanceKind());
    }

    /** Stores a balance the server reported for the account and tells the listeners. */
    public void updateBalance(AccountSpec account, jalrotor.AccountUpdate update) {
        BalanceKind kind = balancesOf(account);
        if (kind != BalanceKind.EMPTY) {
            kind.update(update);
            fire(account);
            // Listeners that take account values (account adapters) are handed the value itself.
            List<AccountListener> all = new ArrayList<>(m_accountListeners);
            all.addAll(m_listeners);
            for (AccountListener l : all) {
                if (l instanceof jalrotor.AccountAdapter) {
                    ((jalrotor.AccountAdapter) l).accountsUpdated(new jalrotor.AccountUpdate[] {update});
                }
            }
        }
    }

    /** Stores a value the client worked out itself for the account, e.g. an estimate, as a reported one. */
    public void addUpdate(jalrotor.AccountUpdate update) {
        if (update != null) {
            updateBalance(update.getAccount(), update);
        }
    }

    /** Whether the account with the code is hidden from the account lists. */
    public boolean isHidden(String code) {
        if (code == null) {
            return false;
        }
        AccountSpec known = KNOWN.get(code);
        return (known != null ? known : new AccountSpec(code)).isHidden();
    }

    /**
     * What is known of the account under the key (the user-defined account, or the session account
     * code): the accounts it covers, whether the key is the OMS account and whether the account
     * may take orders. Loaded once per account and key.
     */
    public java.util.concurrent.CompletableFuture<AccountInfo> loadAccountInfo(AccountSpec spec, String key) {
        if (spec == null || spec.getAccountId() == null || spec.getAccountId().isEmpty()) {
            return java.util.concurrent.CompletableFuture.completedFuture(AccountInfo.EMPTY);
        }
        return m_accountInfos.computeIfAbsent(spec.getAccountId() + '/' + key, k -> {
            List<String> names = spec.isGroup() ? getAccountIds() : Collections.singletonList(spec.getAccountId());
            boolean oms = key != null && key.equals(m_omsAccount);
            boolean eligible = spec.isGroup() ? !names.isEmpty() : isSupportedAccount(spec.getAccountId());
            return java.util.concurrent.CompletableFuture.completedFuture(new AccountInfo(spec, names, oms, eligible));
        });
    }

    private final java.util.Set<String> m_conversionExempt = ConcurrentHashMap.newKeySet();
    private final Map<String, java.util.concurrent.CompletableFuture<Disclosure>> m_disclosures = new ConcurrentHashMap<>();

    /** Whether the account needs no currency conversion disclosure. */
    public boolean isConversionExempt(String accountId) {
        return accountId != null && m_conversionExempt.contains(accountId);
    }

    /** Keeps whether the account is exempt from the currency conversion disclosure. */
    public void setConversionExempt(String accountId, boolean exempt) {
        if (accountId == null) {
            return;
        }
        if (exempt) {
            m_conversionExempt.add(accountId);
        } else {
            m_conversionExempt.remove(accountId);
        }
        m_disclosures.remove(accountId);
    }

    /**
     * Whether the account must see the cross-currency disclosure before it trades: it must when
     * the session has a base currency and the account is not exempt. Answered once per account.
     */
    public java.util.concurrent.CompletableFuture<Disclosure> requestDisclosure(AccountInfo account) {
        String accountId = account == null || account.getSpec() == null ? null : account.getSpec().getAccountId();
        if (accountId == null || accountId.isEmpty()) {
            return java.util.concurrent.CompletableFuture.completedFuture(Disclosure.NOT_REQUIRED);
        }
        return m_disclosures.computeIfAbsent(accountId, id -> java.util.concurrent.CompletableFuture.completedFuture(
                new Disclosure(id, hasBaseCurrency() && !isConversionExempt(id))));
    }

    /** The period the account's P&L was last requested for, or null. */
    public String getPnlPeriod(AccountSpec account) { return account == null ? null : m_pnlRequests.get(account); }

    private final List<feature.clientqueryengine.SessionActionListener> m_sessionListeners = new CopyOnWriteArrayList<>();
    /** The listener hears each account value that arrives (onAction) and each change of the selected account (onReset). */
    public void addListener(feature.clientqueryengine.SessionActionListener l) { if (l != null && !m_sessionListeners.contains(l)) m_sessionListeners.add(l); }
    public void removeListener(feature.clientqueryengine.SessionActionListener l) { m_sessionListeners.remove(l); }
    public void addListener(AccountListener l) { m_listeners.add(l); }
    public void removeListener(AccountListener l) { m_listeners.remove(l); }
    private final List<ModelListener> m_modelListeners = new CopyOnWriteArrayList<>();
    private final Map<jalrotor.PortfolioType, List<trader.common.data.PortfolioDataObserver>> m_observers = new ConcurrentHashMap<>();
    /** Model listeners are told of every change of the account data. */
    public void addListener(ModelListener l) { m_modelListeners.add(l); }
    public void removeListener(ModelListener l) { m_modelListeners.remove(l); }
    /** Observers get the balances of portfolios of the type. */
    public void addListener(jalrotor.PortfolioType type, trader.common.data.PortfolioDataObserver o) { m_observers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(o); }
    public void removeListener(jalrotor.PortfolioType type, trader.common.data.PortfolioDataObserver o) { m_observers.getOrDefault(type, Collections.emptyList()).remove(o); }
    private final ModelCache m_modelCache = new ModelCache();
    /** The models of the accounts. */
    public ModelCache getModelCache() { return m_modelCache; }
    public void addAccountListener(AccountListener l) { m_accountListeners.add(l); }

    private final List<trader.common.data.PortfolioDataObserver> m_mainObservers = new CopyOnWriteArrayList<>();
    private final List<trader.common.data.PortfolioDataObserver> m_cashObservers = new CopyOnWriteArrayList<>();
    private final AccountListener m_observerBridge = new AccountListener() {
        @Override
        public void onAccountEvent(AccountEvent e) {
            AccountSpec account = e == null ? null : e.getAccount();
            if (account == null) {
                return;
            }
            if (account.equals(getDefaultAccountSpec())) {
                for (trader.common.data.PortfolioDataObserver o : m_mainObservers) {
                    o.onRefresh();
                }
            }
            AccountBalance balance = getBalance(account.getAccountCode());
            if (balance != null) {
                for (trader.common.data.PortfolioDataObserver o : m_cashObservers) {
                    o.onBalance(balance);
                }
            }
        }
    };

    /** The observer is told (onRefresh) each time a value of the main account changes. */
    public void addMainListener(trader.common.data.PortfolioDataObserver o) {
        if (o != null && !m_mainObservers.contains(o)) {
            m_mainObservers.add(o);
            bridgeObservers();
        }
    }

    public void removeMainListener(trader.common.data.PortfolioDataObserver o) {
        m_mainObservers.remove(o);
        bridgeObservers();
    }

    /** The observer is told (onBalance) each balance that arrives for an account. */
    public void addListener(trader.common.data.PortfolioDataObserver o) {
        if (o != null && !m_cashObservers.contains(o)) {
            m_cashObservers.add(o);
            bridgeObservers();
        }
    }

    public void removeListener(trader.common.data.PortfolioDataObserver o) {
        m_cashObservers.remove(o);
        bridgeObservers();
    }

    /** Hears account events while any main or cash observer is registered. */
    private synchronized void bridgeObservers() {
        boolean needed = !m_mainObservers.isEmpty() || !m_cashObservers.isEmpty();
        if (needed && !m_listeners.contains(m_observerBridge)) {
            m_listeners.add(m_observerBridge);
        } else if (!needed) {
            m_listeners.remove(m_observerBridge);
        }
    }

    /** The balance configuration of the session: this service, whose additionInfo is the account configuration. */
    public BalanceService config() { return this; }

    /** Same as getAdditionInfo: the session's account configuration. */
    public jfix.AccountAdditionInfo additionInfo() { return getAdditionInfo(); }

    private final List<RefreshListener> m_refreshListeners = new CopyOnWriteArrayList<>();

    /** The listener hears each time a balance of the session arrives. */
    public void addRefreshListener(RefreshListener l) { m_refreshListeners.add(l); }
    public void removeRefreshListener(RefreshListener l) { m_refreshListeners.remove(l); }
    public void removeAccountListener(AccountListener l) { m_accountListeners.remove(l); }

    private void fire(AccountSpec account) {
        for (ModelListener l : m_modelListeners) {
            l.onChanged();
        }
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

    private final Balances m_balanceState = new Balances();

    /** The state of the session's balances. */
    public Balances getBalances() { return m_balanceState; }

    /** Whether the session's balances came in. */
    public final class Balances {
        /** True once the server sent a balance. */
        public boolean isEnabled() { return !m_balances.isEmpty(); }
    }

    /** Whether several users trade under the login: more than one user name is known. */
    public boolean isMultiUser() {
        return jclient.ClientContext.getInstance().getSettings().getUserNames().size() > 1;
    }

    /** Whether the login may choose routing strategies for smart-routed orders. */
    public boolean isRoutingStrategyEnabled() {
        return jclient.ClientContext.getInstance().getFeatures().isEnabled("routingStrategy");
    }

    /** The portfolio settings of the session. */
    public portfolio.PortfolioConfig getPortfolioConfig() {
        return jclient.ClientContext.getInstance().getPortfolioConfig();
    }

    /** Where listeners hear of changes of the session's configuration. */
    public trader.configuration.data.TraderConfig getConfigEvents() {
        return jclient.AppContext.getInstance().getTraderConfig();
    }

    /**
     * What is known of the listed account: the accounts it covers (itself and those it advises),
     * whether it is the OMS account and whether it may trade. EMPTY for an account not listed.
     */
    public AccountInfo getAccountInfo(AccountSpec spec) {
        if (spec == null || spec.getAccountCode() == null || !containsAccount(spec.getAccountCode())) {
            return AccountInfo.EMPTY;
        }
        List<String> names = new ArrayList<>();
        names.add(spec.getAccountCode());
        names.addAll(subAccountsOf(spec.getAccountCode()));
        return new AccountInfo(spec, names, spec.getAccountCode().equals(m_omsAccount), canTrade(spec));
    }

    private final Summary m_summary = new Summary();

    /** The balances of the current account. */
    public Summary getSummary() {
        return m_summary;
    }

    /** The balances of the current account by currency. */
    public final class Summary {
        /**
         * The balances by currency; the account's balance in its base currency is also kept under
         * "BASE", an empty one before the server sent any.
         */
        public Map<String, AccountBalance> getBalances() {
            Map<String, AccountBalance> balances = new java.util.LinkedHashMap<>();
            AccountBalance base = getPositions();
            balances.put("BASE", base);
            if (base.getCurrency() != null) {
                balances.put(base.getCurrency(), base);
            }
            return balances;
        }
    }
}
