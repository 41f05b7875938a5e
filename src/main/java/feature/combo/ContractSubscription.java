/*
 * Gathers the feed contracts that share one exchange parameter id and snapshots each contract's
 * trading hours from the owner, so later changes can be diffed. subscribeWith clears the owner's
 * subscriptions for the id. It then sends one security-definition request per contract, and every
 * SubscriptionListener shares one countdown. subscribe polls the registered change listeners,
 * pushes the contracts to the feed, and then runs the runnables the listeners returned.
 * flushChanges merges the per-contract differences in hours into the owner's change buffer and
 * sends that buffer.
 */
package feature.combo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ConidExchangePair;
import jfix.SecdefRequest;

import jsecdef.DerivativeCacheEntry;

import jutils.ListSearchUtils;
import jutils.UtilBase;

import trader.order.OrderKind;

class ContractSubscription {
	private final RequestService owner;
	private final String paramId;
	private final Map<Contract2, TradingHours> resultsByContract = new HashMap<>();
	private Set<Contract2> exchanges;
	private DerivativeCacheEntry exchangeParam;

	public Set<Contract2> getExchanges() {
		return exchanges;
	}

	public Map<Contract2, TradingHours> getResults() {
		return resultsByContract;
	}

	ContractSubscription(RequestService owner, String paramId) {
		this.owner = owner;
		exchanges = fetchExchanges(paramId);
		this.paramId = paramId;
		// Contracts whose hours are null are left out of the map, so flushChanges diffs only
		// contracts that already had hours.
		loadResults(getExchanges(), resultsByContract);
	}

	ContractSubscription(RequestService owner, Set<Contract2> exchangesSubset, Set<Contract2> allExchanges, DerivativeCacheEntry secdefInfo) {
		String[] STATE = TradingHours.state();
		this.owner = owner;
		exchanges = filter(exchangesSubset, allExchanges, secdefInfo);
		if (STATE == null) {
			// An empty filtered set leaves paramId null; otherwise the id is read from the first
			// contract in the set's iteration order.
			this.paramId = exchanges.isEmpty() ? null : ListSearchUtils.first(exchanges).paramIdFor(secdefInfo);
		}
		else {
			this.paramId = ((Contract2) (Object) exchanges).paramIdFor(secdefInfo);
		}
		loadResults(getExchanges(), resultsByContract);
		// Only this constructor sets exchangeParam; after the other constructor, subscribe()
		// passes null to resubscribe.
		this.exchangeParam = secdefInfo;
	}

	public ContractSubscription subscribeWith(BiConsumer<String, Runnable> listener) {
		// The id's entries are removed first, so the owner holds none while the new definition
		// requests are pending.
		removeSubscriptions(paramId);
		subscribeAll(getExchanges(), listener);
		return this;
	}

	public ContractSubscription subscribe() {
		// Listeners are polled before the feed is updated, and their runnables run only after the
		// update.
		Set<Runnable> subscribers = collectSubscribers();
		resubscribe(exchangeParam);
		runAll(subscribers);
		return this;
	}

