package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;

/**
 * The account configuration of a session: the configured account, the account codes it covers
 * and an entry per account with the parent account it may trade under. The last one completed is
 * the one the static account checks read.
 */
public class AccountAdditionInfo {
    private static volatile AccountAdditionInfo current;

    private final ClientContext context;
    private final IConfig config;
    private final Map<String, AccountEntry> accounts = new LinkedHashMap<>();
    private volatile String detail;
    private volatile String note;
    private volatile boolean complete;

    /** No configuration: no accounts, not enabled. */
    public AccountAdditionInfo() {
        this(null, null);
    }

    public AccountAdditionInfo(ClientContext context, IConfig config) {
        this.context = context;
        this.config = config;
        if (config != null) {
            if (jutils.StringUtils.isNotEmpty(config.getName())) {
                put(new AccountEntry(context, config));
            }
            for (String id : config.getFlags() == null ? Collections.<String>emptySet() : config.getFlags()) {
                if (!accounts.containsKey(key(id))) {
                    put(AccountEntry.build(id, config.getTag()));
                }
            }
            String parent = config.getTag();
            if (jutils.StringUtils.isNotEmpty(parent) && !accounts.containsKey(key(parent))) {
                put(AccountEntry.build(parent, null));
            }
        }
    }

    /**
     * The session's entry of the account when the account is listed here; null for an account
     * that is not listed or without a session.
     */
    public ContractInfo2 getContractInfo(String account) {
        if (context == null || account == null || !accounts.containsKey(key(account))) {
            return null;
        }
        return context.getContractInfo(account);
    }

    /** The session's entries of the listed accounts, by account, in listing order; empty without a session. */
    public Map<String, ContractInfo2> getContracts() {
        Map<String, ContractInfo2> contracts = new LinkedHashMap<>();
        if (context == null) {
            return contracts;
        }
        for (AccountEntry entry : accounts.values()) {
            contracts.put(entry.getAccount(), context.getContractInfo(entry.getAccount()));
        }
        return contracts;
    }

    private void put(AccountEntry entry) {
        accounts.put(key(entry.getAccount()), entry);
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toUpperCase();
    }

    /** The configured account key; empty without a configuration. */
    public String getName() {
        return config == null || config.getName() == null ? "" : config.getName();
    }

    /** The configured account (getName()) as the default one; null without a configuration. */
    public String getDefaultAccount() {
        String name = getName();
        return name.isEmpty() ? null : name;
    }

    public IConfig getConfig() {
        return config;
    }

    public ClientContext getContext() {
        return context;
    }

    /** The entry of the account, or null when the configuration does not list it. */
    public AccountEntry findAccount(String account) {
        return account == null ? null : accounts.get(key(account));
    }

    /** The account as the configuration lists it (its configured spelling); the text unchanged when not listed. */
    public String withInfo(String account) {
        AccountEntry entry = findAccount(account);
        return entry == null || entry.getAccount().isEmpty() ? account : entry.getAccount();
    }

    public Set<String> getAccounts() {
        Set<String> names = new LinkedHashSet<>();
        for (AccountEntry entry : accounts.values()) {
            names.add(entry.getAccount());
        }
        return names;
    }

    /** The configured accounts, in order, as account entries of the account lists. */
    public java.util.List<feature.configure.AccountSpec2> accounts() {
        java.util.List<feature.configure.AccountSpec2> list = new java.util.ArrayList<>();
        for (String account : getAccounts()) {
            if (account != null && !account.isEmpty()) {
                list.add(feature.configure.AccountSpec2.forAccount(account));
            }
        }
        return list;
    }

    /**
     * The balances the session's balance service holds for the configured accounts, by account;
     * accounts without a balance yet are left out.
     */
    public Map<String, jalrotor.AccountBalance> balances() {
        Map<String, jalrotor.AccountBalance> balances = new LinkedHashMap<>();
        if (context == null || context.balanceService() == null) {
            return balances;
        }
        for (String account : getAccounts()) {
            jalrotor.AccountBalance balance = account == null ? null : context.balanceService().getBalance(account);
            if (balance != null) {
                balances.put(account, balance);
            }
        }
        return balances;
    }

    /** The configured account codes, in order. */
    public java.util.List<String> getAccountCodes() {
        return new java.util.ArrayList<>(getAccounts());
    }

    public boolean isEnabled() {
        return config != null && config.isEnabled();
    }

    /** Logon field listing the extra times in force the account may use, separated by ';'. */
    public static final int TAG_ACCOUNT_TIFS = 6871;

    /** Whether the account may use the TMBR time in force: the logon lists it among the account's times in force. */
    public boolean isTmbrSupported() {
        ClientAccount kind = config == null ? null : config.getKind();
        return kind != null && ClientAccount.split(kind.getString(TAG_ACCOUNT_TIFS)).contains("TMBR");
    }

    private volatile boolean segregated;

    /** Marks whether the configured account keeps segregated balances, which add to its cash balance. */
    public void setSegregated(boolean segregated) {
        this.segregated = segregated;
    }

