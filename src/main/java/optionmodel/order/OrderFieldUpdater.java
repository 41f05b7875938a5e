/*
 * When contract details arrive, it copies the contract's underlying onto the order through the
 * owner's applyUnderlying.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.Order;

import trader.common.data.ContractListener;

class OrderFieldUpdater implements ContractListener {

	final UnderlyingUpdater owner;
	
	final Order order;

	OrderFieldUpdater(UnderlyingUpdater owner, Order order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void contractReceived(Contract2 contract) {
		UnderlyingUpdater.applyUnderlying(owner, order, contract.underlying());
	}
}
