/*
 * Registers itself on a contract as a listener and as a mutual-fund tick subscriber when built,
 * and destroy undoes both in reverse order. The owning manager is kept for package access.
 */
package feature.mutualfundcomparison;

import torlerel.TorleRelType;

import jclient.Contract2;
import jclient.InstanceListener;
import jclient.QuoteListener;

import rallero.TickListener;

import twslaunch.trader.common.Disposable;

class ComparisonListener implements InstanceListener, QuoteListener, TickListener, Disposable
{
	public ComparisonListener(MutualFundComparisonManager owner, Contract2 quote)
	{
		this.owner = owner;
		this.quote = quote;
		// Registration happens here, so each instance stays attached to the contract until destroy
		// runs.
		quote.addListener(this);
		quote.getTickRegistry().subscribe(TorleRelType.MUTUAL_FUND, this);
	}

	@Override
	public void destroy()
	{
		quote.getTickRegistry().unsubscribe(TorleRelType.MUTUAL_FUND, this);
		quote.removeListener(this);
	}

	final MutualFundComparisonManager owner;
	private final Contract2 quote;
}
