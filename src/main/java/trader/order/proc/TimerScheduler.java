package trader.order.proc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids for orders being created and keeps the process steps registered for each id, so
 * the creation events of an order reach its steps. The steps of an order are dropped after its
 * END or FATAL_ERROR event.
 */
public class TimerScheduler {

	private final AtomicInteger lastId;
	private final Map<Integer, List<OrderProcessStep>> stepsById = new ConcurrentHashMap<>();

	/** Ids start after the given one. */
	public TimerScheduler(int firstId) {
		this.lastId = new AtomicInteger(firstId);
	}

	public TimerScheduler() {
		this(0);
	}

	/** A new id, one above the last one handed out. */
	public int nextId() {
		return lastId.incrementAndGet();
	}

	/** Registers a step for the order of the id; steps run in the order registered. */
	void register(int orderId, OrderProcessStep step) {
		stepsById.computeIfAbsent(orderId, id -> new CopyOnWriteArrayList<>()).add(step);
	}

	/** Drops the steps of the order. */
	void unregister(int orderId) {
		stepsById.remove(orderId);
	}

	boolean hasSteps(int orderId) {
		return stepsById.containsKey(orderId);
	}

	/** Whether every step of the order lets it proceed; true for an order without steps. */
	boolean canProceed(int orderId) {
		List<OrderProcessStep> steps = stepsById.get(orderId);
		if (steps == null) {
			return true;
		}
		for (OrderProcessStep step : steps) {
			if (!step.canProceed()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Passes the event to the steps of its order; after an END or FATAL_ERROR event the steps are
	 * dropped.
	 */
	void dispatch(OrderCreationMessage message) {
		List<OrderProcessStep> steps = stepsById.get(message.getOrderId());
		if (steps != null) {
			for (OrderProcessStep step : steps) {
				step.handleEvent(message);
			}
		}
		if (message.getType() == OrderCreationEvent$Type.END || message.getType() == OrderCreationEvent$Type.FATAL_ERROR) {
			unregister(message.getOrderId());
		}
	}
}
