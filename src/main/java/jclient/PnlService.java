package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import feature.pnl.DailyPnLManager;

import jalrotor.def.AccountSpec;

/** Keeps the server's daily P&L coming for the accounts subscribed to, over the session's P&L period. */
public class PnlService {

    private final Set<AccountSpec> subscribed = ConcurrentHashMap.newKeySet();

    /** Subscribes to the account's daily P&L; an account already subscribed is left as it is. */
    public void subscribe( AccountSpec account) {
        if ( account == null || !subscribed.add( account)) {
            return;
        }
        ClientContext context = ClientContext.getInstance();
        DailyPnLManager.subscribe( context, account, context.getPnlSettings().getPeriod(), false);
    }

    /** Sends the subscriptions again, e.g. after the P&L period changed or the connection came back. */
    public void resubscribe() {
        ClientContext context = ClientContext.getInstance();
        for ( AccountSpec account : subscribed) {
            DailyPnLManager.subscribe( context, account, context.getPnlSettings().getPeriod(), true);
        }
    }

    public boolean isSubscribed( AccountSpec account) {
        return account != null && subscribed.contains( account);
    }

    public void unsubscribe( AccountSpec account) {
        if ( account != null) {
            subscribed.remove( account);
        }
    }
}
