package jclient;

import jalrotor.def.AccountSpec;

/**
 * The account side of the session as the pages read it: the account shown, whether it is an
 * advisor's and shown consolidated, its base currency, and whether the account choice is locked.
 */
public class AccountSettings {

    private final ClientContext session;
    private volatile String baseCurrency = "USD";
    private volatile boolean consolidated;
    private volatile boolean locked;

    public AccountSettings( ClientContext session) {
        this.session = session;
    }

    /** The account the session shows now. */
    public AccountSpec getAccount() {
        return session.getActiveAccount();
    }

    public AccountSpec getSelectedAccount() {
        return session.getSelectedAccount();
    }

    /** The login is an advisor's, who manages client accounts. */
    public boolean isAdvisorAccount() {
        return session.isAdvisor();
    }

    /** The accounts of a group are shown as one. */
    public boolean isConsolidated() {
        return consolidated;
    }

    public void setConsolidated( boolean consolidated) {
        this.consolidated = consolidated;
    }

    /** The currency the account's values are counted in. */
    public String baseCurrency() {
        return baseCurrency;
    }

    public String getBaseCurrencyName() {
        return baseCurrency;
    }

    public void setBaseCurrency( String currency) {
        if ( currency != null && !currency.isEmpty()) {
            this.baseCurrency = currency;
        }
    }

    /** The text put after values: their currency. */
    public String getValueSuffix() {
        return " " + baseCurrency;
    }

    /** The user may pick the account of an order: more than one account and the choice not locked. */
    public boolean allowAccountChoice() {
        return !locked && hasMultipleAccounts();
    }

    /** The account field is shown where the session has more than one account. */
    public boolean showAccountField() {
        return hasMultipleAccounts();
    }

    public boolean hasMultipleAccounts() {
        return session.isMultiAccount();
    }

    /** The session may only view and trade through its groups, not single accounts. */
    public boolean isGroupsOnly() {
        return session.isAdvisor() && session.isGroupAccountMode();
    }

    /** The session's account data is restricted. */
    public boolean isRestricted() {
        return session.isRestricted();
    }

    /** The user may not pick another account (e.g. while an order is being placed). */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked( boolean locked) {
        this.locked = locked;
    }
}
