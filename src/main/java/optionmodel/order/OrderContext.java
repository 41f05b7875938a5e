package optionmodel.order;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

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

	/** Forgets every contract stored for the key. */
	public synchronized void clear(Object key) {
		contractMap.remove(key);
		for (Map<Object, ContractInfo> ofType : byType.values()) {
			ofType.remove(key);
		}
	}
}
