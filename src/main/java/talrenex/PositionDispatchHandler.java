package talrenex;

import java.util.List;
import java.util.function.Consumer;

/**
 * Applies a batch of queued position updates to the portfolio, one by one in the order received.
 */
final class PositionDispatchHandler implements Consumer<List<PositionUpdate>> {
	private final PositionManager manager;
	private final AccountSummaryFactory host;

	PositionDispatchHandler(PositionManager manager, AccountSummaryFactory host) {
		this.manager = manager;
		this.host = host;
	}

	@Override
	public void accept(List<PositionUpdate> batch) {
		if (AccountSummaryFactory.getLogger().isDebugEnabled()) {
			AccountSummaryFactory.getLogger().debug("PositionManager: applying {} position updates for {}", batch.size(), host.getApp().getCurrentAccountId());
		}
		for (PositionUpdate update : batch) {
			PositionManager.updatePositionOf(manager, update);
		}
	}
}
