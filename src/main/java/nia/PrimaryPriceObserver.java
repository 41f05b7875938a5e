package nia;

import com.ib.jolt.ref.contract.ContractID;

import app.dependency.Callback;

import jclient.Contract2;

import talnozo.MarketRules;

import jutils.StringUtils;

/**
 * In charge of receiving a resolved EC and setting the primary Contract2
 * 
 */
class PrimaryPriceObserver implements Callback<ContractID, Contract2>
{
	final MarketDataHub owner;

	PrimaryPriceObserver(MarketDataHub owner)
	{
		this.owner = owner;
	}

	@Override
	public void onError(ContractID ecId, String errorMsg)
	{
		StringUtils.log("NIA: Can't observe price, primary ec is missing" + " | " + ecId + " | " + errorMsg);
		owner.handleMissingPrimary();
	}

	@Override
	public void onResolved(ContractID ecId, Contract2 quote)
	{
		// Stored first and on every resolve, so the fallback observer has a primary to switch to
		// even when an observed contract is already set.
		MarketDataHub.setPrimaryContract(owner, quote);

		// without an observed contract, the primary one is observed
		if ( !owner.hasObservedContract() )
		{
			MarketDataHub.setObservedContract(owner, quote);
			MarketRules rules = MarketDataHub.getObservedContract(owner).getMarketRules();
			// Missing market rules count as outside regular trading hours.
			MarketDataHub.setRth(owner, rules == null ? false : rules.isRth());
		}

		MarketDataHub.recalculate(owner);
	}
}
