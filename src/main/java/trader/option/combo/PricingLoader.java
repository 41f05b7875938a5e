package trader.option.combo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Runs a price callback; what it throws is logged so it does not stop the price feed. */
class PricingLoader implements Runnable {
	private static final Logger LOG = LogManager.getLogger(PricingLoader.class);
	private final Runnable task;

	PricingLoader(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (RuntimeException e) {
			LOG.error("price callback failed", e);
		}
	}
}
