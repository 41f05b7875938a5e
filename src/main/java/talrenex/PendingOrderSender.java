package talrenex;

import java.util.Map;

import jalrorio.ComboDefinition;
import jalrorio.ComboResultListener;
import jclient.ExchangeProtocol;
import jsecdef.DerivativeCacheEntry;

/**
 * Sends a targeted order report posted by OrderRouter.route. The order stays locked until the
 * server answers; once its combo is resolved it is linked to its cached record.
 */
final class PendingOrderSender implements Runnable {
	final FixMessage order;
	final Map<PositionDetail, ExecutionRecord> cache;

	PendingOrderSender(FixMessage order, Map<PositionDetail, ExecutionRecord> cache) {
		this.order = order;
		this.cache = cache;
	}

	@Override
	public void run() {
		if (order.isLocked() || order.isCancelled()) {
			return;
		}
		order.setLocked(true);
		OrderRouter.sendOrderNow(order, new ComboResultListener() {
			@Override
			public void onResult(DerivativeCacheEntry combo, ComboDefinition legs) {
				order.setValidated(null);
				OrderRouter.storeResultNow(cache, order);
			}

			@Override
			public void reject(String message) {
				order.setValidated(message == null ? "" : message);
			}
		}, ExchangeProtocol.DEFAULT);
	}
}
