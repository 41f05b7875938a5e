package jalrotor.def;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import jclient.ClientContext;

/**
 * Names what orders, positions and balances belong to: one account, an account's model, an
 * allocation group or profile, or all accounts. An account id is a code of capital letters and
 * digits; any other name is a group or, once the server reported it as such, a profile.
 */
public class AccountSpec implements Comparable<AccountSpec>, Serializable {
    private static final long serialVersionUID = 1L;

    /** What a spec stands for. */
    public enum Type {
        NONE, ACCOUNT, GROUP, PROFILE, ALL, DEFAULT;

        /** Stands for several accounts. */
        public boolean isGroup() { return this == GROUP || this == PROFILE || this == ALL; }

        /** Stands for no account the server knows: none, or the default one. */
        public boolean isVirtual() { return this == NONE || this == DEFAULT; }
    }

    /** The model every account has: positions not assigned to another model. */
    public static final String CORE_MODEL = "Core";
    /** Separates the account from the model in a key. */
    public static final char MODEL_SEPARATOR = '/';
    public static final String ALL_NAME = "All";
    public static final String DEFAULT_NAME = "Default";

    public static final AccountSpec EMPTY = new AccountSpec("", null, Type.NONE);
    public static final AccountSpec NONE = EMPTY;
    public static final AccountSpec UNSPECIFIED = EMPTY;
    public static final AccountSpec ALL = new AccountSpec(ALL_NAME, null, Type.ALL);
    public static final AccountSpec AGGREGATE = ALL;
    public static final AccountSpec TOTAL = ALL;
    /** The session's default account, whichever it is at the time of use. */
    public static final AccountSpec DEFAULT = new AccountSpec(DEFAULT_NAME, null, Type.DEFAULT);
    public static final AccountSpec DEFAULT_SPEC = DEFAULT;
    /** The advisor's alternate allocation, used in place of the default one where the order allows it. */
    public static final AccountSpec ALTERNATE = new AccountSpec("Alternate", null, Type.DEFAULT);
    public static final AccountSpec DEFAULT_GROUP = ALL;
    /** Account/model pairs a model scope starts from: the default account's core model, or all accounts' core model. */
    public static final AccountSpec DEFAULT_PAIR = new AccountSpec(DEFAULT_NAME, CORE_MODEL, Type.DEFAULT);
    public static final AccountSpec EXTENDED_PAIR = new AccountSpec(ALL_NAME, CORE_MODEL, Type.ALL);
    public static final Type DEFAULT_TYPE = Type.ACCOUNT;

    /** Capital letters, then digits, then optionally a capital letter suffix. */
    private static final Pattern ACCOUNT_CODE = Pattern.compile("[A-Z]{1,3}\\d+[A-Z]?");
    /** Names the server reported as allocation profiles. */
    private static final Set<String> PROFILES = ConcurrentHashMap.newKeySet();
    /** Account codes the server marked as restricted from trading. */
    private static final Set<String> RESTRICTED = ConcurrentHashMap.newKeySet();
    /** Accounts and models the user chose not to show. */
    private static final Set<String> HIDDEN = ConcurrentHashMap.newKeySet();
    /** Keys of models made here and not yet saved on the server. */
    private static final Set<String> DRAFTS = ConcurrentHashMap.newKeySet();
    /** The names the user gave accounts, by account code. */
    private static final Map<String, String> ALIASES = new ConcurrentHashMap<>();
    /** The account type the server reported (CASH, MARGIN, ...), by account code. */
    private static final Map<String, String> ACCOUNT_TYPES = new ConcurrentHashMap<>();
    /** The currency each account's values are shown in, by account key. */
    private static final Map<String, String> DISPLAY_CURRENCIES = new ConcurrentHashMap<>();
    /** Clearing codes the server reported, by account. */
    private static final Map<String, String> CLEARING_CODES = new ConcurrentHashMap<>();
    /** Accounts whose trades may be cleared away at another broker. */
    private static final Set<String> AWAY_CLEARABLE = ConcurrentHashMap.newKeySet();
    /** Accounts whose liquidation values are shown in the portfolio grid. */
    private static final Set<String> SHOW_LIQUIDATION = ConcurrentHashMap.newKeySet();
    /** Default open/close codes the server reported, by account; only accounts listed take open/close. */
    private static final Map<String, Character> OPEN_CLOSE_DEFAULTS = new ConcurrentHashMap<>();

    // Non-null from the start, so the account panels of this package take their normal branch
    // (their loops visit every item); ToggleSectionPanel may replace it.
    private static volatile jutils.StringUtils[] flags = new jutils.StringUtils[5];

    private final String accountId;
    private final String modelName;
    private final Type type;
    private volatile AccountSpec parent;

    public static jutils.StringUtils[] getFlags() {
        return flags;
    }

    public static void setFlags(jutils.StringUtils[] newFlags) {
        flags = newFlags;
    }

