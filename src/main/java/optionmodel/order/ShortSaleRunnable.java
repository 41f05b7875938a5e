package optionmodel.order;

import jclient.ShortSaleSlot;
import jclient.Contract2;

import syvivio.OrderType;

import veldaren.OrderSettings;
import veldaren.ShortSaleSlotDialog;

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
		// Side '2' needs a short sale slot before the order goes out
		if (assigned && ShortSaleOrderTask.getSide(owner) == '2') {
	        ShortSaleSlot slot = ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot();
	        // With no existing slot, a new one is built from the order's account and exchange,
	        // flagged when the side code is '6'.
	        if (slot == null)
	            slot = new ShortSaleSlot(ShortSaleOrderTask.getOrder(owner).accountCode(), ShortSaleOrderTask.getOrder(owner).contractRef().exchange(), ShortSaleOrderTask.getOrder(owner).sideCode() == '6');
	        else {
	        	// Otherwise a copy is used, with its source, quantity and mode taken from the
	        	// holder's slot.
	        	slot = ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot().copy();
	        	slot.setSource(ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot().source());
	        	slot.setQuantity(ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot().quantity());
	        	slot.setMode(ShortSaleOrderTask.getOrderSlot(owner).shortSaleSlot().mode());
	        }
	
	        // The order id is taken before the dialog opens and goes to the dialog in the order
	        // settings.
	        int orderId = owner.owner.nextOrderId(ShortSaleOrderTask.getOrder(owner), ShortSaleOrderTask.getFlags(owner), result);
	        OrderSettings params = new ShortSaleOrderParams(this, orderId);
	        // From here on, assigned holds the dialog's confirmation result.
	        assigned = ShortSaleSlotDialog.confirm(ShortSaleOrderTask.getOrderSlot(owner), slot, params, ShortSaleOrderTask.getOrder(owner).preferences().shortSaleOption(), ShortSaleOrderTask.isFlagSet(owner), result.shortSaleInfo());
	    }
	    // Unless the order type is hedged and the slot was confirmed, the reference price is set
	    // to Double.MAX_VALUE.
	    if (!OrderType.isHedged(ShortSaleOrderTask.getOrderType(owner)) || !assigned) {
			ShortSaleOrderTask.getOrder(owner).params().setReferencePrice(Double.MAX_VALUE);
	    }
	    // Reached on every path, so the callback is always completed exactly once.
	    ShortSaleOrderTask.getResultCallback(owner).completed(assigned, true);
	}
}
