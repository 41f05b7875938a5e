/*
 * Asks the presenter to request market data for its pending request; when getFlags() returns null,
 * a compare-and-set flag lets only the first run do so.
 */
package feature.volatilitylab.skew;

import java.util.concurrent.atomic.AtomicBoolean;

class RunOnceTask implements Runnable {
	final PendingRequest request;
	final OptionSkewPresenter parent;
	AtomicBoolean started;

	RunOnceTask(OptionSkewPresenter parent, PendingRequest request) {
		this.parent = parent;
		this.request = request;
		started = new AtomicBoolean(false);
	}

	@Override
	public void run() {
		int[] is = OptionSkewMode.getFlags();
		if (is == null) {
			// once flag
			if (!started.compareAndSet(false, true)) {
				return;
			}
		}
		OptionSkewPresenter.requestMarketData(parent, request);
	}
}