    public AccountSpec(String accountId) {
        this(accountId, null);
    }

    public AccountSpec(String accountId, String modelName) {
        this(accountId, modelName, typeOf(accountId));
    }

    /** A copy of the spec: the same account, model and type. */
    public AccountSpec(AccountSpec other) {
        this(other.accountId, other.modelName, other.type);
    }

    private AccountSpec(String accountId, String modelName, Type type) {
        this.accountId = accountId == null ? "" : accountId.trim();
        this.modelName = modelName == null || modelName.trim().isEmpty() ? null : modelName.trim();
        this.type = type;
    }

    private static Type typeOf(String id) {
        String s = id == null ? "" : id.trim();
        if (s.isEmpty()) {
            return Type.NONE;
        }
        if (s.equalsIgnoreCase(ALL_NAME)) {
            return Type.ALL;
        }
        if (s.equals(DEFAULT_NAME)) {
            return Type.DEFAULT;
        }
        if (ACCOUNT_CODE.matcher(s).matches()) {
            return Type.ACCOUNT;
        }
        return PROFILES.contains(s) ? Type.PROFILE : Type.GROUP;
    }

    /** Records the allocation profile names the server reported; later specs of them are profiles. */
    public static void setProfiles(Collection<String> names) {
        PROFILES.clear();
        if (names != null) {
            PROFILES.addAll(names);
        }
    }

    /** Records the account codes the server marked as restricted from trading. */
    public static void setRestricted(Collection<String> accounts) {
        RESTRICTED.clear();
        if (accounts != null) {
            RESTRICTED.addAll(accounts);
        }
    }

    /** Marks a model (by key) as made here and not yet saved, or as saved. */
    public static void setDraft(String key, boolean draft) {
        if (draft) {
            DRAFTS.add(key);
        } else {
            DRAFTS.remove(key);
        }
    }

    /** True for a model made here that the server does not have yet. */
    public boolean isDraft() {
        return DRAFTS.contains(getKey());
    }

