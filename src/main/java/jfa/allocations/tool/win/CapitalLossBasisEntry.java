package jfa.allocations.tool.win;

import trader.common.tag.Tags;

/**
 * The capital loss entry of the allocate-total basis combo, offered while tax harvesting is on;
 * picking it bases the total on the losses of the tool's tax term.
 */
class CapitalLossBasisEntry
{
	final AllocationToolPanel owner;
	
	CapitalLossBasisEntry (final AllocationToolPanel owner)
	{
		this.owner = owner;
	}
	
	/** The entry's text in the combo, naming the tax term whose losses it uses. */
	@Override public String toString ()
	{
		return ' ' + Tags.CAPITAL_LOSS.text () + " (" + AllocationToolPanel.getTaxTerm ().labelDisplay () + ") ";
	}
}
