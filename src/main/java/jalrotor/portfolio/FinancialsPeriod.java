package jalrotor.portfolio;

/**
 * Runs when the portfolio tab is activated after a load was marked pending: has the session's
 * portfolio read again, so the tab shows the current positions.
 */
class FinancialsPeriod implements Runnable
{
    final DeferredRefreshTask task;

    FinancialsPeriod(DeferredRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        PortfolioListenerRegistrar.getAppClient().getPortfolio().refresh();
    }
}
