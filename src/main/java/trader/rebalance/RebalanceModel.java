package trader.rebalance;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the open rebalance as the rebalance actions see it: the sleeves of its accounts and
 * the orders its last calculation proposes. The rebalance window feeds it; listeners hear each
 * change.
 */
public class RebalanceModel {

	private final Map<String, List<String>> sleeves = new ConcurrentHashMap<>();
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
	private volatile int ordersToCreate;

	/** Whether any account of the rebalance has hedge-fund sleeves. */
	public boolean hasSleeves() {
		return !sleeves.isEmpty();
	}

	/** Whether the last calculation proposes orders that are not made yet. */
	public boolean hasOrdersToCreate() {
		return ordersToCreate > 0;
	}

	public int getOrdersToCreate() {
		return ordersToCreate;
	}

	/** Sets how many orders the last calculation proposes; 0 once they are made. */
	public void setOrdersToCreate(int count) {
		ordersToCreate = Math.max(0, count);
		fireChanged();
	}

	/** Sets the sleeves of the account; none removes it. */
	public void setSleeves(String account, Collection<String> names) {
		if (names == null || names.isEmpty()) {
			sleeves.remove(account);
		} else {
			sleeves.put(account, new CopyOnWriteArrayList<>(names));
		}
		fireChanged();
	}

	public List<String> getSleeves(String account) {
		return sleeves.getOrDefault(account, List.of());
	}

	/** Forgets the accounts and orders, as when the rebalance window closes. */
	public void clear() {
		sleeves.clear();
		ordersToCreate = 0;
		fireChanged();
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	private void fireChanged() {
		for (Runnable listener : listeners) {
			listener.run();
		}
	}
}
