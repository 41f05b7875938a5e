package jfix;

import jclient.ClientContext;

/**
 * An account entry of the account configuration: the account, the parent account it may trade
 * under and the configuration it came from. init() resolves the account's display name once the
 * session is known.
 */
public class AccountEntry {
    private final ClientContext context;
    private final IConfig config;
    private final String account;
    private final String parentAccount;
    private volatile boolean initialized;
    private volatile String displayName;

    public AccountEntry(ClientContext context, IConfig config) {
        this(context, config, config == null ? null : config.getName(), config == null ? null : config.getTag());
    }

    private AccountEntry(ClientContext context, IConfig config, String account, String parentAccount) {
        this.context = context;
        this.config = config;
        this.account = account == null ? "" : account;
        this.parentAccount = parentAccount == null ? "" : parentAccount;
        this.displayName = this.account;
    }

    /** A bare entry of an account under a parent account (empty for none). */
    public static AccountEntry build(String account, String parentAccount) {
        return new AccountEntry(null, null, account, parentAccount);
    }

    public String getAccount() {
        return account;
    }

    public String getParentAccount() {
        return parentAccount;
    }

    public IConfig getConfig() {
        return config;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** An entry of the same account and parent that is not yet initialized. */
    public AccountEntry copy() {
        return new AccountEntry(context, config, account, parentAccount);
    }

    /** Resolves the display name through the session's account aliases. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        String alias = jalrotor.def.AccountSpec.displayName(account);
        displayName = alias == null || alias.isEmpty() ? account : alias;
        initialized = true;
    }

    @Override
    public String toString() {
        return parentAccount.isEmpty() ? account : account + " (" + parentAccount + ")";
    }
}
