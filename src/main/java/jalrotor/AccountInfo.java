package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * What the session knows of one account: its code, the name shown for it, its base currency and
 * whether an advisor manages it.
 */
public class AccountInfo {
    private final String accountId;
    private final String accountName;
    private volatile String baseCurrency;
    private volatile String masterAccountId;
    private volatile boolean groupsOnly;
    private volatile boolean broker;
    private volatile boolean extendedNewsOptions;
    private volatile boolean subscriptionAccess;
    private volatile String linkUrl;

    public AccountInfo(String accountId, String accountName) {
        this.accountId = accountId == null ? "" : accountId;
        this.accountName = accountName == null || accountName.isEmpty() ? this.accountId : accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The session's entry of this account. */
    public jfix.ContractInfo2 getDefaultContract() {
        return jclient.ClientContext.instance().getContractInfo(accountId);
    }

    public String getAccountName() {
        return accountName;
    }

    /** The code of the session's own account, which a primary account spec stands for; null when none is known. */
    public String getPrimaryAccountCode() {
        return accountId.isEmpty() ? null : accountId;
    }

    public String name() {
        return getAccountName();
    }

    public AccountSpec getAccount() {
        return AccountSpec.resolve(accountId);
    }

    /** The account's category and kind. */
    public AccountDetails getDetails() {
        return new AccountDetails(this);
    }

    /** A price quoted in the currency, in the session's base currency. */
    public double convertPrice(double price, String currency) {
        return jclient.ClientContext.getInstance().getBalanceService().toBase(price, currency);
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    /** The advisor's account that manages this one, or null. */
    /** The advisor's own account: the master account, or this account when it has none. */
    public String getAdvisorAccount() {
        String master = getMasterAccountId();
        return master == null || master.isEmpty() ? getAccountId() : master;
    }

    public String getMasterAccountId() {
        return masterAccountId;
    }

    public void setMasterAccountId(String masterAccountId) {
        this.masterAccountId = masterAccountId;
    }

    public boolean isAdvisor() {
        return getAccount().isMasterAccount();
    }

    public boolean isFinancialAdvisor() {
        return isAdvisor();
    }

    public boolean isModel() {
        return getAccount().isModel();
    }

    /** Orders may only go to allocation groups, not to single accounts. */
    public boolean isGroupsOnly() {
        return groupsOnly;
    }

    /** Whether "AllNonProp" is reserved besides "All", as where the session supports non-proprietary allocation. */
    public boolean isAlternateNaming() {
        return jclient.ClientContext.getInstance().isNonPropSupported();
    }

    public void setGroupsOnly(boolean groupsOnly) {
        this.groupsOnly = groupsOnly;
    }

    @Override
    public String toString() {
        return accountName.equals(accountId) ? accountId : accountName + " (" + accountId + ")";
    }

    /** The information can be used: it names an account. */
    public boolean isEnabled() {
        return accountId != null && !accountId.isEmpty();
    }

    /** The account belongs to a broker that trades for its own clients. */
    public boolean isBroker() { return broker; }
    public void setBroker(boolean broker) { this.broker = broker; }

    private volatile boolean fixedOrigins;
    private volatile boolean originsEnabled;
    private volatile boolean moneyManager;
    private volatile boolean institution;
    private volatile String accountType;

    /** The account sends its orders with origins from the fixed list rather than per security type. */
    public boolean hasFixedOrigins() { return fixedOrigins; }
    public void setFixedOrigins(boolean on) { this.fixedOrigins = on; }

    /** The account may choose the origin of its orders. */
    public boolean originsEnabled() { return originsEnabled; }
    public void setOriginsEnabled(boolean on) { this.originsEnabled = on; }

    /** The account belongs to a money manager trading for managed accounts. */
    public boolean isMoneyManager() { return moneyManager; }
    public void setMoneyManager(boolean on) { this.moneyManager = on; }

    /** The account belongs to an institution. */
    public boolean isInstitution() { return institution; }
    public void setInstitution(boolean on) { this.institution = on; }

    /** The kind of account ("INDIVIDUAL", "INSTITUTION" and the like); empty where unknown. */
    public String accountType() { return accountType == null ? "" : accountType; }
    public void setAccountType(String type) { this.accountType = type; }

    /** The account may choose news sources beyond the standard ones. */
    public boolean hasExtendedNewsOptions() { return extendedNewsOptions; }
    public void setExtendedNewsOptions(boolean on) { this.extendedNewsOptions = on; }

    /** The account may subscribe to market data itself. */
    public boolean hasSubscriptionAccess() { return subscriptionAccess; }
    public void setSubscriptionAccess(boolean on) { this.subscriptionAccess = on; }

    /** Where the account's management pages are, or null. */
    public String getLinkUrl() { return linkUrl; }

    private Integer segments;
    private final java.util.List<java.util.function.Consumer<Integer>> segmentWaiters = new java.util.ArrayList<>();

    /** The account's segment bits (2 commodities, 4 insured deposits), or null before the server reported them. */
    public synchronized Integer getSegments() { return segments; }

    /** Records the segment bits and answers everyone waiting for them. */
    public void setSegments(Integer value) {
        java.util.List<java.util.function.Consumer<Integer>> waiting;
        synchronized (this) {
            segments = value;
            waiting = new java.util.ArrayList<>(segmentWaiters);
            segmentWaiters.clear();
        }
        waiting.forEach(w -> w.accept(value));
    }

    /** Hands the segment bits to the callback: at once when known, else when they are reported. */
    public void requestSegments(java.util.function.Consumer<Integer> callback) {
        Integer known;
        synchronized (this) {
            known = segments;
            if (known == null) {
                segmentWaiters.add(callback);
                return;
            }
        }
        callback.accept(known);
    }
    public void setLinkUrl(String url) { this.linkUrl = url; }

    private volatile String ledgerAccountCode;
    private volatile String bookedAccount;

    /** The account code the ledger is kept under, or null; a ledger request for it goes out for the booked account. */
    public String getLedgerAccountCode() { return ledgerAccountCode; }
    public void setLedgerAccountCode(String code) { this.ledgerAccountCode = code; }

    /** The account the ledger account's trades are booked to, or null. */
    public String getBookedAccount() { return bookedAccount; }
    public void setBookedAccount(String account) { this.bookedAccount = account; }
}