    /** Whether the account is invested in models of the session. */
    public boolean hasModels() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getModelRegistry() != null
                && !session.getModelRegistry().getModelNames(getAccountId()).isEmpty();
    }

    /** Whether the session holds the model data of the account. */
    public boolean isModelLoaded() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getBalanceService() != null
                && session.getBalanceService().getModelCache().hasModel(this);
    }

    /** Shows or hides an account or model (by key) in account lists. */
    public static void setHidden(String key, boolean hidden) {
        if (hidden) {
            HIDDEN.add(key);
        } else {
            HIDDEN.remove(key);
        }
    }

    /** Records the name the user gave an account; null or empty removes it. */
    public static void setAlias(String account, String alias) {
        if (alias == null || alias.trim().isEmpty()) {
            ALIASES.remove(account);
        } else {
            ALIASES.put(account, alias.trim());
        }
    }

    /** The currency the account's values are shown in; "BASE" for its base currency. */
    public static String displayCurrency(String key) {
        String currency = key == null ? null : DISPLAY_CURRENCIES.get(key);
        return currency != null ? currency : "BASE";
    }

    public static void setDisplayCurrency(String key, String currency) {
        if (currency == null) {
            DISPLAY_CURRENCIES.remove(key);
        } else {
            DISPLAY_CURRENCIES.put(key, currency);
        }
    }

    /** Records the clearing code the server reported for an account; null removes it. */
    public static void setClearingCode(String account, String code) {
        if (code == null) {
            CLEARING_CODES.remove(account);
        } else {
            CLEARING_CODES.put(account, code);
        }
    }

    /** Records whether the account's trades may be cleared away. */
    public static void setAwayClearable(String account, boolean on) {
        if (on) {
            AWAY_CLEARABLE.add(account);
        } else {
            AWAY_CLEARABLE.remove(account);
        }
    }

    /** Records the account type the server reported for an account. */
    public static void setAccountType(String account, String type) {
        if (type == null) {
            ACCOUNT_TYPES.remove(account);
        } else {
            ACCOUNT_TYPES.put(account, type);
        }
    }

    /** Records the account's default open/close code; null marks the account as taking none. */
    public static void setDefaultOpenClose(String account, Character code) {
        if (code == null) {
            OPEN_CLOSE_DEFAULTS.remove(account);
        } else {
            OPEN_CLOSE_DEFAULTS.put(account, code);
        }
    }

    /** Orders of the account carry an open/close code. */
    public static boolean allowsOpenClose(AccountSpec spec) {
        return spec != null && spec.accountId != null && OPEN_CLOSE_DEFAULTS.containsKey(spec.accountId);
    }

    /** The account's default open/close code, or UNSET when it has none. */
    public char defaultOpenClose() {
        Character c = accountId == null ? null : OPEN_CLOSE_DEFAULTS.get(accountId);
        return c != null ? c : jfix.OpenCloseFormat.UNSET;
    }

    // ---- parts

    public String getAccountId() {
        return accountId;
    }

    public String accountId() {
        return accountId;
    }

    public String getAccount() {
        return accountId;
    }

    public String getAccountCode() {
        return accountId;
    }

    public String getAccountName() {
        return accountId;
    }

    public String getCode() {
        return accountId;
    }

    public String code() {
        return accountId;
    }

    public String account() {
        return accountId;
    }

    public String id() {
        return accountId;
    }

    public String getAcctCode() {
        return accountId;
    }

    /** The name the user gave the account, or null. */
    public String getAlias() {
        return ALIASES.get(accountId);
    }

    /** The account's clearing code, or null when the server reported none. */
    public String getClearingCode() {
        return accountId == null ? null : CLEARING_CODES.get(accountId);
    }

    /** The account's trades may be cleared away at another broker. */
    public boolean awayClearable() {
        return accountId != null && AWAY_CLEARABLE.contains(accountId);
    }

    /** Records whether the account's liquidation values are shown in the portfolio grid. */
    public static void setShowLiquidation(String account, boolean on) {
        if (on) {
            SHOW_LIQUIDATION.add(account);
        } else {
            SHOW_LIQUIDATION.remove(account);
        }
    }

    /** The portfolio grid shows the account's liquidation values. */
    public boolean isShowLiquidation() {
        return accountId != null && SHOW_LIQUIDATION.contains(accountId);
    }

    public String getAccountType() {
        return ACCOUNT_TYPES.get(accountId);
    }

    public boolean hasAccountType() {
        return getAccountType() != null;
    }

    public boolean isCashAccount() {
        return "CASH".equalsIgnoreCase(getAccountType());
    }

    /** The account is still an application: the server reported its type as an applicant's. */
    public boolean isApplicant() {
        String t = getAccountType();
        return t != null && t.toUpperCase(Locale.ROOT).contains("APPLICANT");
    }

    /** The account trades crypto currencies: the server reported a crypto account type. */
    public boolean isCrypto() {
        String t = getAccountType();
        return t != null && t.toUpperCase(Locale.ROOT).contains("CRYPTO");
    }

    /** The account type the server reported for the account; null when none was. */
    public static String accountTypeOf(String account) {
        return account == null ? null : ACCOUNT_TYPES.get(account);
    }

    public boolean isMargin() {
        String t = getAccountType();
        return t != null && t.toUpperCase(Locale.ROOT).contains("MARGIN");
    }

    /** The advisor's account that manages this sub-account, or null. */
    public String getAdvisorCode() {
        AccountSpec p = parent;
        return p != null && p.isMasterAccount() ? p.accountId : null;
    }

    public boolean hasAdvisor() {
        return getAdvisorCode() != null;
    }

    public String getId() {
        return accountId;
    }

    /** The account or group name, without the model. */
    public String getName() {
        return accountId;
    }

    public String getGroupName() {
        return isGroup() ? accountId : null;
    }

    public String group() {
        return getGroupName();
    }

    public Type getType() {
        return type;
    }

    /** The model name, or null for a spec of the whole account. */
    public String getModel() {
        return modelName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelCode() {
        return modelName;
    }

    public String getModelId() {
        return modelName;
    }

    public String modelName() {
        return modelName;
    }

    public String modelCode() {
        return modelName;
    }

    /** The account and the model, as used to subscribe to and cache data of this spec. */
    public String getKey() {
        return modelName == null ? accountId : accountId + MODEL_SEPARATOR + modelName;
    }

    public String getIdentity() {
        return getKey();
    }

    /** The model first, then the account: keys one model's row per account. */
    public String getModelKey() {
        return modelName == null ? accountId : modelName + MODEL_SEPARATOR + accountId;
    }

    /** The account and the model as shown to the user. */
    public String getDisplayName() {
        if (type == Type.NONE) {
            return "";
        }
        return modelName == null ? accountId : accountId + " " + MODEL_SEPARATOR + " " + formatModel(modelName);
    }

    public String toDisplayString() {
        return getDisplayName();
    }

    /** The account as shown: with its model when withModel, followed by its alias when withAlias. */
    public String toDisplayString(boolean withModel, boolean withAlias) {
        String text = withModel ? toDisplayString() : getAccountId();
        String alias = getAlias();
        return withAlias && alias != null && !alias.isEmpty() ? text + " " + aliasLabel(alias) : text;
    }

    /** The spec itself, or for the session default the session's current account. */
    public AccountSpec resolve() {
        return resolve(this);
    }

    // ---- derived specs

    /** The whole account, without the model. */
    /** The spec of the whole account, without its model: account defaults are kept there. */
    public AccountSpec spec() {
        return toBase();
    }

    public AccountSpec toBase() {
        return modelName == null ? this : new AccountSpec(accountId, null, type);
    }

    public AccountSpec withoutModel() {
        return toBase();
    }

    public AccountSpec getBase() {
        return toBase();
    }

    public AccountSpec withCoreModel() {
        return new AccountSpec(accountId, CORE_MODEL, type);
    }

    /** The account this one is a sub-account of: the advisor's account, else the base account. */
    public AccountSpec getParent() {
        AccountSpec p = parent;
        return p != null ? p : toBase();
    }

    public AccountSpec parent() {
        return getParent();
    }

    /** The account that owns this one (the advisor's or master account it is a sub-account of); null when none. */
    public AccountSpec getOwner() {
        return parent;
    }

    public AccountSpec getParentAccount() {
        return getParent();
    }

    public AccountSpec getParentSpec() {
        return getParent();
    }

    public AccountSpec getMasterAccount() {
        return getParent();
    }

    /** The account id of the primary account: the parent's, else this spec's own. */
    public String getPrimaryAccountId() {
        return getParent().getAccountId();
    }

    /** The currency the account is shown in; null while none was set. */
    public String getCurrencyCode() {
        return DISPLAY_CURRENCIES.get(getKey());
    }

    /** The whole account positions and profit are counted for, across its models. */
    public AccountSpec getGlobalAccount() {
        return toBase();
    }

    /** The same spec with the account code in capitals, as the server names accounts. */
    public AccountSpec normalize() {
        if (type != Type.ACCOUNT && typeOf(accountId.toUpperCase(Locale.ROOT)) != Type.ACCOUNT) {
            return this;
        }
        AccountSpec n = new AccountSpec(accountId.toUpperCase(Locale.ROOT), modelName, Type.ACCOUNT);
        n.parent = parent;
        return n;
    }

    public void setParent(AccountSpec parent) {
        this.parent = parent == this ? null : parent;
    }

    // ---- kinds

    public boolean isEmpty() {
        return type == Type.NONE;
    }

    public boolean isValid() {
        return type != Type.NONE;
    }

    public boolean isAccount() {
        return type == Type.ACCOUNT;
    }

    /** A single account, with or without a model. */
    public boolean isSpecific() {
        return type == Type.ACCOUNT;
    }

    public boolean isIndividual() {
        return type == Type.ACCOUNT && modelName == null;
    }

    public boolean isSingleAccount() {
        return type == Type.ACCOUNT;
    }

    /** A single account holds cash balances of its own; groups, all accounts and unset specs do not. */
    public boolean hasCashBalances() {
        return type == Type.ACCOUNT;
    }

    /** An account of its own: neither a group (or profile) nor a sub-account of another account. */
    public boolean isStandalone() {
        return isValid() && !isAllocation() && !isSubAccount();
    }

    /** An allocation group or all accounts: orders are split among several accounts. */
    public boolean isGroup() {
        return type == Type.GROUP || type == Type.ALL;
    }

    public boolean isGroupAccount() {
        return isGroup();
    }

    /** An allocation group or profile: orders for it are allocated among its accounts. */
    public boolean isAllocationGroup() {
        return isAllocation();
    }

    public boolean isProfile() {
        return type == Type.PROFILE;
    }

    public boolean isAllocation() {
        return isGroup() || isProfile();
    }

    /** The advisor group the spec names; null for other accounts or a group the session does not know. */
    public jfa.groups.Group getGroup() {
        return isGroup() ? jclient.ClientContext.getInstance().allocations().getGroup(accountId) : null;
    }

    /** Whether the account code names a group or profile. */
    public static boolean isAllocation(String code) {
        return code != null && !code.isEmpty() && new AccountSpec(code).isAllocation();
    }

    public boolean isAllocationAccount() { return isAllocation(); }
    /** A change type (an allocation method such as PctChange) applies to orders for a group. */
    public boolean allowsChangeType() { return isGroup(); }
    /** A group or profile opens in tables into the accounts it allocates to. */
    public boolean isExpandable() { return isAllocation(); }
    public boolean hasAllocation() { return isAllocation(); }
    /** Orders for the account need the user's trading permission for it. */
    public boolean requiresPermission() { return isRestricted(); }

    public boolean isAll() {
        return type == Type.ALL;
    }

    /** Stands for all the groups, i.e. all accounts. */
    public boolean isAllGroups() {
        return isAll();
    }

    /** Stands for a group of accounts rather than one account. */
    public boolean isGroupSpec() {
        return isGroup();
    }

    /** The advisor's alternate allocation. */
    public boolean isAlternate() {
        return this == ALTERNATE || (type == Type.DEFAULT && ALTERNATE.accountId.equals(accountId));
    }

    public boolean isAllAccounts() {
        return type == Type.ALL;
    }

    public boolean isAggregate() {
        return type == Type.ALL;
    }

    public boolean isMultiAccount() {
        return isAllocation();
    }

    /** Whether the spec stands for several accounts; false for null. */
    public static boolean isMultiAccount(AccountSpec spec) {
        return spec != null && spec.isMultiAccount();
    }

    public boolean isDefault() {
        return type == Type.DEFAULT;
    }

    /** Names a concrete account, group or profile rather than the session default or nothing. */
    public boolean isResolved() {
        return type != Type.NONE && type != Type.DEFAULT;
    }

    public boolean isSpecified() {
        return isResolved();
    }

    public boolean isActive() {
        return isResolved();
    }

    public boolean isInactive() {
        return !isResolved();
    }

    /** The session default or nothing: stands in until a real account is chosen. */
    public boolean isPlaceholder() {
        return !isResolved();
    }

    public boolean isWildcard() {
        return isAll();
    }

    public boolean isCombined() {
        return isAll();
    }

    public boolean hasAccount() {
        return !isEmpty();
    }

    public boolean isSupported() {
        return isValid();
    }

    /** Positions and profit are tracked per single account, not for groups or all accounts. */
    public boolean isTracked() {
        return isAccount();
    }

    public boolean isRestricted() {
        return RESTRICTED.contains(accountId);
    }

    /** A valid account that is not restricted, so orders may be placed for it. */
    public boolean hasTradingPermission() {
        return isValid(this) && !isRestricted();
    }

    /** Same as hasTradingPermission. */
    public boolean isPermitted() {
        return hasTradingPermission();
    }

    /** Whether the spec is set and stands for all accounts. */
    public static boolean isAllAccounts(AccountSpec spec) {
        return spec != null && spec.isAllAccounts();
    }

    /**
     * Whether orders may be sent for the account: it has trading permission and is neither a
     * draft model the server does not know yet nor a still-pending application.
     */
    public boolean isTradingEnabled() {
        return hasTradingPermission() && !isDraft() && !isApplicant();
    }

    public boolean isHidden() {
        return HIDDEN.contains(getKey());
    }

    /** Groups and all accounts are not divided into models. */
    public boolean excludesModels() {
        return isAllocation();
    }

    public boolean isBaseOrGroup() {
        return isBase() || isGroup();
    }

    public boolean isGlobal() {
        return isBase();
    }

    public boolean isSingle() {
        return isIndividual();
    }

    public boolean isSingleLevel() {
        return modelName == null;
    }

    public boolean isModelSpec() {
        return hasModel();
    }

    public boolean isSegmented() {
        return hasModel();
    }

    public boolean hasModel() {
        return modelName != null;
    }

    public boolean isModel() {
        return modelName != null;
    }

    public boolean isCoreModel() {
        return CORE_MODEL.equalsIgnoreCase(modelName);
    }

    public boolean isBase() {
        return modelName == null;
    }

    public boolean isSubAccount() {
        return parent != null;
    }

    /** An advisor's or master account: the code starts with F (D for demo accounts before it). */
    public boolean isMasterAccount() {
        return type == Type.ACCOUNT && (accountId.startsWith("F") || accountId.startsWith("DF"));
    }

    public boolean isAdvisorAccount() {
        return isMasterAccount();
    }

    public boolean isMaster() {
        return isMasterAccount();
    }

    /** A demo or paper trading account. */
    public boolean isVirtual() {
        return type == Type.ACCOUNT && accountId.startsWith("D");
    }

    public boolean isInstitutional() {
        return type == Type.ACCOUNT && (accountId.startsWith("I") || accountId.startsWith("DI"));
    }

    // ---- helpers for specs or plain account strings that may be null

    /** Whether the spec stands for several accounts at once (a group, a profile or all), whose positions are summed. */
    public static boolean isAggregated(AccountSpec spec) {
        return spec != null && spec.getType() != null && spec.getType().isGroup();
    }

    public static boolean isEmpty(AccountSpec spec) {
        return spec == null || spec.isEmpty();
    }

    public static boolean isEmpty(String account) {
        return account == null || account.trim().isEmpty();
    }

    public static boolean isNull(AccountSpec spec) {
        return isEmpty(spec);
    }

    public static boolean isNull(String account) {
        return isEmpty(account);
    }

    public static boolean isBlank(AccountSpec spec) {
        return isEmpty(spec);
    }

    public static boolean isBlank(String account) {
        return isEmpty(account);
    }

    public static boolean isUndefined(AccountSpec spec) {
        return spec == null || !spec.isResolved();
    }

    public static boolean isUnset(AccountSpec spec) {
        return isUndefined(spec);
    }

    public static boolean isUnknown(AccountSpec spec) {
        return isUndefined(spec);
    }

    public static boolean isPlaceholder(AccountSpec spec) {
        return spec == null || spec.isPlaceholder();
    }

    public static boolean isPlaceholder(String account) {
        return isEmpty(account) || DEFAULT_NAME.equals(account);
    }

    public static boolean isSubaccount(AccountSpec spec) {
        return spec != null && spec.isSubAccount();
    }

    /** The account is one of the session's own accounts. */
    public boolean isOwnedBy(ClientContext session) {
        return session != null && session.getAccounts().contains(accountId);
    }

    public static boolean isRestricted(AccountSpec spec) {
        return spec != null && spec.isRestricted();
    }

    public static boolean isUnrestricted(AccountSpec spec) {
        return spec != null && !spec.isRestricted();
    }

    /** Orders may go to the account: a real one, not restricted. */
    public static boolean isEligible(AccountSpec spec) {
        return isValid(spec) && spec.isResolved() && !spec.isRestricted();
    }

    /** Orders may go to this account. */
    public boolean isEligible() {
        return isEligible(this);
    }

    /** The spec standing for all accounts combined. */
    public static AccountSpec combined() {
        return ALL;
    }

    public static String describe(String account) {
        return toDisplayName(account);
    }

    public static boolean isValid(AccountSpec spec) {
        return spec != null && spec.isValid();
    }

    public static boolean isGroup(AccountSpec spec) {
        return spec != null && spec.isGroup();
    }

    public static boolean isGroup(String account) {
        return !isEmpty(account) && new AccountSpec(account).isGroup();
    }

    public static boolean isFaAccount(AccountSpec spec) {
        return spec != null && (spec.isAllocation() || spec.isMasterAccount());
    }

    public static boolean isFaAccount(String account) {
        return !isEmpty(account) && isFaAccount(new AccountSpec(account));
    }

    /** The spec of an account name; an empty name gives {@link #EMPTY}. */
    public static AccountSpec resolve(String account) {
        return isEmpty(account) ? EMPTY : new AccountSpec(account);
    }

    /** The spec itself, or for the session default the session's current account. */
    public static AccountSpec resolve(AccountSpec spec) {
        if (spec == null) {
            return EMPTY;
        }
        return spec.isDefault() ? currentAccount(null) : spec;
    }

    /** The spec of an account name; an empty name gives the session's current account when asked. */
    public static AccountSpec resolve(ClientContext session, String account, boolean useCurrent) {
        if (isEmpty(account) || DEFAULT_NAME.equals(account)) {
            return useCurrent ? currentAccount(session) : EMPTY;
        }
        return new AccountSpec(account);
    }

    public static AccountSpec resolve(ClientContext session, AccountSpec spec, boolean useCurrent) {
        if (isEmpty(spec) || spec.isDefault()) {
            return useCurrent ? currentAccount(session) : EMPTY;
        }
        return spec;
    }

    /** The account the session works with now; EMPTY before a login. */
    private static AccountSpec currentAccount(ClientContext session) {
        ClientContext c = session != null ? session : ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        return c == null ? EMPTY : resolve(c.getAccount());
    }

    public static String toDisplayName(AccountSpec spec) {
        return spec == null ? "" : spec.getDisplayName();
    }

    public static String toDisplayName(String account) {
        return toDisplayName(resolve(account));
    }

    public static String displayName(String account) {
        return toDisplayName(account);
    }

    public static String displayName(AccountSpec spec) {
        return toDisplayName(spec);
    }

    /** A model name as shown: empty for none. */
    public static String formatModel(String model) {
        return model == null ? "" : model.trim();
    }

    /** A group name as shown: all accounts by their label, others as they are. */
    public static String formatGroup(String group) {
        if (group == null) {
            return "";
        }
        return group.trim().equalsIgnoreCase(ALL_NAME) ? ALL_NAME : group.trim();
    }

    /** Orders all accounts first, then accounts, then groups and profiles, each by name. */
    public static String sortKey(String account) {
        return sortKey(resolve(account));
    }

    public static String sortKey(AccountSpec spec) {
        if (spec == null) {
            spec = EMPTY;
        }
        int rank = spec.isAll() ? 0 : spec.isAccount() ? 1 : spec.isEmpty() ? 3 : 2;
        return rank + spec.getKey().toUpperCase(Locale.ROOT);
    }

    @Override
    public int compareTo(AccountSpec o) {
        return sortKey(this).compareTo(sortKey(o));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountSpec)) {
            return false;
        }
        AccountSpec s = (AccountSpec) o;
        return type == s.type && accountId.equals(s.accountId)
                && (modelName == null ? s.modelName == null : modelName.equalsIgnoreCase(s.modelName));
    }

    @Override
    public int hashCode() {
        return accountId.hashCode() * 31 + (modelName == null ? 0 : modelName.toLowerCase(Locale.ROOT).hashCode());
    }

    @Override
    public String toString() {
        return getKey();
    }

    // ---- what the server reported the account may do, kept by account code

    /** Capabilities and traits of accounts the server reported (forward, oms, ...), by account code. */
    private static final Map<String, Set<String>> ACCOUNT_FLAGS = new ConcurrentHashMap<>();

    /** Records that the server reported the trait for the account, or that it no longer has it. */
    public static void setAccountFlag(String account, String flag, boolean on) {
        if (account == null || flag == null) {
            return;
        }
        if (on) {
            ACCOUNT_FLAGS.computeIfAbsent(account, a -> ConcurrentHashMap.newKeySet()).add(flag);
        } else {
            Set<String> set = ACCOUNT_FLAGS.get(account);
            if (set != null) {
                set.remove(flag);
            }
        }
    }

    private boolean flag(String name) {
        Set<String> set = ACCOUNT_FLAGS.get(accountId);
        return set != null && set.contains(name);
    }

    public boolean allowsDerivatives() { return flag("derivatives"); }
    public boolean hasExercisePermission() { return flag("exercise"); }
    /** Whether the server reported that an exposure fee is charged to the account. */
    public boolean hasExposureFee() { return flag("exposureFee"); }
    public boolean isPartialExerciseAllowed() { return flag("partialExercise"); }
    public boolean hasFlag() { return ACCOUNT_FLAGS.containsKey(accountId) && !ACCOUNT_FLAGS.get(accountId).isEmpty(); }
    public boolean hidesRating() { return flag("hideRating"); }
    public boolean isDetached() { return flag("detached"); }
    public boolean isDisabled() { return flag("disabled"); }
    /** A demo account, as the server marked it. */
    public boolean isDemo() { return flag("demo"); }

    /** The text an account alias shows as: the alias in quotes. */
    public static String aliasLabel(String alias) { return alias == null ? "" : "\"" + alias + "\""; }
    /** Rows of the account can be opened to show its member accounts: allocations, or as the server marked it. */
    public boolean allowsDrillDown() { return isAllocation() || flag("drillDown"); }
    public boolean isFamilyGroup() { return isGroup() && flag("family"); }
    public boolean isForwardEnabled() { return flag("forward"); }
    public boolean isFractionalEnabled() { return flag("fractional"); }
    public boolean isLedgerBased() { return flag("ledger"); }
    public boolean isManaged() { return parent != null || flag("managed"); }
    public boolean isMergeable() { return !flag("noMerge"); }
    public boolean isOmsAccount() { return flag("oms"); }
    public boolean isPending() { return flag("pending"); }
    public boolean isPrimary() { return flag("primary"); }
    public boolean isSelected() { return flag("selected"); }
    public boolean isSplit() { return flag("split"); }
    public boolean isStaticModel() { return isModel() && flag("staticModel:" + modelName); }
    public boolean isTargetRestricted() { return flag("targetRestricted"); }
    public boolean isUnrealized() { return flag("unrealized"); }
    public boolean needsCashBalance() { return flag("cashBalance"); }
    public boolean showsDescription() { return flag("description"); }
    public boolean skipsTransfers() { return flag("noTransfers"); }
    public boolean supportsPairs() { return flag("pairs"); }
    /** The server reported the account as linked to another, or as an omnibus account. */
    public boolean isLinked() { return flag("linked"); }
    public boolean isOmnibus() { return flag("omnibus"); }

    /** Null-safe forms of isManaged and isInstitutional. */
    public static boolean isManaged(AccountSpec spec) { return spec != null && spec.isManaged(); }
    public static boolean isInstitutional(AccountSpec spec) { return spec != null && spec.isInstitutional(); }

    /** The server reported the account as cleared by the house, an away firm, or a PTA. */
    public boolean isIbCleared() { return flag("ibCleared"); }
    public boolean isAwayCleared() { return flag("awayCleared"); }
    public boolean isPtaCleared() { return flag("ptaCleared"); }
    /** Whether the text has the form of an account code. */
    public static boolean matches(String code) {
        return code != null && ACCOUNT_CODE.matcher(code.trim()).matches();
    }

    public boolean isHierarchical() { return parent != null || hasModel(); }

    public static boolean isBackoutAccount(AccountSpec spec) { return spec != null && spec.flag("backout"); }
    public static boolean isComboAccount(AccountSpec spec) { return spec != null && spec.flag("combo"); }
    public static boolean isMidnightAccount(AccountSpec spec) { return spec != null && spec.flag("midnight"); }
    public static boolean supportsDailyPnl(AccountSpec spec) { return spec != null && spec.isTracked() && !spec.flag("noDailyPnl"); }

    /**
     * The account's daily PnL: the sum of the daily PnL its positions' trackers last calculated
     * (combo positions counted inside their combos); NaN while the account has no summary or no
     * tracker has a value yet.
     */
    public double dailyPnl() {
        ClientContext ctx = ClientContext.instance();
        talrenex.AccountTradingSummary summary = ctx == null ? null : ctx.getTradingSummaries().find(this);
        double total = Double.NaN;
        if (summary == null) {
            return total;
        }
        for (talrenex.ContractTrades trades : summary.getAllContractTrades()) {
            feature.pnl.DailyPnlTracker tracker = trades.getDailyPnlCalc();
            double value = tracker == null ? Double.NaN
                    : tracker.calculateValue(Double.NaN, feature.combo.position.ComboPositionAggregation.NONE);
            if (jutils.StringUtils.isValid(value)) {
                total = (Double.isNaN(total) ? 0 : total) + value;
            }
        }
        return total;
    }
    /** Neither an advisor's account nor one of its groups. */
    public static boolean isNotFa(AccountSpec spec) { return spec == null || !spec.isAdvisorAccount() && !spec.isAllocation() && spec.parent == null; }
    /** Trades of the account may be allocated after the fact: advisor accounts and groups. */
    public static boolean isAllocatable(String account) { AccountSpec s = resolve(account); return s != null && (s.isAdvisorAccount() || s.isAllocation()); }

    // ---- other names for parts above

    public String accountCode() { return getAccountCode(); }
    public String accountKey() { return getKey(); }
    public String getIdentifier() { return getKey(); }
    public String getLabel() { return getDisplayName(); }
    public String getGroupId() { return getGroupName(); }
    public AccountSpec getSpec() { return this; }
    public AccountSpec normalized() { return normalize(); }
    public AccountSpec toBaseSpec() { return toBase(); }
    public boolean hasSubAccount() { return hasModel(); }
    /** The model part of the spec: the sub-account within the account. */
    public String getSubAccount() { return modelName; }
    public boolean isAllGroup() { return isAll(); }
    public boolean isCore() { return isCoreModel(); }
    /** Whether model portfolios can be used with the account: advisor accounts and their groups. */
    public boolean isModelEnabled() { return isAdvisorAccount() || isAllocation(); }
    /** The session's model account id. */
    public String getModelAccount() { return jclient.ClientContext.getInstance().getAccountManager().getModelAccountId(); }
    /** Whether the account code is this account or one of its sub-accounts. */
    public boolean ownsAccount(String code) {
        if (code == null) return false;
        if (code.equalsIgnoreCase(getAccountCode())) return true;
        AccountSpec other = resolve(code);
        return other != null && equals(other.getParent());
    }
    /**
     * Whether the row (a trade or report row) belongs to this spec: any row for All, else a row of
     * this account or one of its sub-accounts. Objects that are not rows match nothing.
     */
    public boolean matches(Object row) {
        if (!(row instanceof talrenex.DataRow)) return false;
        if (isAllAccounts() || isAll()) return true;
        AccountSpec account = ((talrenex.DataRow) row).getAccountSpec();
        return account != null && (equals(account) || ownsAccount(account.getAccountCode()));
    }
    /** The account's core: the same account outside any model. */
    public AccountSpec getCoreAccount() { return toBase(); }
    public boolean isAdvisor() { return isAdvisorAccount(); }
    public boolean isMember() { return isSubAccount(); }
    public boolean hasAlias() { return ALIASES.containsKey(accountId); }
    public boolean isAlias() { return hasAlias(); }
    public boolean isSet() { return isSpecified(); }
    public boolean isAllocationProfile() { return type == Type.PROFILE; }
    /** An account restricted from trading can only be viewed. */
    public boolean isViewOnly() { return isRestricted(); }
    /** The allocation profile the spec names; null for other accounts or a profile the session does not know. */
    public allocation.profiles.AllocationProfile getAllocationProfile() {
        jclient.ClientContext session = jclient.ClientContext.getInstance();
        return isAllocationProfile() && session != null ? session.allocations().getProfile(accountId) : null;
    }
    /** An advisor's spec: its master account, or a group or profile of an advisor's session. */
    public boolean isFinancialAdvisor() {
        jclient.ClientContext session = jclient.ClientContext.getInstance();
        return isAdvisorAccount() || (isAllocation() && session != null && session.isFinancialAdvisor());
    }
    public static boolean isSet(AccountSpec spec) { return spec != null && spec.isSpecified(); }
    public static boolean isSummary(AccountSpec spec) { return spec != null && spec.isAggregate(); }
    public static boolean isAggregate(AccountSpec spec) { return isSummary(spec); }
    public static boolean isExcluded(AccountSpec spec) { return spec != null && spec.isHidden(); }
    public static String formatName(String model) { return formatModel(model); }
    public static String getModelDisplayName(String model) { return formatModel(model); }

    public boolean usesAverageCost() { return flag("averageCost"); }
    public boolean isPartitioned() { return flag("partitioned"); }
    /** The account has a single model, so model rows need not be shown apart. */
    public boolean hasOneModel() { return flag("oneModel"); }
    /** The group or profile the spec allocates to, or null for a single account. */
    public String getAllocation() { return isAllocation() && !isAll() ? accountId : null; }
}
