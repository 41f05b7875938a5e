/*
 * Wraps another contract-resolution callback for a hedge order and always forwards to it
 * afterwards. On success it records the resolved contract id as the order's hedge contract. On
 * failure or missing permission it first clears the delta-neutral order type.
 */
package optionmodel.order;

import norrivio.attribs.DeltaNeutralOrderType;

import jclient.Contract2;
import jclient.Order;

import syvivio.OrderType;

class HedgeOrderCallback implements ContractResolutionCallback {
	final Order order;
	final ContractResolutionCallback delegate;
	final HedgeOrderService owner;

	HedgeOrderCallback(HedgeOrderService owner, Order order, ContractResolutionCallback next) {
		this.owner = owner;
		this.order = order;
		this.delegate = next;
	}

	@Override
	public void contractResolved(Contract2 result) {
		order.attributes().setHedgeContractId(result.getContractId());
		delegate.contractResolved(result);
	}

	@Override
	public void failed(String error) {
		order.setAttribute(DeltaNeutralOrderType.ATTRIBUTE, OrderType.NONE);
		delegate.failed(error);
	}

	@Override
	public void noPermission() {
		order.setAttribute(DeltaNeutralOrderType.ATTRIBUTE, OrderType.NONE);
		// Without permission, the order is also rejected through the service before the wrapped
		// callback is told.
		HedgeOrderService.reject(owner, order, "No_trading_permissions_for_hedging", "Reject no premission");
		delegate.noPermission();
	}
}
