package optionmodel.order;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.PortfolioTableListener;

import jfix.RequestBase;
import jfix.SecurityType;

/**
 * The contracts an order resolves before it is placed (e.g. the stock and the CFD of a hedge),
 * cached by the key of the order they were looked up for. The latest contract stored for a key,
 * of any security type, is its current one.
 */
public class OrderContext {
	private final Map<Object, ContractInfo> contractMap = new ConcurrentHashMap<>();
	private final Map<SecurityType, Map<Object, ContractInfo>> byType = new EnumMap<>(SecurityType.class);

	static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	/** The latest contract stored for each key. */
	static Map<Object, ContractInfo> getContractMap(OrderContext context) {
		return context.contractMap;
	}

	/** Stores the contract found for the key; ContractInfo.NONE records that none exists. */
	public synchronized void setContract(SecurityType type, Object key, ContractInfo info) {
		byType.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(key, info);
		contractMap.put(key, info);
	}

	/** The contract of the type stored for the key; null when it was not looked up yet. */
	public synchronized ContractInfo getContract(SecurityType type, Object key) {
		Map<Object, ContractInfo> ofType = byType.get(type);
		return ofType == null ? null : ofType.get(key);
	}

	/** Whether a lookup of the type for the key already ran, found or not. */
	public synchronized boolean isResolved(SecurityType type, Object key) {
		return getContract(type, key) != null;
	}

	/** Sends the definition request; the callback gets the server's answer. */
	public void submit(RequestBase request, PortfolioTableListener callback) {
		getClient().symbolUtils().sendRequest(request, callback);
	}

	/**
	 * The answer chain of a CFD lookup for the key: the CFD found is stored under the key, added
	 * to a copy of the contracts found before, and the list goes to the listener (without it when
	 * the answer names no single CFD).
	 */
	static PortfolioTableListener buildRequest(OrderContext context, List<ContractInfo> contracts, Object key, OrderListener listener) {
		return new SecdefRouter(context, key, new SecdefHandler(context, new OptionLookupHandler(context, key, new ArrayList<>(contracts), listener)));
	}

	/** Forgets every contract stored for the key. */
	public synchronized void clear(Object key) {
		contractMap.remove(key);
		for (Map<Object, ContractInfo> ofType : byType.values()) {
			ofType.remove(key);
		}
	}
}
