/*
 * Maintains three multimaps filled by link: parent to linked children, child to the parents it was
 * linked under, and key to requests. notifyChanged fetches the requests a changed one was linked
 * under and hooks each one's hours so that a later change re-enters notifyChanged for it. It then
 * tells the changed request's subscribers. collectReachable walks breadth-first with any neighbour
 * function.
 */
package feature.combo;

import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.function.Function;

import jutils.collection.MultiMap;
import jutils.collection.RowGroups;

/**
 * Links requests to each other and indexes them by key.
 */
public class RequestGraph {
	final RequestService owner;
	/**
	 * Keyed by the parent argument of link; each value holds the children linked under it.
	 */
	private final MultiMap<ExchangeRequest, ExchangeRequest, HashSet<ExchangeRequest>> requestsByParent;
	/**
	 * Keyed by the child argument of link; each value holds the parents it was linked under.
	 */
	private final MultiMap<ExchangeRequest, ExchangeRequest, HashSet<ExchangeRequest>> requestsByChild;
	private final MultiMap<String, ExchangeRequest, HashSet<ExchangeRequest>> requestsByKey;

	public RequestGraph(RequestService owner) {
		super();
		this.owner = owner;
		requestsByParent = new RowGroups<>(new HashMap<>(), new HashSet<>());
		requestsByChild = new RowGroups<>(new HashMap<>(), new HashSet<>());
		requestsByKey = new RowGroups<>(new HashMap<>(), new HashSet<>());
	}

	public void link(ExchangeRequest parent, ExchangeRequest child) {
		if (parent != null) {
			requestsByParent.put(parent, child);
			requestsByChild.put(child, parent);
			indexByKey(parent);
		}
		// A null parent still indexes the child, so a root request can be found by key without any
		// edge.
		indexByKey(child);
	}

	private void indexByKey(ExchangeRequest req) {
		// Requests without a key stay out of the key index.
		if (req == null || req.getKey() == null) {
			return;
		}
		final String key = req.getKey();
		requestsByKey.put(key, req);
	}

	private Set<ExchangeRequest> getByKey(String key) {
		return requestsByKey.get(key);
	}

	public Set<ExchangeRequest> getChildren(ExchangeRequest parent) {
		// Reads requestsByChild, so it returns the requests the argument was linked under.
		return requestsByChild.get(parent);
	}

	public Set<ExchangeRequest> getParents(ExchangeRequest parent) {
		// Reads requestsByParent, so it returns the requests linked under the argument.
		return requestsByParent.get(parent);
	}

	public void notifyChanged(ExchangeRequest changed) {
		String[] STATE = TradingHours.state();
		// These are the requests that changed was linked under, so changes travel from child
		// toward parent.
		Set<ExchangeRequest> children = requestsByChild.get(changed);
		if (STATE == null) {
			if (children != null) {
				for (final ExchangeRequest child : children) {
					// Each hooked request calls notifyChanged again when its hours change, which
					// carries the change one more level up.
					RequestService.hoursFor(owner, child).onChange((oldX, newX) -> onHoursChanged(child, oldX, newX));
				}
			}
			notifyUnsolicited(changed);
		}
	}

	/**
	 * Breadth-first collection of the requests reachable from source.
	 */
	public Set<ExchangeRequest> collectParents(Set<ExchangeRequest> result, ExchangeRequest source) {
		// Following getParents means this gathers every request linked below source, at any depth.
		return collectReachable(result, source, this::getParents);
	}

	/**
	 * Breadth-first collection of the requests reachable from source.
	 */
	public Set<ExchangeRequest> collectReachable(Set<ExchangeRequest> result, ExchangeRequest source, Function<ExchangeRequest, Set<ExchangeRequest>> traverse) {
		String[] STATE = TradingHours.state();
		Deque<ExchangeRequest> deque = new LinkedList<>();
		Set<ExchangeRequest> visited = new HashSet<>();
		ExchangeRequest next = source;
		while (next != null) {
			Set<ExchangeRequest> parents = traverse.apply(next);
			if (STATE != null) {
				return parents;
			}
			if (parents != null) {
				for (ExchangeRequest parent : parents) {
					// visited keeps each request from being queued twice. For A→B, B→C and C→A
					// starting at A, each of B, C and A is queued once and the result is {B, C,
					// A}. source is included only when a cycle leads back to it.
					if (visited.add(parent)) {
						deque.add(parent);
					}
				}
				result.addAll(parents);
			}
			next = deque.poll();
		}
		return result;
	}

	private void notifyUnsolicited(ExchangeRequest changed) {
		final Set<ChangeListener> subscribers = RequestService.subscribersOf(owner, changed);
		String[] STATE = TradingHours.state();
		RequestService.log().debug("Unsolicited: Notifying subscribers of changes of: {}", changed);
		for (ChangeListener subscriber : subscribers) {
			RequestService.log().trace("Unsolicited: Notifying subscriber: {} of changes of: {}", subscriber, changed);
			subscriber.onUnsolicited(changed);
			if (STATE == null) {
				continue;
			}
			break;
		}
	}

	private void onHoursChanged(ExchangeRequest child, TradingHours oldFound, TradingHours change) {
		notifyChanged(child);
	}

	static Set<ExchangeRequest> getByKey(RequestGraph graph, String key) {
		return graph.getByKey(key);
	}
}
