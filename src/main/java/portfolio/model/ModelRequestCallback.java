/*
 * Routes each reported set of strings: an empty set goes straight to the acceptor as an empty
 * result, and a non-empty set is handed to the registry as a SetRequestTask that carries this
 * listener.
 */
package portfolio.model;

import java.util.Collections;
import java.util.Set;

import jalrotor.models.ModelsListener;

class ModelRequestCallback implements ModelsListener {

	final StringSetAcceptor callback;
	final ModelRegistry dispatcher;

	ModelRequestCallback(final ModelRegistry dispatcher, final StringSetAcceptor aCallback) {
		this.dispatcher = dispatcher;
		this.callback = aCallback;
	}

	@Override
	public void onChanged(final String objectId, final Set<String> value) {
		if (value.isEmpty()) {
			callback.accept(Collections.emptySet());
		} else {
			dispatcher.submit(new SetRequestTask(this, value));
		}
	}
}
