package optionmodel.order;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.ShortSaleSlot;

import syvivio.OrderType;

import veldaren.OrderSettings;
import veldaren.ShortSaleSlotDialog;

/**
 * Runs on the event thread once the contract of a short sale order is resolved: a sell order gets
 * its short sale slot confirmed by the user, then the task's callback is told the outcome.
 */
class ShortSaleRunnable implements Runnable {

	final Contract2 result;
	final ShortSaleOrderTask owner;

	ShortSaleRunnable(ShortSaleOrderTask owner, Contract2 result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		// A null result skips the slot dialog, and the task completes as not assigned.
		boolean assigned = result != null;
		Order order = ShortSaleOrderTask.getOrder(owner);
		// Side '2' needs a short sale slot before the order goes out
		if (assigned && ShortSaleOrderTask.getSide(owner) == '2') {
			ShortSaleSlot held = ShortSaleOrderTask.getOrderSlot(owner) != null
					? ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot() : null;
			// The holder's slot is not changed until the user confirms: a copy is asked about.
			ShortSaleSlot slot = held != null ? held.copy() : new ShortSaleSlot(result.getSymbol(), order.getAccount(), false);

			OrderSettings flags = ShortSaleOrderTask.getFlags(owner);
			int orderId = flags != null ? flags.orderId() : (int) order.getId();
			OrderSettings params = new ShortSaleOrderParams(this, orderId);
			assigned = ShortSaleSlotDialog.confirm(ClientContext.getInstance().getParentWindow(), slot, params, result.getConid());
			if (assigned && held != null) {
				held.setSlot(slot.getSlot());
				held.setLocation(slot.getLocation());
				held.setExemptReason(slot.getExemptReason());
			}
		}
		// Unless the order type is hedged and the slot was confirmed, the reference price is set
		// to Double.MAX_VALUE.
		if (!OrderType.isHedged(ShortSaleOrderTask.getOrderType(owner)) || !assigned) {
			order.params().setReferencePrice(Double.MAX_VALUE);
		}
		// Reached on every path, so the callback is always completed exactly once.
		ShortSaleOrderTask.getResultCallback(owner).completed(assigned, true);
	}
}
