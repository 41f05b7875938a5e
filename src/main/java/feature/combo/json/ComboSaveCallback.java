/*
 * Finishes a combo lookup once the combo store has loaded. It wraps the resolved cache entry and
 * any load error in a combo, caches it under the request key, and applies it to the service before
 * completing the future.
 */
package feature.combo.json;

import feature.combo.ComboLoadCallback;

import jalrorio.SecdefCombo;

import jfix.ServiceError;

import jsecdef.DerivativeCacheEntry;

class ComboSaveCallback implements ComboLoadCallback {
	final SecdefResultHandler handler;
	final DerivativeCacheEntry entry;

	ComboSaveCallback(final SecdefResultHandler handler_, final DerivativeCacheEntry entry_) {
		this.handler = handler_;
		this.entry = entry_;
	}

	@Override
	public void onLoaded(final ServiceError error) {
		final SecdefCombo combo;
		{
			combo = new SecdefCombo(entry);
			combo.setError(error);
		}

		ComboJsonService.getClient(handler.owner).getComboManager().getCache().put(handler.request, combo);
		ComboJsonService.applyCombo(handler.owner, combo);
		// The future completes normally even when an error is set; the error travels on the combo.
		handler.future.complete(null);
	}
}
