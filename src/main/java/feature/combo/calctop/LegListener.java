package feature.combo.calctop;

import jclient.Contract2;

import jalrorio.ComboLeg;

import trader.common.data.DataListener;

/**
 * Listener of a leg contract; resolves its indicative contract and
 * adds the leg to the owning feed.
 */
class LegListener implements DataListener
{
	@Override
	public void onContractReady(final Contract2 feed)
	{
		// IndicativeCallback adds either the indicative contract or this leg contract to the
		// owner, depending on the resolver's answer.
		SyntheticComboPriceFeed.getEngine().getServices().getIndicativeResolver().resolve(
				feed, 
				new IndicativeCallback(this, feed));
	}


	/**
	 * 
	 * @param owner feed the leg belongs to
	 * @param g leg data
	 */
	LegListener(final SyntheticComboPriceFeed owner, final ComboLeg g)
	{
		this.owner = owner;
		this.leg = g;
	}
	
	final ComboLeg leg;
	
	/** Feed the leg belongs to */
	final SyntheticComboPriceFeed owner;
}
