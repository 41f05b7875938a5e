/*
 * Collects the per-exchange responses for one CompositeRequestKey and decides when to merge them.
 * Responses are stored by exchange code. Once the owner's readiness check accepts finished
 * callbacks plus stored responses, they are merged into the owner's cached parameter and the owner
 * is asked to send it. onFinished only counts a completion and asks the owner to flush.
 * expectedCount is rebuilt on every merge, and the owner reads it when deciding whether to send.
 */
package feature.combo;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

public final class CompositeKeyProcessor implements RequestCallback {
	/**
	 * Keyed by exchange code, so a second response from the same exchange replaces the first and
	 * size() counts distinct exchanges.
	 */
	private final Map<String, Checks> pendingRequests;

	private int callbackCount;

	private int expectedCount;

	final CompositeRequestKey owner;

	public CompositeKeyProcessor(CompositeRequestKey requestKey) {
		owner = requestKey;
		pendingRequests = new HashMap<String, Checks>();
	}

	public final int getExpectedCount() {
		return expectedCount;
	}

	public final int getCallbackCount() {
		return callbackCount;
	}

	private final int size() {
		return pendingRequests.size();
	}

	/**
	 * callbackCount is left untouched, so completions counted before a reset still add to later
	 * readiness checks.
	 */
	final void reset() {
		pendingRequests.clear();
		expectedCount = 0;
	}

	@Override
	public void onFinished() {
		// The owner sends only if its readiness check passes against expectedCount, so a
		// completion alone may not produce a response.
		callbackCount += 1;
		CompositeRequestKey.flush(owner);
	}

	@Override
	public void onParamUpdate(Checks parameters) {
		StringUtils.reportError("Should Call SmartRequestKey.process without exchange");
	}

	@Override
	public void onResponse(Checks parameters, String exchangeCode) {
		boolean current = Checks.getFlags() != null;
		pendingRequests.put(exchangeCode, parameters);
		// For example, with responseIndex 0 and two resolved subscriptions, one finished callback
		// plus one stored response gives 2 and triggers the merge.
		if (current || CompositeRequestKey.checkReady(owner, getCallbackCount() + size())) {
			processPending();
		}
	}

	private void processPending() {
		boolean current = Checks.getFlags() != null;
		// expectedCount starts at the finished-callback count and gains one per stored entry, so a
		// full pass leaves it at callbackCount + size().
		expectedCount = callbackCount;
		// The merge restarts from scratch on each call, so responses merged earlier are not
		// aggregated into the base a second time.
		CompositeRequestKey.setCachedParam(owner, null);
		// HashMap iteration order is unspecified, so which response becomes the base is not fixed.
		for (Map.Entry<String, Checks> entry : pendingRequests.entrySet()) {
			expectedCount += 1;
			Checks requestParameters = entry.getValue();
			String exchangeCode = entry.getKey();
			if (current) {
				break;
			}
			// the first response becomes the base that later responses are merged into
			if (CompositeRequestKey.getCachedParam(owner) == null) {
				CompositeRequestKey.setCachedParam(owner, requestParameters.clone());
				continue;
			}
			// An ISLAND response is waived when the primary exchange is ISLAND or NASDAQ;
			// otherwise a response is waived only when its code equals the primary exchange.
			boolean islandWaivered = "ISLAND".equals(exchangeCode) ? "ISLAND".equals(RequestOwner.getPrimaryExchange(owner.context)) || "NASDAQ".equals(RequestOwner.getPrimaryExchange(owner.context)) : false;
			Checks aggregatedRequest = CompositeRequestKey.getCachedParam(owner);
			if (!islandWaivered) {
				islandWaivered = StringUtils.isEqual(exchangeCode, RequestOwner.getPrimaryExchange(owner.context));
			}
			aggregatedRequest.aggregate(requestParameters, islandWaivered);
		}
		CompositeRequestKey.flush(owner);
	}

}
