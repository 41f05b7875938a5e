/*
 * Runnable that tells each subscription callback registered with the DailyPnLManager that an
 * account's subscription changed, passing the account and id set it was built with.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import java.util.Set;

class PnlObserverNotifier implements Runnable {
    final Set ids;
    final AccountSpec accountSpec;
    final DailyPnLManager pnl;

    PnlObserverNotifier(DailyPnLManager pnl, AccountSpec accountSpec, Set ids) {
        this.pnl = pnl;
        this.accountSpec = accountSpec;
        this.ids = ids;
    }


    @Override
    public void run() {
        for (Object cb : DailyPnLManager.getSubscriptionCallbacks(pnl)) {
            ((SubscriptionCallback) cb).onSubscriptionChanged(accountSpec, ids);
        }
    }
}