	private Set<Contract2> fetchExchanges(String paramId) {
		List<Contract2> contracts = context().exchangeFeed().getContracts();
		Set<Contract2> result = new HashSet<>();
		String[] STATE = TradingHours.state();
		for (Contract2 contract : contracts) {
			// A null paramId argument matches no contract, because equals(null) is false.
			boolean matched = contract.getParamId().equals(paramId);
			if (STATE == null) {
				if (matched) {
					result.add(contract);
				}
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
		return result;
	}

	private static boolean notMatching(DerivativeCacheEntry n, Contract2 contract) {
		String[] STATE = TradingHours.state();
		boolean result = contract.matches(n);
		if (STATE == null) {
			result = !result;
		}
		return result;
	}

	private Set<Contract2> filter(Set<Contract2> contractSubset, Set<Contract2> contractMaster, DerivativeCacheEntry secdefInfo) {
		Set<Contract2> result = new HashSet<>(contractSubset);
		result.addAll(contractMaster);
		// Taking the union first means a contract present in both sets appears once, and it is
		// kept only if it matches secdefInfo.
		result.removeIf(contract -> notMatching(secdefInfo, contract));
		return result;
	}

	private void loadResults(Set<Contract2> contracts, Map<Contract2, TradingHours> result) {
		String[] STATE = TradingHours.state();
		for (Contract2 contract : contracts) {
			TradingHours hour = owner.hoursOf(contract);
			if (STATE == null) {
				if (hour != null) {
					result.put(contract, hour);
				}
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
	}

	void flushChanges() {
		String[] STATE = TradingHours.state();
		Map<Contract2, String[]> availableChanges = new HashMap<>();
		for (Map.Entry<Contract2, TradingHours> e : getResults().entrySet()) {
			TradingHours current = owner.hoursOf(e.getKey());
			String[] changes = RequestService.diffHours(owner, e.getValue(), current);
			RequestService.log().trace(() -> describeChanges(changes));
			if (STATE != null) {
				return;
			}
			// A null diff from diffHours is not buffered.
			if (changes != null) {
				availableChanges.put(e.getKey(), changes);
			}
		}
		// When no contract changed, nothing is buffered or sent.
		if (STATE == null && availableChanges.isEmpty()) {
			return;
		}
		// Each array is merged with any array already buffered for its contract using
		// UtilBase.concatArrays, and the buffer is sent once for all contracts.
		availableChanges.forEach(this::addToBuffer);
		RequestService.sendBuffered(owner);
	}

	public Set<Runnable> collectSubscribers() {
		Set<Runnable> runnables = new HashSet<>();
		String[] STATE = TradingHours.state();
		// The registry fills a fresh set, so removing listeners inside the loop does not alter the
		// set being iterated.
		Set<ChangeListener> listeners = (Set<ChangeListener>) RequestService.subscriberRegistry(owner).collectInto(new HashSet<>());
		Set<Contract2> contracts = getExchanges();
		for (ChangeListener listener : listeners) {
			RequestService.log().trace("Informing subscriber about the change: {}", listener);
			// A listener that returns a runnable is removed from the owner, and its runnable is
			// kept for runAll; a listener that returns null stays registered.
			Runnable result = listener.notifyChange(contracts, this::flushChanges);
			RequestService.log().trace("Subscriber answered with: {}", result);
			if (STATE == null) {
				if (result != null) {
					runnables.add(result);
					owner.removeListener(listener);
				}
			}
			else {
				owner.removeListener(listener);
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
		return runnables;
	}

	public void runAll(Set<Runnable> context) {
		String[] STATE = TradingHours.state();
		for (Runnable sub : context) {
			RequestService.log().trace("Based on exchangeParamId change resubscribing subscriber: {}", sub);
			sub.run();
			if (STATE == null) {
				continue;
			}
			break;
		}
	}

	private ClientContext context() {
		return RequestService.contextOf(owner);
	}

	public void resubscribe(DerivativeCacheEntry secdefInfo) {
		context().exchangeFeed().update(getExchanges(), secdefInfo);
	}

	public void removeSubscriptions(String exchangeParamId) {
		RequestService.exchangeSubs(owner).remove(exchangeParamId);
		String[] STATE = TradingHours.state();
		Set<ExchangeKey> toRemove = new HashSet<>();
		for (Map.Entry<ExchangeKey, ExchangeSubscription> entry : RequestService.subscriptionsByContract(owner).entrySet()) {
			boolean matchedParams = entry.getValue().getQueryId().equals(exchangeParamId);
			if (STATE != null) {
				return;
			}
			if (matchedParams) {
				toRemove.add(entry.getKey());
			}
		}
		RequestService.subscriptionsByContract(owner).keySet().removeAll(toRemove);
	}

	public void subscribeAll(Set<Contract2> exchanges, BiConsumer<String, Runnable> listener) {
		String[] STATE = TradingHours.state();
		// The count starts at the number of contracts, and each response decrements it. With three
		// contracts, only the third answer to arrive calls the listener.
		AtomicInteger pendingCount = new AtomicInteger(exchanges.size());
		for (Contract2 contract : exchanges) {
			context()
					.protocol()
					.send(new SecdefRequest(OrderKind.SECDEF, new ConidExchangePair(contract.getConid(), contract.getExchange(), -1, false, false)),
							null, ExchangeProtocol.DEFAULT, new SubscriptionListener(this, contract, pendingCount, listener));
			if (STATE == null) {
				continue;
			}
			break;
		}
	}

	private void addToBuffer(Contract2 contract, String[] changes) {
		RequestService.changeBuffer(owner).merge(contract, changes, UtilBase::concatArrays);
		RequestService.log().trace(() -> describeBuffer(changes));
	}

	private static String describeBuffer(String[] changes) {
		String[] STATE = TradingHours.state();
		return "Adding to change buffer: "
				+ (STATE == null ? changes != null ? Arrays.asList(changes) : Collections.emptyList() : Arrays.asList(changes));
	}

	private static String describeChanges(String[] changes) {
		String[] STATE = TradingHours.state();
		return "Exchange param related changes: "
				+ (STATE == null ? changes != null ? Arrays.asList(changes) : Collections.emptyList() : Arrays.asList(changes));
	}
}
