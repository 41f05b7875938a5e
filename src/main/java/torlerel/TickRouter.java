package torlerel;

import java.util.List;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.ContractRegistry;

import rallero.MarketDataRequestAction;

/**
 * Routes market data subscriptions of contracts to the session's contract registry, by the routing
 * key of the contract (its conid or legs at the exchange). Each route adds a line per request it
 * made to the list given, so callers can log what was asked.
 */
public class TickRouter {

	/** Where the subscriptions of one routing key go. */
	public interface Route {
		boolean subscribe(Contract2 contract, MarketDataType type, MarketDataRequestAction action, List<String> requests);
	}

	private final ContractRegistry registry;

	public TickRouter(ContractRegistry registry) {
		this.registry = registry;
	}

	/** The route of the routing key; it acts on contracts of that key only. */
	public Route forContract(String routingKey) {
		return (contract, type, action, requests) -> route(routingKey, contract, type, action, requests);
	}

	private boolean route(String routingKey, Contract2 contract, MarketDataType type, MarketDataRequestAction action,
			List<String> requests) {
		if (contract == null || routingKey == null || !routingKey.equals(contract.getRoutingKey())) {
			return false;
		}
		switch (action) {
		case SUBSCRIBE:
			registry.subscribe(contract, type);
			break;
		case DESUBSCRIBE:
			registry.unsubscribe(contract, type);
			break;
		default:
			// A snapshot is a one-off request; the registry keeps no subscription for it.
			break;
		}
		requests.add(action + " " + type + " " + routingKey);
		return true;
	}
}
