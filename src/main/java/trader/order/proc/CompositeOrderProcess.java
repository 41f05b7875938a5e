/*
 * Bundles a list of order process steps into one process. Its blocking and confirmed flags are
 * fixed once, in the constructor, from the steps. Each event is passed to every step in list
 * order, and completing the process removes it from the adapter's process collection under its
 * order id.
 */
package trader.order.proc;

import java.util.List;

import jclient.OrderCreator;

class CompositeOrderProcess implements OrderProcess {

	public CompositeOrderProcess(OrderAdapter orderAdapter, int orderId, List steps, OrderCreator orderCreator) {
		this.processor = orderAdapter;
		this.orderId = orderId;
		this.steps = steps;
		// Blocking is true when at least one step can proceed, or when a creator is given and
		// requires blocking. An empty step list leaves it false unless the creator requires
		// blocking.
		boolean completable = false;
		for(OrderProcessStep step : this.steps) {
			if(step.canProceed()) {
				completable = true;
				break;
			};
		}
		boolean confirmed = false;
		for(OrderProcessStep step : this.steps) {
			if(step.isConfirmed()) {
				confirmed = true;
				break;
			}
		}
		this.blocking = completable || ((orderCreator != null) && orderCreator.requiresBlocking());
		this.confirmed = confirmed;
	}

	@Override
	public boolean canProceed() {
		return true;
	}
	@Override
	public boolean isConfirmed() {
		return confirmed;
	}
	@Override
	public boolean isBlocking() {
		return blocking;
	}
	@Override
	public void handleEvent(OrderCreationMessage message) {
		for(OrderProcessStep step : steps) {
			step.handleEvent(message);
		}
	}
	@Override
	public void complete(OrderCreationMessage message) {
		// Steps see the final message before the process is deregistered, so they still get it
		// even though the process stops receiving events afterwards.
		handleEvent(message);
		destroy();
	}
	
	@Override
	public void destroy() {
		// The id is boxed, so it is passed as an object to remove, not as a position.
		OrderAdapter.getProcesses(processor).remove(Integer.valueOf(orderId));
	}

	private final int orderId;
	private final List<OrderProcessStep> steps;
	private final boolean blocking;
	private final boolean confirmed;
	final OrderAdapter processor;
}
