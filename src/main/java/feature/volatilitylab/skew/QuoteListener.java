package feature.volatilitylab.skew;

import jclient.InstrumentState;
import jclient.record.TickSnapshot;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listener of one quote request on a contract's state. The price lands in the state itself; the
 * listener logs the answer, or that none came before the timeout.
 */
final class QuoteListener implements jclient.PriceCallback {
	private static final Logger LOG = LogManager.getLogger(QuoteListener.class);

	private final InstrumentState state;

	QuoteListener(InstrumentState state) {
		this.state = state;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		LOG.debug("Quote {} received for {}", price, state.getContract());
	}

	@Override
	public void onStatus(boolean available) {
		if (!available) {
			LOG.debug("No quote received for {}", state.getContract());
		}
	}
}
