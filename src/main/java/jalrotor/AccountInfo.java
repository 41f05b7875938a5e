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

    public String getAccountName() {
        return accountName;
    }

    public AccountSpec getAccount() {
        return AccountSpec.resolve(accountId);
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    /** The advisor's account that manages this one, or null. */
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

    public void setGroupsOnly(boolean groupsOnly) {
        this.groupsOnly = groupsOnly;
    }

    @Override
    public String toString() {
        return accountName.equals(accountId) ? accountId : accountName + " (" + accountId + ")";
    }

    /** The account belongs to a broker that trades for its own clients. */
    public boolean isBroker() { return broker; }
    public void setBroker(boolean broker) { this.broker = broker; }

    /** The account may choose news sources beyond the standard ones. */
    public boolean hasExtendedNewsOptions() { return extendedNewsOptions; }
    public void setExtendedNewsOptions(boolean on) { this.extendedNewsOptions = on; }

    /** The account may subscribe to market data itself. */
    public boolean hasSubscriptionAccess() { return subscriptionAccess; }
    public void setSubscriptionAccess(boolean on) { this.subscriptionAccess = on; }

    /** Where the account's management pages are, or null. */
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String url) { this.linkUrl = url; }
}
