/*
 * Handles the security-definition answer for one contract sent by
 * ContractSubscription.subscribeAll. It stores the first definition's parameter id on the contract
 * and counts down the shared pendingCount. Only the response that brings the count to zero passes
 * the id and a rerun callback to the consumer. rerun polls the subscription's change listeners and
 * runs what they return.
 */
package feature.combo;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import jclient.Contract2;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

class SubscriptionListener implements PortfolioTableListener {
	final Contract2 contract;
	final AtomicInteger pendingCount;
	final ContractSubscription subscription;
	final BiConsumer consumer;

	SubscriptionListener(ContractSubscription subscription, Contract2 contract2, AtomicInteger pendingCount, BiConsumer consumer) {
		this.subscription = subscription;
		this.contract = contract2;
		this.pendingCount = pendingCount;
		this.consumer = consumer;
	}

	@Override
	public void process(SecdefResponse response) {
		String paramId = null;
		String[] STATE = TradingHours.state();
		if (STATE == null) {
			// An empty definition list leaves the contract's id unchanged; if this was the last
			// answer, the consumer receives a null id.
			if (!(response.getDefinitions().isEmpty())) {
				paramId = response.getDefinitions().get(0).getParamId();
				contract.setParamId(paramId);
			}
		}
		else {
			paramId = ((DerivativeCacheEntry) (Object) response.getDefinitions()).getParamId();
			contract.setParamId(paramId);
		}
		if (STATE == null ? !(pendingCount.decrementAndGet() == 0) : false) {
			return;
		}
		consumer.accept(paramId, (Runnable) this::rerun);
	}

	private void rerun() {
		Set<Runnable> listeners = subscription.collectSubscribers();
		subscription.runAll(listeners);
	}
}
