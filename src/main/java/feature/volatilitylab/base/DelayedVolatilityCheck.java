package feature.volatilitylab.base;

import jclient.RecordEvent;

/**
 * Reads the subscriber's market data once more a while after it started, so a sigma band is still
 * drawn when the price or the volatility arrived after the first read.
 */
class DelayedVolatilityCheck implements Runnable {

	final ThreeSigmaSubscriber owner;

	DelayedVolatilityCheck(ThreeSigmaSubscriber subscriber) {
		this.owner = subscriber;
	}

	@Override
	public void run() {
		// A destroyed subscriber no longer draws anything.
		if (owner.isDestroyed()) {
			return;
		}
		owner.onRecordUpdate((RecordEvent) null);
	}
}
