package jclient;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;
import jalrotor.def.MultiAccountDefault;

import jfix.FixAccount;

import trader.cm.BalanceState;

/**
 * The account and clearing settings of the session that order defaults are taken from: the
 * user's mode (investor, advisor, broker), the default and master accounts, the allocation
 * preferences, the account manager and the exchange and trading rules. Switches are kept by
 * the session; values set here are kept in fields.
 */
public class ClientSettings {
    private static final ClientSettings INSTANCE = new ClientSettings();

    private final Preferences preferences = new Preferences();
    private final Features features = new Features();
    private final AccountManager accountManager = new AccountManager();
    private final Region region = new Region();
    private final ExchangeRules exchangeRules = new ExchangeRules();
    private final TradingSettings tradingSettings = new TradingSettings();
    private final Contracts contracts = new Contracts();
    private final Map<String, String> clearingAccounts = new ConcurrentHashMap<>();
    private volatile AccountSpec defaultAccount;
    private volatile String masterAccount;

    public static ClientSettings getInstance() {
        return INSTANCE;
    }

    /** The session the settings belong to. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    private boolean isOn(String key) {
        return getSession().isEnabled(key);
    }

    private void set(String key, boolean on) {
        getSession().setEnabled(key, on);
    }

    /** The clearing routes set for accounts, as the session settings keep them. */
    public feature.clearing.AccountClearingRules getClearingRules() {
        return getSession().getSettings().getAccountRules();
    }

    public boolean isReadOnlyMode() {
        return getSession().isReadOnly();
    }

    /** The account orders go to unless they name one; the session's current account until set. */
    public AccountSpec getDefaultAccount() {
        AccountSpec spec = defaultAccount;
        if (spec != null) {
            return spec;
        }
        AccountSpec current = getSession().getCurrentAccount();
        return current != null ? current : AccountSpec.EMPTY;
    }

    public void setDefaultAccount(AccountSpec account) {
        this.defaultAccount = account;
    }

    /** The master account of the user; the session's account until set. */
    public String getMasterAccount() {
        String master = masterAccount;
        return master != null ? master : getSession().getAccountId();
    }

