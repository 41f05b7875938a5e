/*
 * Resubmits its order through the owner, passing itself along with the order and contract. This
 * happens for any event and for a local id change that names this order's local id.
 */
package optionmodel.order;

import java.util.EventObject;

import jclient.Contract2;
import jclient.Order;

import jutils.StringUtils;

class OrderRefreshListener implements OrderEventListener {
	final UnderlyingUpdater owner;
	final Order order;
	final Contract2 contract;
	
	OrderRefreshListener(UnderlyingUpdater owner, Order order, Contract2 contract) {
		this.owner = owner;
		this.order = order;
		this.contract = contract;
	}

	@Override
	public void localIdChanged(String localId) {
		// Local id changes for other orders are ignored.
		if (StringUtils.isEqual(localId, order.localId())) {
			resubmit();
		}
	}

	@Override
	public void eventReceived(EventObject event) {
		resubmit();
	}
	
	private void resubmit() {
		UnderlyingUpdater.resubmit(owner, order, contract, this);
	}
}
