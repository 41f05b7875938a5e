/*
 * Bridges a derivative cache load to a future. A loaded cache is applied to the owning service
 * before the future completes, and a failure completes it exceptionally with the reason in an
 * IllegalStateException.
 */
package feature.combo.json;

import java.util.concurrent.CompletableFuture;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;

class DerivativesCallback implements DerivativeCacheCallback {
	final ComboJsonService owner;
	final CompletableFuture future;

	DerivativesCallback(final ComboJsonService owner_, final CompletableFuture future_) {
		this.owner = owner_;
		this.future = future_;
	}

	@Override
	public void onFailure(final String reason) {
		future.completeExceptionally(new IllegalStateException(reason));
	}

	@Override
	public void onLoaded(final DerivativeCache cache) {
		ComboJsonService.applyCache(owner, cache);
		future.complete(null);
	}
}
