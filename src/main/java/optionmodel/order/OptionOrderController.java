package optionmodel.order;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.EquityOptionModel$CalculationMode;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Prices option orders from the option model of their contracts. A watched order's contract model
 * sends its top-of-book results through one shared listener to the data sink set here, and the
 * order is priced again by the option model; while the model has no result yet, pricing is tried
 * again every second until the order is done.
 */
public class OptionOrderController {

	private static final Logger LOG = LogManager.getLogger(OptionOrderController.class);

	/** The watched orders, by order key. */
	private final Map<String, Order> orders = new ConcurrentHashMap<>();

	/** How many watched orders use each contract model. */
	private final Map<CalculationCache, Integer> users = new ConcurrentHashMap<>();

	/** Receives the model results of every watched contract and passes them to the data sink. */
	private final TopDataListener topData = new TopDataListener(this, null);

	private volatile DataSink dataSink;

	/** The sink told of the model results of the watched orders; null drops them. */
	public void setDataSink(DataSink sink) {
		this.dataSink = sink;
	}

	/** Starts watching the order once the current event is handled. */
	public void watch(Order order) {
		SwingUtilities.invokeLater(new DelayedRunner(this, order, true));
	}

	/** Stops watching the order once the current event is handled. */
	public void unwatch(Order order) {
		SwingUtilities.invokeLater(new DelayedRunner(this, order, false));
	}

	/** Whether the order is watched. */
	public boolean isWatched(Order order) {
		return order != null && orders.containsKey(order.getKey());
	}

	/** An order is done when it is no longer watched or has reached a final state. */
	boolean isOrderDone(Order order) {
		return !isWatched(order) || order.isFinal();
	}

	/**
	 * Watches the order (its contract model feeds the shared listener and the order is priced) or,
	 * without the flag, stops watching it; the last order of a model takes the listener off it.
	 */
	static void processOrder(OptionOrderController owner, Order order, boolean watch) {
		if (order == null) {
			return;
		}
		String key = order.getKey();
		Contract2 contract = order.getContract();
		if (watch) {
			if (owner.orders.putIfAbsent(key, order) != null) {
				return;
			}
			CalculationCache cache = CalculationCache.forContract(contract);
			if (cache != null) {
				if (owner.users.merge(cache, 1, Integer::sum) == 1) {
					cache.register(owner.topData, EquityOptionModel$CalculationMode.DIRECT);
				}
				owner.topData.increment();
			}
			resubmitOrder(owner, order, true);
			return;
		}
		if (owner.orders.remove(key) == null) {
			return;
		}
		CalculationCache cache = CalculationCache.lookup(contract);
		if (cache != null && owner.users.containsKey(cache)) {
			Integer left = owner.users.merge(cache, -1, Integer::sum);
			if (left == null || left <= 0) {
				owner.users.remove(cache);
				cache.remove(owner.topData);
			}
			owner.topData.decrement();
		}
	}

	/**
	 * Prices the order again by the option model. While the model of its contract has no result,
	 * the retry flag tries again after a second.
	 */
	static void resubmitOrder(OptionOrderController owner, Order order, boolean retry) {
		if (owner.isOrderDone(order)) {
			return;
		}
		CalculationCache cache = CalculationCache.lookup(order.getContract());
		if (cache != null && cache.isReady()) {
			ClientContext.getInstance().getOptionModel().refresh(order);
			return;
		}
		if (retry) {
			LOG.debug("no model result for order {} yet, retrying", order.getKey());
			RetryTask task = new RetryTask(owner, order);
			DelayedTask.schedule(task.getDelay(), task);
		}
	}

	static DataSink getDataSink(OptionOrderController owner) {
		return owner.dataSink;
	}
}
