/*
 * Sets which contract a market data hub observes for prices. On resolution the resolved quote
 * becomes the observed contract. On error the hub falls back on its primary contract with a price
 * factor of 1.0. In both cases the RTH flag is read from the observed contract's market rules,
 * false when they are null, and the hub is then recalculated.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import app.dependency.Callback;

import jclient.Contract2;

import talnozo.MarketRules;

/**
 * In charge of setting the observed Contract2, falling back on the primary one
 * 
 */
class FallbackPriceObserver implements Callback<ContractID, Contract2>
{
	final MarketDataHub owner;

	FallbackPriceObserver(MarketDataHub owner)
	{
		this.owner = owner;
	}

	@Override
	public void onError(ContractID ecId, String errorMsg)
	{
		LogWriter.Warn(owner, "NIA: Can't observe price, observed ec is missing, falling back on primary",
				MarketDataHub.getContractId(owner), ecId, errorMsg);

		MarketDataHub.setObservedContract(owner, MarketDataHub.getPrimaryContract(owner));

		// observe the primary contract, with no price factor
		MarketDataHub.setPriceFactor(owner, 1.0);
		MarketRules rules = MarketDataHub.getObservedContract(owner).getMarketRules();
		// When the contract has no market rules, the RTH flag is set to false.
		MarketDataHub.setRth(owner, rules == null ? false : rules.isRth());

		// Recalculation runs after the contract and its flags are set, so it works on the fallback
		// contract.
		MarketDataHub.recalculate(owner);
	}

	@Override
	public void onResolved(ContractID ecId, Contract2 quote)
	{
		// Unlike the error path, the price factor is left as it is here.
		MarketDataHub.setObservedContract(owner, quote);
		MarketRules rules = MarketDataHub.getObservedContract(owner).getMarketRules();
		MarketDataHub.setRth(owner, rules == null ? false : rules.isRth());

		MarketDataHub.recalculate(owner);
	}
}
