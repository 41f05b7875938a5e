/*
 * Decides whether a portfolio refresh should be marked pending for its registrar, then runs the
 * registrar's refresh task in every case. The flag is set only when the order manager is not
 * auto-syncing, auto-load is enabled, and either no connection is required or the connection is
 * up. Once the flag is set, a FinancialsPeriod wrapping this task is handed to the tab's
 * whenActivated.
 */
package jalrotor.portfolio;

import jclient.ClientContext;

class DeferredRefreshTask implements Runnable
{
    final PortfolioListenerRegistrar owner;

    DeferredRefreshTask(PortfolioListenerRegistrar owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // When a refresh is already pending, all the checks and the tab hookup are skipped and
        // only the refresh task below runs.
        if (!PortfolioListenerRegistrar.isRefreshPending(owner))
        {
            var ibr = ClientContext.getInstance().getOrderManager().isAutoSyncing();
            if (!ibr)
            {
                ibr = PortfolioListenerRegistrar.getAppClient().getSettings().getGeneral().isAutoLoadEnabled();
                if (ibr) {
                    ibr = PortfolioListenerRegistrar.getAppClient().getConnection().requiresConnection();
                    if (ibr) {
                        var conn = PortfolioListenerRegistrar.getAppClient().getConnection().isConnected();
                        if (conn)
                            PortfolioListenerRegistrar.setRefreshPending(owner, true);
                    } else {
                        PortfolioListenerRegistrar.setRefreshPending(owner, true);
                    }
                }
            }

            // only schedule the follow-up when a refresh was just marked pending
            if (PortfolioListenerRegistrar.isRefreshPending(owner))
            {
                FinancialsPeriod late = new FinancialsPeriod(this);
                PortfolioListenerRegistrar.getTab(owner).whenActivated(late);
            }
        }
        PortfolioListenerRegistrar.getRefreshTask(owner).run();
    }
}
