package trader.order.proc;

import feature.messages.Messages;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.order.OcoScope;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tordenex.BasketOrderCreator;

import trader.order.OrderCompletionListener;
import trader.order.OrderOptions;
import trader.order.OrderRouter;
import trader.order.confirm.ConfirmRequest;

/**
 * Drives the creation of orders. Each order being created has one process, keyed by its creation
 * id, whose steps are told what happens to the order. The order is handed on from the ticket,
 * sent or kept unsent, and the process ends once the order went out or was given up.
 */
public class OrderAdapter {

	private static final Logger LOG = LogManager.getLogger(OrderAdapter.class);

	/** Stands for an order whose process has ended or never started: it cannot proceed. */
	private static final OrderProcess FINISHED = new OrderProcess() {
		@Override
		public boolean canProceed() {
			return false;
		}

		@Override
		public void handleEvent(OrderCreationMessage message) {
			LOG.debug("no running process for {}", message);
		}

		@Override
		public boolean isConfirmed() {
			return false;
		}

		@Override
		public boolean isBlocking() {
			return false;
		}

		@Override
		public void complete(OrderCreationMessage message) {
			handleEvent(message);
		}

		@Override
		public void destroy() {
		}
	};

	private final ClientContext client;
	private final Map<Integer, OrderProcess> processes = new ConcurrentHashMap<>();

	public OrderAdapter(ClientContext client) {
		this.client = client;
	}

	/** Starts the process of creating an order, made of the given steps. */
	public void startProcess(int orderId, List<OrderProcessStep> steps, OrderCreator creator) {
		processes.put(Integer.valueOf(orderId), new CompositeOrderProcess(this, orderId, steps, creator));
	}

	/** Whether the order with the creation id is still being created. */
	public boolean isRunning(int orderId) {
		return processes.containsKey(Integer.valueOf(orderId));
	}

	static Map<Integer, OrderProcess> getProcesses(OrderAdapter adapter) {
		return adapter.processes;
	}

	/** The running process of the order, or one that cannot proceed when it has ended. */
	static OrderProcess getProcess(OrderAdapter adapter, int orderId) {
		OrderProcess process = adapter.processes.get(Integer.valueOf(orderId));
		return process != null ? process : FINISHED;
	}

	/**
	 * Asks the user again whether the order is to be transmitted. Orders of a basket are confirmed
	 * with their basket, and orders that do not ask for confirmation go out as they are.
	 */
	static boolean confirmTransmit(OrderAdapter adapter, Order order, OrderCreator creator, BasketOrderCreator basketCreator) {
		if (basketCreator != null || (creator != null && !creator.isConfirm())) {
			return true;
		}
		return Messages.DIALOGS.confirm(new ConfirmRequest(order, OcoScope.NONE));
	}

	/** Ends the submit: the order is transmitted, or kept unsent and the process ended. */
	static void completeSubmit(OrderAdapter adapter, int orderId, boolean transmit, Order order, Contract2 orderView,
			OrderCreator creator, boolean manual, OrderCompletionListener listener, BlotterComponent context) {
		if (transmit) {
			transmitOrder(adapter, orderId, orderView, creator, context, order, manual, listener);
			return;
		}
		creator.setTransmit(false);
		adapter.finish(orderId, order, OrderCreationEvent$Type.END, "Order kept without transmit");
		if (listener != null) {
			listener.onOrderCompleted(order, false);
		}
	}

	/** Sends the order through the session's router and ends its process. */
	static void transmitOrder(OrderAdapter adapter, int orderId, Contract2 orderView, OrderCreator creator,
			BlotterComponent context, Order order, boolean manual, OrderCompletionListener listener) {
		creator.setTransmit(true);
		OrderRouter router = adapter.client.getOrderRouter();
		boolean sent = router.submit(order, router.getOptions(order));
		LOG.debug("order {} for {} {} ({})", Integer.valueOf(orderId), orderView, sent ? "sent" : "not sent",
				manual ? "manual" : "automatic");
		adapter.finish(orderId, order, sent ? OrderCreationEvent$Type.END : OrderCreationEvent$Type.FATAL_ERROR,
				sent ? "Order transmitted" : "Order not transmitted");
		if (listener != null) {
			listener.onOrderCompleted(order, sent);
		}
	}

	/**
	 * The order came back from the ticket: the result listener may hand it on, and what it hands
	 * on is submitted.
	 */
	static void sendOrder(OrderAdapter adapter, int orderId, Contract2 orderView, OrderCreator creator,
			BlotterComponent context, Order order, boolean transmit, OrderOptions resultListener) {
		OrderOptions options = resultListener != null ? resultListener : OrderOptions.DEFAULT;
		options.onOrder(order, ready -> completeSubmit(adapter, orderId, transmit, ready, orderView, creator, false, null, context));
	}

	/** Gives the order up: the process ends with the message, or quietly when there is none. */
	static void abortOrder(OrderAdapter adapter, int orderId, OrderCreator creator, Order order, String message) {
		if (message != null) {
			LOG.warn("order {} aborted: {}", Integer.valueOf(orderId), message);
		}
		adapter.finish(orderId, order, message != null ? OrderCreationEvent$Type.FATAL_ERROR : OrderCreationEvent$Type.END,
				message != null ? message : "Order aborted");
	}

	/**
	 * The server answered the order: the result listener is told, and the process ends unless the
	 * order still waits to be transmitted.
	 */
	static void handleResult(OrderAdapter adapter, int orderId, OrderCreator creator, Order order, boolean transmit,
			OrderOptions resultListener) {
		if (resultListener != null) {
			resultListener.onResult(order, ready -> creator.setTransmit(transmit));
		}
		if (transmit || Order.isTransmitted(order)) {
			adapter.finish(orderId, order, OrderCreationEvent$Type.END, "Order result received");
		}
	}

	/**
	 * The user accepted the order in the ticket. It is submitted when the ticket allows it, given
	 * up with an error when it has no contract, and dropped when the ticket may not submit it.
	 */
	static void submitFromTicket(OrderAdapter adapter, int orderId, Contract2 orderView, OrderCreator creator,
			BlotterComponent context, Order order, boolean transmit, OrderOptions resultListener) {
		OrderSubmitCallback callback = new OrderSubmitCallback(adapter, creator, orderId, orderView, context, order,
				transmit, resultListener);
		if (!callback.isAllowed()) {
			callback.onAbort();
		} else if (Contract2.isEmpty(order.getContract())) {
			callback.onError();
		} else {
			callback.onSuccess();
		}
	}

	/** Ends the order's process with a last message, if it is still running. */
	private void finish(int orderId, Order order, OrderCreationEvent$Type type, String text) {
		OrderProcess process = processes.get(Integer.valueOf(orderId));
		if (process != null) {
			process.complete(new OrderCreationMessage(orderId, order, type, text));
		}
	}

	/**
	 * The preset adapted to the contract for the creator: a copy of the preset for the contract's
	 * symbol, or a plain preset of the contract's security type when none is given. The creator
	 * takes it as its order preset.
	 */
	public static belvalio.OrderDefault adapt(Contract2 contract, OrderCreator creator, belvalio.OrderDefault preset) {
		belvalio.OrderDefault adapted;
		if (preset != null) {
			adapted = belvalio.OrderDefault.copyForSymbol(preset, contract.getSymbol());
		} else {
			adapted = new belvalio.OrderDefault(String.valueOf(contract.getSecType()), contract.getSymbol(),
					norrivio.Attributes.forSecType(contract.getSecType()));
		}
		if (creator != null) {
			creator.setOrderDefault(adapted);
		}
		return adapted;
	}
}
