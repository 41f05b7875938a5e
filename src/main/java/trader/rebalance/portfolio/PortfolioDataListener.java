/*
 * Keeps the owner's cash rows in step with account balances. A refresh reloads balances. Each
 * balance adds a cash row tagged with a zero or non-zero reason, updates the cash rows, and
 * requests account data keyed by the account.
 */
package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;

import jalrotor.AccountBalance;

import jutils.StringUtils;

import trader.common.data.PortfolioDataObserver;

class PortfolioDataListener implements PortfolioDataObserver
{
    PortfolioDataListener(trader.rebalance.portfolio.ConfigGuard controller)
    {
        this.owner = controller;
    }

    @Override
    public void onRefresh()
    {
        owner.refreshBalances();
    }

    @Override
    public void onBalance(AccountBalance balance)
    {
    	// Balances are skipped only when the table is not loaded and the state has no cash yet.
    	if (! owner.tableState().isLoaded() && ! ConfigGuard.stateOf(owner).hasCash())
    	{
    		return;
    	}

    	if (ConfigGuard.services().isCashEnabled())
    	{        	
    		ConfigGuard.addCash(
    				owner,
    				balance.getCurrency(), 
    				StringUtils.isZero(balance.getAmount())
                ? PortfolioTableModel.AddCashReason.ZERO_BALANCE 
                : PortfolioTableModel.AddCashReason.NON_ZERO_BALANCE
            );
    	}
    	else 
    	{
    		ConfigGuard.logger.error("trying to add ["+balance.getCurrency()+"], but don't have base currency ");
    	}
    	
    	owner.updateCashRows();
    	
    	// The account is captured here so that the keyed task requests data for the account
    	// current at this moment.
    	AccountSpec currentAccount = owner.getAccount();
    	
    	if(ConfigGuard.services().isCashEnabled()) 
    	{
    		// The task is keyed by the account's string form.
    		StringUtils.runKeyed(currentAccount.toString(), () -> syncAccount(currentAccount));    		
    	}

    }
    
    private void syncAccount(AccountSpec account)
    {
    	owner.requestAccountData(account);
    }
    
    private final trader.rebalance.portfolio.ConfigGuard owner;
}
