/*
 * Runs as each remote preset response arrives and triggers a report of the collected presets whose
 * remote formatting is unsupported. With no sequence set, the shared counter is decremented and
 * the report fires only on the response that brings it to zero. With a sequence set, the report
 * fires on every response and the counter is left unchanged.
 */
package belvalio;

import jalrotor.models.Callback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jfix.OrderPresetResponse;

class RemoteCountCallback implements Callback<OrderPresetResponse> {
	final AtomicInteger	counter;
	final List			localPresetsWithUnsupportedRemoteFormatting;

	final OrderDefaultSet orderDefaultSet;

	RemoteCountCallback(final OrderDefaultSet _orderDefaultSet, final AtomicInteger _counter, final List _localPresetsWithUnsupportedRemoteFormatting) {
		orderDefaultSet = _orderDefaultSet;
		counter = _counter;
		localPresetsWithUnsupportedRemoteFormatting = _localPresetsWithUnsupportedRemoteFormatting;
	}

	
	@Override
	public void
			execute(final OrderPresetResponse q) {
		final String gstrSeq = AbstractContent.getSequence();

		// Example: a counter started at 3 reports only on the third response. The response itself
		// is never read.
		if (gstrSeq != null || counter.decrementAndGet() == 0) {
			OrderDefaultSet.formatRules(orderDefaultSet).reportUnsupported(localPresetsWithUnsupportedRemoteFormatting, true);
		}

	}

}
