/*
 * Receives the result of resolving a leg's indicative contract. It adds the leg to the owning feed
 * with the indicative contract, or with the leg contract itself when none is required.
 */
package feature.combo.calctop;

import jclient.Contract2;

import cybezo.IndicativeResolveListener;

class IndicativeCallback implements IndicativeResolveListener
{
	
	IndicativeCallback(final LegListener parent, final Contract2 feed)
	{
		this.parent = parent;
		this.feed = feed;
	}
	
	
	@Override
	public void onIndicativeContract(final Contract2 indicative)
	{
		parent.owner.addLeg(indicative, parent.leg);
	}
	

	/**
	 * The leg contract itself is added.
	 */
	@Override
	public void onIndicativeContractNotRequired()
	{
		parent.owner.addLeg(feed, parent.leg);
	}


	@Override
	public void onResolveFailed(String message)
	{
		// Failure only logs, so the leg stays missing; collectLegPrices then returns null and the
		// combo price is not updated.
		SyntheticComboPriceFeed.logger.error("Cannot resolve indicative ec for {}. {}", feed.getName(), message);
	}

	final Contract2 feed;
	
	final LegListener parent;
}