    /** Whether the configuration marks its account as keeping segregated balances; false without one. */
    public static boolean isSegregated(AccountAdditionInfo info) {
        return info != null && info.segregated;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isComplete() {
        return complete;
    }

    /** Resolves every entry and makes this the configuration the static checks read. */
    public void complete() {
        for (AccountEntry entry : accounts.values()) {
            entry.init();
        }
        complete = true;
        if (config != null) {
            current = this;
        }
    }

    /** The configuration completed last, or null before any logon. */
    public static AccountAdditionInfo getCurrent() {
        return current;
    }

    /** The ids of a comma- or semicolon-separated list, in order; empty for null. */
    public static Set<String> parseIds(String ids) {
        Set<String> set = new LinkedHashSet<>();
        if (ids != null) {
            for (String id : ids.split("[,;]")) {
                String t = id.trim();
                if (!t.isEmpty()) {
                    set.add(t);
                }
            }
        }
        return set;
    }

    public static Set<String> toSet(String ids) {
        return parseIds(ids);
    }

    /** True when the spec names an account and the contract is not bound to another account. */
    public static boolean matches(AccountSpec spec, Contract2 contract) {
        if (!AccountSpec.isSet(spec)) {
            return false;
        }
        String account = contract == null ? null : contract.getAccount();
        return account == null || account.isEmpty() || account.equalsIgnoreCase(spec.getAccountId());
    }

    /** True for a null or blank account. */
    /** True for the status of an open account; null counts as open. */
    /** The account type is one of a bond account. */
    public static boolean isBond(String accountType) {
        return accountType != null && accountType.toUpperCase(java.util.Locale.ROOT).contains("BOND");
    }

    public static boolean isActive(String status) {
        return status == null || ContractInfo2.ACTIVE.equals(status);
    }

    /** An advisor's master account or the All aggregate. */
    public static boolean isSpecialAccount(String account) { return jalrotor.AccountNames.isSpecialAccount(account); }

    /** Accounts kept out of the advisor's account tables: blank ids and special accounts. */
    public static boolean isExcluded(String account) { return isBlank(account) || isSpecialAccount(account); }

    public static boolean isBlank(String account) {
        return account == null || account.trim().isEmpty();
    }

    /** True for a value that is set (not null or blank). */
    public static boolean hasValue(String value) {
        return !isBlank(value);
    }

    /** True when the two account keys name the same account, whatever their case. */
    public static boolean sameKey(String a, String b) {
        return key(a).equals(key(b));
    }

    /** True for the name that stands for all accounts. */
    public static boolean isAllAccounts(String name) {
        return name != null && AccountSpec.ALL_NAME.equalsIgnoreCase(name.trim());
    }

    /** The spec of a single account. */
    public static AccountSpec specFor(String account) {
        return isBlank(account) ? AccountSpec.EMPTY : new AccountSpec(account.trim());
    }

    /** True when the current configuration lists the account. */
    public static boolean isKnownKey(String account) {
        AccountAdditionInfo info = current;
        return info != null && info.findAccount(account) != null;
    }

    public static boolean hasInfo(String account) {
        return isKnownKey(account);
    }

    public static boolean isAccount(String name) {
        return isKnownKey(name);
    }

    /** True for an account that needs no description: none, all accounts, or the master account. */
    public static boolean isExempt(String account) {
        return isBlank(account) || isAllAccounts(account) || isMasterAccount(account);
    }

    /** True for the account the current configuration is keyed by. */
    public static boolean isMasterAccount(String name) {
        AccountAdditionInfo info = current;
        return info != null && !isBlank(name) && sameKey(info.getName(), name);
    }

    /** True for an account code: letters and digits, starting with a letter. */
    public static boolean isValidAccount(String code) {
        return code != null && code.matches("[A-Za-z][A-Za-z0-9]*");
    }

    /** True for a group or profile name: not blank and free of the list separators. */
    public static boolean isValidName(String name) {
        return !isBlank(name) && name.indexOf(',') < 0 && name.indexOf(';') < 0 && name.indexOf('=') < 0;
    }

    /** True when the account name holds the wildcards '*' or '?'. */
    public static boolean isPattern(String name) {
        return name != null && (name.indexOf('*') >= 0 || name.indexOf('?') >= 0);
    }

    /** Matches the text against a pattern where '*' stands for any run and '?' for one character. */
    public static boolean matches(String pattern, String text) {
        if (pattern == null || text == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return text.matches("(?i)" + regex);
    }

    /** True when the current configuration lists the account under the group as its parent. */
    public static boolean contains(String account, String group) {
        AccountAdditionInfo info = current;
        AccountEntry entry = info == null ? null : info.findAccount(account);
        return entry != null && group != null && group.equalsIgnoreCase(entry.getParentAccount());
    }

    /** True when the current configuration knows the account of the spec and is enabled. */
    public static boolean supportsPartialExercise(AccountSpec spec) {
        AccountAdditionInfo info = current;
        return info != null && info.isEnabled() && spec != null && info.findAccount(spec.getAccountId()) != null;
    }

    /** The account name, followed by the spec's display name when that differs. */
    public static String format(String accountName, AccountSpec spec) {
        String name = accountName == null ? "" : accountName;
        String display = spec == null ? null : AccountSpec.displayName(spec);
        if (display == null || display.isEmpty() || display.equals(name)) {
            return name;
        }
        return name.isEmpty() ? display : name + " (" + display + ")";
    }

    /** A group name with '%', blanks and the list separators escaped as %XX. */
    public static String encodeName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            if (c == '%' || c == ' ' || c == ',' || c == ';' || c == '=') {
                sb.append('%').append(String.format("%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reverses encodeName; malformed escapes stay as they are. */
    public static String decodeName(String name) {
        if (name == null || name.indexOf('%') < 0) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '%' && i + 2 < name.length()) {
                try {
                    sb.append((char) Integer.parseInt(name.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
