/*
 * Market-data subscription for one contract. On each tick it passes the current tick source and
 * market data, together with its owner and fallback handler, to VolatilityResolver.tryValueOf, and
 * it does this only while it is not destroyed.
 */
package altatec.chart;

import feature.volatilitylab.base.TorleRelSubscriber;
import torlerel.Sentinel;
import jclient.Contract2;
import jclient.RecordEvent;

class VolatilityRequest extends TorleRelSubscriber {

	final VolFallback handler;
	final VolatilityResolver owner;

	VolatilityRequest(VolatilityResolver owner, String sub, Contract2 con, Sentinel source, VolFallback handler) {
		super( sub, con, source);
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	protected int getRefreshInterval() {
		return 100;
	}

	@Override
	public void onTick(RecordEvent event) {
		// Ticks that arrive after destruction are dropped, so they never reach the resolver.
		if ( ! isDestroyed() ) {
			VolatilityResolver.tryValueOf( owner, handler, getTickSource(), getMarketData() );
		}
	}
}
