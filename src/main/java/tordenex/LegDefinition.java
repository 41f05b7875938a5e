package tordenex;

import jclient.Contract2;

import jfix.FixCharUtil;

/**
 * One leg of a combo read from a basket file: the leg's contract as the file describes it (its
 * definition is looked up before the combo is built), how many of it per combo, and whether it
 * is bought or sold.
 */
class LegDefinition
{
	private final Contract2 contract;
	private final int ratio;
	private final FixCharUtil action;

	LegDefinition( Contract2 contract, int ratio, FixCharUtil action )
	{
		this.contract = contract;
		this.ratio = Math.max( 1, Math.abs( ratio ) );
		this.action = action != null ? action : FixCharUtil.BUY;
	}

	/** The contract of the leg, as described in the basket file. */
	Contract2 getContract()
	{
		return contract;
	}

	/** The leg's quantity per combo; at least 1. */
	static int getRatio( LegDefinition leg )
	{
		return leg.ratio;
	}

	/** Whether the leg is bought or sold. */
	static FixCharUtil getAction( LegDefinition leg )
	{
		return leg.action;
	}

	@Override
	public String toString()
	{
		return action + " " + ratio + " " + contract;
	}
}
