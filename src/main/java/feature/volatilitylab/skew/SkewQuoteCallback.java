/*
 * Forwards the live options map, with the option list it was built with, to the owner's
 * addOrderUpdatesWhenLoaded. When getFlags() returns null, it skips the call if the request was
 * cancelled before the result arrived.
 */
package feature.volatilitylab.skew;

import java.util.List;
import java.util.Map;

import jalrotor.models.Callback;

import jclient.Contract2;

class SkewQuoteCallback implements Callback<Map<Integer, Contract2>> {

	final PendingRequest cancellation;
	final List options;
	final OptionSkewMode owner;

	SkewQuoteCallback(OptionSkewMode owner, PendingRequest cancellation, List options) {
		this.owner = owner;
		this.cancellation = cancellation;
		this.options = options;
	}

	@Override
	public void execute(Map<Integer, Contract2> liveOptions) {
		int[] is = OptionSkewMode.getFlags();
		if (is == null && cancellation.isCancelled()) {
			return;
		}
		owner.addOrderUpdatesWhenLoaded(cancellation, options, liveOptions);
	}
}
