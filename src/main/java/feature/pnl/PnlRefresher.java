package feature.pnl;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/**
 * Refreshes the daily P&L after an order's clearing moved to an account group or an allocation
 * profile: the P&L of the group or profile is asked for again, and that of the user's default
 * account too, since what the group takes over no longer counts for it.
 */
public final class PnlRefresher {

    private PnlRefresher() {
    }

    /**
     * Asks the session's daily P&L manager for the P&L of the spec and, when it is another
     * account, of the default account.
     *
     * @param refresh true to have the server send the figures again rather than the cached ones
     */
    public static void update(ClientContext context, AccountSpec spec, AccountSpec defaultAccount, boolean refresh) {
        if (context == null || spec == null) {
            return;
        }
        DailyPnLManager.update(context, spec, null, refresh);
        if (defaultAccount != null && !defaultAccount.equals(spec)) {
            DailyPnLManager.update(context, defaultAccount, null, refresh);
        }
    }
}
