/*
 * Handles a secdef response for a combo request. An empty batch fails the future as not found.
 * Otherwise the first entry is keyed with the service descriptor's key and handed to the combo
 * store, whose ComboSaveCallback completes the future later. A null entry or null request fails it
 * as not resolved.
 */
package feature.combo.json;

import java.util.concurrent.CompletableFuture;

import feature.combo.ComboStore;

import jclient.PortfolioTableListener;

import jalrorio.ComboKey;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.LocalizedException;

import trader.common.tag.Tags;

class SecdefResultHandler implements PortfolioTableListener {
	final ComboJsonService owner;
	final CompletableFuture future;
	final ComboKey request;
	final String key;

	SecdefResultHandler(final ComboJsonService owner_, final CompletableFuture future_, final ComboKey request_,
			final String key_) {
		this.owner = owner_;
		this.future = future_;
		this.request = request_;
		this.key = key_;
	}

	@Override
	public void process(final SecdefResponse object) {

		final OrderBatch batch = object.getEntries();

		if (batch.size() == 0) {
			future.completeExceptionally(LocalizedException.create(Tags.CONTRACT_NOT_FOUND, ComboJsonService.getDescriptor(owner).getName()));
		} else {
			// Only the first entry is used; any further entries in the batch are ignored.
			final DerivativeCacheEntry entry = object.getEntries().get(0);
			if (entry != null && request != null) {
				// The entry's own key is replaced before loading, so the cached combo carries the
				// descriptor's key.
				entry.setKey(ComboJsonService.getDescriptor(owner).getKey());
				ComboStore.of(ComboJsonService.getClient(owner)).load(this.key, new ComboSaveCallback(this, entry));
			} else {
				future.completeExceptionally(LocalizedException.create(Tags.CONTRACT_NOT_RESOLVED, ComboJsonService.getDescriptor(owner).getName()));
			}
		}
	}

}
