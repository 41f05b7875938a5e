package veldaren;

import jclient.ClientContext;

import jfix.AccountAdditionInfo;

/**
 * Gives the account configuration of the current session to order fields that depend on what the
 * account supports.
 */
public class AccountInfoProvider {

    private static final AccountInfoProvider INSTANCE = new AccountInfoProvider();

    public static AccountInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The account additions of the session's last logon; null without a session. */
    public AccountAdditionInfo getAccountAdditionInfo() {
        return ClientContext.hasInstance() ? ClientContext.getInstance().getAccountAdditionInfo() : null;
    }
}