    public void setMasterAccount(String account) {
        this.masterAccount = account;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /** The allocation groups, profiles and presets of the session. */
    public AllocationGroups getAllocationGroups() {
        return new AllocationGroups(getSession().getAllocationServices());
    }

    public Features getFeatures() {
        return features;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public Region getRegion() {
        return region;
    }

    public ExchangeRules getExchangeRules() {
        return exchangeRules;
    }

    public TradingSettings getTradingSettings() {
        return tradingSettings;
    }

    public Contracts getContracts() {
        return contracts;
    }

    public boolean isInvestorMode() {
        return isOn("investorMode");
    }

    public boolean isAllocationDisabled() {
        return !getSession().isAllocationEnabled();
    }

    public boolean isClearingEnabled() {
        return isOn("clearing") || getSession().isMultiClearingEnabled();
    }

    public boolean isMultiAccount() {
        return getSession().isMultiAccount();
    }

    public boolean isAdvisor() {
        return getSession().isAdvisor();
    }

    public boolean isAdvisorClearing() {
        return isAdvisor() && isClearingEnabled();
    }

    public boolean isBroker() {
        return isOn("broker");
    }

    public boolean isClearingBroker() {
        return isBroker() && isClearingEnabled();
    }

    public boolean isAutoClearingDisabled() {
        return isOn("autoClearingDisabled");
    }

    public boolean isRegionCheckEnabled() {
        return isOn("regionCheck");
    }

    public boolean hasPrimaryAccount() {
        return !AccountSpec.isBlank(accountManager.getPrimary());
    }

    public void setMode(String key, boolean on) {
        set(key, on);
    }

    /** The clearing account kept for the contract, else the one the account panel shows. */
    public String findClearingAccount(AccountPanel panel, String contractKey) {
        String account = contractKey == null ? null : clearingAccounts.get(contractKey);
        if (account != null) {
            return account;
        }
        return panel != null ? panel.getClearingAccount() : null;
    }

    /** Keeps the clearing account orders for the contract use. */
    public void setClearingAccount(String contractKey, String account) {
        if (account == null) {
            clearingAccounts.remove(contractKey);
        } else {
            clearingAccounts.put(contractKey, account);
        }
    }

    /** The user's allocation and clearing preferences. */
    public static class Preferences {
        private volatile AllocationParams defaultAllocation = new AllocationParams();
        private volatile AllocationParams openAllocation = new AllocationParams();
        private final BalanceSettings balanceSettings = new BalanceSettings();
        private final ClearingAllocation clearingAllocation = new ClearingAllocation();
        private final ClearingPreferences clearingPreferences = new ClearingPreferences();

        public AllocationParams getDefaultAllocation() {
            return defaultAllocation;
        }

        public void setDefaultAllocation(AllocationParams params) {
            this.defaultAllocation = params == null ? new AllocationParams() : params;
        }

        /** The account (and allocation) new orders get when the user has several accounts. */
        public MultiAccountDefault getMultiAccountDefault() {
            return defaultAllocation;
        }

        /**
         * Takes the values of the given default into the kept one; copyStaticDefaults also copies
         * whether it is enabled and follows the last submitted order. The kept one itself needs no
         * copy.
         */
        public void setMultiAccountDefault(MultiAccountDefault value, boolean copyStaticDefaults) {
            AllocationParams kept = defaultAllocation;
            if (value == null || value == kept) {
                return;
            }
            if (value instanceof AllocationParams) {
                kept.copyFrom((AllocationParams) value, copyStaticDefaults, false);
            } else {
                kept.copyFrom(value, copyStaticDefaults);
            }
        }

        /** The allocation new opening orders get. */
        public AllocationParams getOpenAllocation() {
            return openAllocation;
        }

        public void setOpenAllocation(AllocationParams params) {
            this.openAllocation = params == null ? new AllocationParams() : params;
        }

        public BalanceSettings getBalanceSettings() {
            return balanceSettings;
        }

        public ClearingAllocation getClearingAllocation() {
            return clearingAllocation;
        }

        public ClearingPreferences getClearingPreferences() {
            return clearingPreferences;
        }
    }

    /** Whether balances are shown for every account or only the selected one. */
    public static class BalanceSettings {
        private volatile boolean showForAllAccounts;

        public boolean isShowForAllAccounts() {
            return showForAllAccounts;
        }

        public void setShowForAllAccounts(boolean show) {
            this.showForAllAccounts = show;
        }
    }

    /** The account orders clear through when clearing allocation is on. */
    public static class ClearingAllocation {
        private volatile boolean enabled;
        private volatile AccountSpec accountSpec = AccountSpec.EMPTY;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public AccountSpec getAccountSpec() {
            return accountSpec;
        }

        public void setAccountSpec(AccountSpec spec) {
            this.accountSpec = spec == null ? AccountSpec.EMPTY : spec;
        }
    }

    /** Auto clearing: null while the user made no choice. */
    public static class ClearingPreferences {
        private volatile Boolean autoClearing;

        public Boolean getAutoClearing() {
            return autoClearing;
        }

        public void setAutoClearing(Boolean autoClearing) {
            this.autoClearing = autoClearing;
        }
    }

    /** The session's allocation groups and profiles, and the defaults new allocations take. */
    public static class AllocationGroups {
        private final advisor.Account2 allocations;

        AllocationGroups(advisor.Account2 allocations) {
            this.allocations = allocations;
        }

        public boolean isGroup(String name) {
            return allocations != null && allocations.isGroup(name);
        }

        public boolean isProfile(String name) {
            return allocations != null && allocations.isProfile(name);
        }

        public advisor.KeyedItemList<jfa.groups.Group> getGroups() {
            return allocations != null ? allocations.getGroups() : new advisor.KeyedItemList<>();
        }

        /** The defaults of the allocation presets. */
        public AllocationDefaults getDefaults() {
            AllocationParams params = allocations != null ? allocations.presets().allocationParams() : null;
            return new AllocationDefaults(params != null && params.isProportionalAllocation());
        }
    }

    /** Defaults of new allocations. */
    public static class AllocationDefaults {
        private final Value<Boolean> proportional;

        AllocationDefaults(boolean proportional) {
            this.proportional = new Value<>(proportional);
        }

        /** Whether new allocations are proportional. */
        public Value<Boolean> getProportional() {
            return proportional;
        }
    }

    /** One settings value. */
    public static class Value<T> {
        private final T value;

        public Value(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /** Feature switches, kept by the session. */
    public class Features {
        public boolean isProportionalProfiles() {
            return isOn("proportionalProfiles");
        }

        public boolean isBalanceLookupDisabled() {
            return isOn("balanceLookupDisabled");
        }

        public boolean isAccountAsClearing() {
            return isOn("accountAsClearing");
        }

        public boolean isProfilesEnabled() {
            return getSession().isUseProfiles();
        }
    }

    /** The accounts of the user: investment, primary, model and group accounts and their states. */
    public class AccountManager {
        private final Map<String, FixAccount> accounts = new ConcurrentHashMap<>();
        private volatile AccountSpec investAccount = AccountSpec.EMPTY;
        private volatile AccountSpec primary = AccountSpec.EMPTY;
        private volatile String defaultAction = "";
        private volatile String modelAccount = "";
        private volatile String groupAccount = "";

        public AccountSpec getInvestAccount() {
            return investAccount;
        }

        public void setInvestAccount(AccountSpec account) {
            this.investAccount = account == null ? AccountSpec.EMPTY : account;
        }

        /** The action orders of the invest account take unless they name one. */
        public String getDefaultAction() {
            return defaultAction;
        }

        public void setDefaultAction(String action) {
            this.defaultAction = action == null ? "" : action;
        }

        /**
         * Asks for the balance state of the account; the future completes from the account's
         * known state.
         */
        public CompletableFuture<BalanceState> requestBalance(AccountSpec account, String action) {
            FixAccount known = account == null ? null : findAccount(account.getAccount());
            CompletableFuture<BalanceState> result = new CompletableFuture<>();
            result.complete(known == null ? BalanceState.values()[0] : known.getBalanceState());
            return result;
        }

        /** True for an account the user manages (one of the session's accounts). */
        public boolean isManaged(String account) {
            return account != null && (accounts.containsKey(account)
                || getSession().getAccounts() != null && getSession().getAccounts().contains(account));
        }

        public AccountSpec getPrimary() {
            return primary;
        }

        public void setPrimary(AccountSpec primary) {
            this.primary = primary == null ? AccountSpec.EMPTY : primary;
        }

        public boolean isRuleGroupEnabled() {
            return isOn("ruleGroups");
        }

        public boolean isStatusCheckEnabled() {
            return isOn("accountStatusCheck");
        }

        public boolean isAwayByDefault() {
            return isOn("awayByDefault");
        }

        /** The account known by the code; null when none. */
        public FixAccount findAccount(String code) {
            return code == null ? null : accounts.get(code);
        }

        public void putAccount(FixAccount account) {
            accounts.put(account.getCode(), account);
        }

        public String getModelAccount() {
            return modelAccount;
        }

        public void setModelAccount(String account) {
            this.modelAccount = account == null ? "" : account;
        }

        public String getGroupAccount() {
            return groupAccount;
        }

        public void setGroupAccount(String account) {
            this.groupAccount = account == null ? "" : account;
        }
    }

    /** The regulatory region the user trades under. */
    public static class Region {
        private volatile String name = "";
        private volatile boolean active;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        /** True for a region other than the default one. */
        public boolean isNonDefault() {
            return !name.isEmpty();
        }
    }

    /** Clearing rules of symbols per exchange and currency. */
    public static class ExchangeRules {
        private final Map<String, ExchangeRule> rules = new ConcurrentHashMap<>();

        private static String key(String symbol, String exchange, String currency) {
            return symbol + '|' + exchange + '|' + currency;
        }

        /** The rule of the symbol on the exchange; a rule that needs no clearing when none is kept. */
        public ExchangeRule lookup(String symbol, String exchange, String currency) {
            ExchangeRule rule = rules.get(key(symbol, exchange, currency));
            return rule != null ? rule : new ExchangeRule(false);
        }

        public void put(String symbol, String exchange, String currency, boolean requiresClearing) {
            rules.put(key(symbol, exchange, currency), new ExchangeRule(requiresClearing));
        }
    }

    /** Whether orders for a symbol on an exchange must name a clearing. */
    public static class ExchangeRule {
        private final boolean requiresClearing;

        public ExchangeRule(boolean requiresClearing) {
            this.requiresClearing = requiresClearing;
        }

        public boolean requiresClearing() {
            return requiresClearing;
        }
    }

    /** Trading switches, kept by the session. */
    public class TradingSettings {
        public boolean isOptionsRestricted() {
            return isOn("optionsRestricted");
        }

        public boolean isModelsEnabled() {
            return isOn("models");
        }

        public boolean isModelsAllowed() {
            return getSession().isVendorModelEnabled();
        }
    }

    /** Contracts of the session by key. */
    public class Contracts {
        /** The contract of the key: a conid, else a contract key known to the registry. */
        public Contract find(String key) {
            Contract2 found = null;
            if (key != null && key.matches("\\d+")) {
                found = getSession().getContractRegistry().find(Integer.parseInt(key));
            }
            return found;
        }
    }
}
