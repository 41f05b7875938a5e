package jalrotor.def;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

/**
 * The account (and, in subclasses, the allocation) new orders get when the user has several
 * accounts. When it is enabled the allocation of the last submitted order is kept as the new
 * default; it is customized once the user chose a value of their own.
 */
public abstract class MultiAccountDefault implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(MultiAccountDefault.class);

    private AccountSpec account;
    private boolean enabled = true;
    private boolean customized;
    private boolean useLastSubmitted;

    // ---- the allocation target, kept by subclasses

    public abstract void setGroup(String group);

    /** Sets the group and, where none is set, the group's default method. */
    public abstract void changeGroup(String group);

    public abstract void setProfile(String profile);

    public abstract void setMethod(String method);

    public abstract void setPercentage(String percentage);

    public abstract void setMinAllocationQuantity(String minAllocationQuantity);

    public abstract void setDefaultMethodForAll(String method);

    /** Takes the group as read from saved settings. */
    protected abstract void applyGroup(String group);

    /** Takes the profile as read from saved settings. */
    protected abstract void applyProfile(String profileName);

    // ---- the account

    public AccountSpec getAccountSpec() {
        return account;
    }

    public String getAccountId() {
        return account == null ? null : account.getAccountId();
    }

    public boolean hasAccount() {
        return !AccountSpec.isEmpty(account);
    }

    /** Sets the account chosen by the user, which makes the default customized. */
    public void setAccount(AccountSpec account) {
        this.account = account;
        customized = true;
    }

    /** Sets the account by its id, as setAccount(AccountSpec); null leaves no account. */
    public void setAccount(String accountId) {
        setAccount(accountId == null ? null : new AccountSpec(accountId));
    }

    // ---- how the default is kept

    /** The allocation of the last submitted order becomes the default. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCustomized() {
        return customized;
    }

    /** Drops the user's own values: the default goes back to its initial state, enabled or not as it was. */
    public void clearCustomization() {
        final boolean keepEnabled = enabled;
        resetDefaults();
        enabled = keepEnabled;
    }

    public boolean isUseLastSubmitted() {
        return useLastSubmitted;
    }

    public void setUseLastSubmitted(boolean useLastSubmitted) {
        this.useLastSubmitted = useLastSubmitted;
    }

    /** Back to the initial state: no account, enabled, not customized. */
    public void resetDefaults() {
        account = null;
        enabled = true;
        customized = false;
        useLastSubmitted = false;
    }

    /** Told that the allocation target is being cleared; logs it. */
    public void issueWarning() {
        LOG.info("Allocation default cleared: {}", this);
    }

    /** After reading saved settings: nothing transient to restore here. */
    public Object readResolve() {
        return this;
    }

    /** Drops an account the session does not have. */
    public void applyContext(ClientContext ctx) {
        if (ctx == null || account == null || !account.isAccount()) {
            return;
        }
        if (!ctx.getAccounts().isEmpty() && !ctx.getAccounts().contains(account.getAccountId())) {
            LOG.info("Account {} of the default is not one of the session's accounts", account);
            account = null;
        }
    }

    public String displayName() {
        return account == null ? "" : account.getDisplayName();
    }

    /** Adds the values that make up this default, in a fixed order. */
    public void collectValues(Vector<Object> v) {
        v.add(account == null ? null : account.getKey());
    }

    public boolean isEmpty() {
        return !hasAccount();
    }

    public boolean hasAnyValue() {
        return hasAccount();
    }

    /** Copies the account and, when asked, how the default is kept. */
    public void copyFrom(MultiAccountDefault other, boolean copyStaticDefaults) {
        account = other.account;
        customized = other.customized;
        if (copyStaticDefaults) {
            enabled = other.enabled;
            useLastSubmitted = other.useLastSubmitted;
        }
    }

    /** A field by field copy of this default, whatever its class. */
    public MultiAccountDefault copyAsBase() {
        try {
            return (MultiAccountDefault) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        MultiAccountDefault d = (MultiAccountDefault) o;
        return Objects.equals(account, d.account) && enabled == d.enabled && useLastSubmitted == d.useLastSubmitted;
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, enabled, useLastSubmitted);
    }

    @Override
    public String toString() {
        return "account=" + account + " enabled=" + enabled + " customized=" + customized
                + " useLastSubmitted=" + useLastSubmitted;
    }
}
