package feature.combo;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

/**
 * Bridges a RequestCallback to a CompletableFuture; on error the exception message names the
 * request through describe().
 */
class FutureQueryCallback implements RequestCallback {
	final CompletableFuture future;
	final Order request;
	final RequestService owner;

	FutureQueryCallback(RequestService owner, CompletableFuture future, Order request) {
		this.owner = owner;
		this.future = future;
		this.request = request;
	}

	@Override
	public void onResult(TradingHours result) {
		future.complete(result);
	}

	@Override
	public void onError() {
		future.completeExceptionally(new Exception(String.format("Liquid hours query failed for: %s", request.describe())));
	}
}
