/*
 * Completes a subscription future once contract data arrives. Success applies the contract to the
 * owning service before completing, and failure completes exceptionally with a contract-not-found
 * error named after the subscription context.
 */
package feature.combo.json;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jutils.LocalizedException;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

/**
 * Callback completing the future once the contract data is available.
 *
 */
class SubscriptionCallback implements DataCallback {
	final CompletableFuture future;
	final SubscriptionContext context;
	final ComboJsonService owner;

	SubscriptionCallback(final ComboJsonService owner_, final CompletableFuture future_, final SubscriptionContext context_) {
		this.owner = owner_;
		this.future = future_;
		this.context = context_;

	}

	@Override
	public void onSuccess(final Contract2 contract) {
		ComboJsonService.applyContract(owner, contract);
		future.complete(null);
	}

	@Override
	public void onFailure(final String message) {
		// The failure message is dropped; only the context name reaches the error.
		future.completeExceptionally(LocalizedException.create(Tags.CONTRACT_NOT_FOUND, context.getName()));
	}
}
