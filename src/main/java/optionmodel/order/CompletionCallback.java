/*
 * Data callback with a completion signal; NOOP is one shared instance that does nothing.
 */
package optionmodel.order;

import trader.common.data.DataCallback;

public interface CompletionCallback extends DataCallback {
	CompletionCallback NOOP = new EmptyCallback();

	void onDone();
}
