package jclient;

/**
 * The logged-in user: the login name, the user's own (first) account and the alias shown for
 * the user.
 */
public class User {

    private final String userName;
    private final String account;
    private final String alias;

    public User(String userName, String account) {
        this(userName, account, userName);
    }

    public User(String userName, String account, String alias) {
        this.userName = userName == null ? "" : userName;
        this.account = account == null ? "" : account;
        this.alias = alias == null || alias.isEmpty() ? this.userName : alias;
    }

    /** The user's click trader configuration. */
    public norveza.ClickTraderConfig getClickTraderConfig() {
        return norveza.ClickTraderConfig.getInstance();
    }

    /** The login's first account, which for an advisor is the master account. */
    public String getMasterAccount() {
        return account;
    }

    /** What the session the user is logged in to allows. */
    public Permissions getPermissions() {
        return ClientContext.getInstance().getPermissions();
    }

    public String getUserName() {
        return userName;
    }

    /** The id the user is known by to the server: the login name. */
    public String getId() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    /** True once a login name is known. */
    public boolean hasName() {
        return !userName.isEmpty();
    }

    /** The name shown for the user; the login name unless an alias was given. */
    /** Whether the user goes by the name: the user name or the alias, ignoring case. */
    public boolean hasName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        return name.equalsIgnoreCase(getUserName()) || name.equalsIgnoreCase(getAlias());
    }

    public String getAlias() {
        return alias;
    }

    /** Whether the user is signed in to a demo session, which has no single sign-on. */
    public boolean isDemo() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isDemo();
    }

    /** Whether the user is a financial advisor: the session logged in as an advisor. */
    public boolean isFaUser() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isAdvisor();
    }

    /** Whether the user trades for own accounts: not an advisor's or an institution's login. */
    public boolean isClient() {
        return ClientContext.hasInstance() && !ClientContext.getInstance().isAdvisor() && !ClientContext.getInstance().isInstitutional();
    }

    /** Whether the user's session is restricted: read only, or limited by the license. */
    public boolean isRestricted() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isRestricted();
    }

    /** Whether the user may act on orders in the session: the session is not restricted. */
    public boolean isEnabled() {
        return !isRestricted();
    }

    /** The name shown for the user's account: the alias, else the account code. */
    public String getAccountAlias() {
        return alias != null && !alias.isEmpty() && !alias.equals( userName) ? alias : account;
    }

    /** The user's own account: the first account of the login. */
    public String getAccount() {
        return account;
    }

    /** The user's hotkeys: those of the application the user is logged in to. */
    public pelbetec.HotkeyMgr getHotkeyMgr() {
        return AppContext.getInstance().getHotkeyMgr();
    }

    /**
     * The numeric id of the session the user is logged in to; 0 before a session id is known or
     * when the id is not a number.
     */
    public long getSessionId() {
        if (!ClientContext.hasInstance()) {
            return 0L;
        }
        try {
            return Long.parseLong(ClientContext.getInstance().getSessionId().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String toString() {
        return userName;
    }
}
