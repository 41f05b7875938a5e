/*
 * Completion callback that ignores data, errors and completion; CompletionCallback.NOOP is an
 * instance of it.
 */
package optionmodel.order;

import jclient.Contract2;

final class EmptyCallback implements CompletionCallback {

	@Override
	public void onData(Contract2 contract) {
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onDone() {
	}
}
