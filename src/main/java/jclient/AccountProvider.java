package jclient;

import java.util.List;

/**
 * The accounts of the current session, for code that needs an account where none was given.
 */
public final class AccountProvider {

    private static final AccountProvider INSTANCE = new AccountProvider();

    private AccountProvider() {
    }

    public static AccountProvider instance() {
        return INSTANCE;
    }

    /** The account the session works in; "" before login. */
    public String getDefault() {
        return ClientContext.getInstance().getAccountId();
    }

    public List<String> getAccounts() {
        return ClientContext.getInstance().getAccounts();
    }
}
