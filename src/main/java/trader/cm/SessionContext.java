package trader.cm;

import jalrotor.def.AccountSpec;

/**
 * Account checks of the trading session.
 */
public final class SessionContext {

    private SessionContext() {
    }

    /**
     * True for a single trading account: a named account that is not the session default, an
     * allocation group, all accounts, a model or an advisor's master account.
     */
    public static boolean isRegularAccount(String account) {
        if (account == null || account.trim().isEmpty()) {
            return false;
        }
        AccountSpec spec = AccountSpec.resolve(account);
        return !spec.isDefault() && !spec.isGroup() && !spec.isModel() && !AccountSpec.isFaAccount(spec);
    }
}
