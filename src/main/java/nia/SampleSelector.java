/*
 * Handles the derivative batch found for a DerivativesCallback. The first entry with a positive
 * conid becomes the sample, and the lowest and highest strikes among all such entries become its
 * limits; both go into an OptionSample for the request. Null entries and those with a conid of
 * zero or below are ignored. If none remain, the owner's onError reports a failure. Nothing is
 * done once the owner's cancel flag is set.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Iterables;

import feature.derivatives.Limits;

import jalrotor.models.Handler;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

class SampleSelector implements Handler<OrderBatch>
{
	final DerivativesCallback owner;

	SampleSelector(DerivativesCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void execute(OrderBatch orders)
	{
		if ( owner.cancelled.get() ) return;

		double loweststrike = Double.MAX_VALUE;
		double highestsStrike = -Double.MAX_VALUE;
		ContractID ecid = null;

		for ( DerivativeCacheEntry entry : Iterables.notNull(orders) )
		{
			if ( entry == null ) continue;

			if ( entry.getConid() > 0 )
			{
				if ( ecid == null )
				{
					ecid = new ContractID(entry.getConid());
				}

				loweststrike = Math.min(loweststrike, entry.getStrike());

				highestsStrike = Math.max(highestsStrike, entry.getStrike());
			}
		}

		if ( ecid == null || loweststrike == Double.MAX_VALUE || highestsStrike == -Double.MAX_VALUE )
		{
			owner.onError("no sample opt found");
			return;
		}

		// Example: valid strikes 90, 100 and 110 give limits from 90 to 110.
		Limits limits = new Limits(loweststrike, highestsStrike);

		owner.handler.onSample(owner.request, new OptionSample(ecid, limits, orders));
	}
}
