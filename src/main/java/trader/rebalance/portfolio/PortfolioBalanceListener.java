/*
 * A one-shot balance observer. When the final balance of a batch arrives, it unsubscribes the
 * owner's current account and asks the owner to recalculate.
 */
package trader.rebalance.portfolio;

import jalrotor.AccountBalance;

import trader.common.data.PortfolioDataObserver;

class PortfolioBalanceListener implements PortfolioDataObserver
{
    PortfolioBalanceListener(trader.rebalance.portfolio.ConfigGuard controller)
    {
        this.owner = controller;
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onBalance(AccountBalance balance)
    {
        // Intermediate balances are ignored. Only the last one triggers the unsubscribe.
        if (! balance.isLast())
        {
        	return;
        }
        ConfigGuard.services().unsubscribe(ConfigGuard.currentAccountOf(owner));
        owner.recalculate();
    }
    
    private final trader.rebalance.portfolio.ConfigGuard owner;
}
