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

    public String getUserName() {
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
    public String getAlias() {
        return alias;
    }

    /** The user's own account: the first account of the login. */
    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return userName;
    }
}
