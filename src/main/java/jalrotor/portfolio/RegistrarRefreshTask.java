package jalrotor.portfolio;

/**
 * Refresh task of a PortfolioListenerRegistrar. Once a load is pending the registrar has done its
 * work, so it stops listening to portfolio changes; until then the listener stays registered.
 */
class RegistrarRefreshTask implements Runnable
{
    final PortfolioListenerRegistrar owner;

    RegistrarRefreshTask(PortfolioListenerRegistrar owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (PortfolioListenerRegistrar.isRefreshPending(owner))
        {
            PortfolioListenerRegistrar.getAppClient().getPortfolio()
                    .removePortfolioListener(PortfolioListenerRegistrar.getPortfolioListener(owner));
        }
    }
}
