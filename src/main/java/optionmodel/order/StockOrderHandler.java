/*
 * Completes the stock step of a HedgeOrderHandler: the stock's ContractInfo is stored under the
 * parent's key, added to the parent's contract list, and a new request built from that list is
 * submitted under the parent's request key. On error ContractInfo.NONE is stored for the key and
 * the listener gets the error.
 */
package optionmodel.order;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.SecurityType;

import trader.common.data.DataCallback;

class StockOrderHandler implements DataCallback {
	final HedgeOrderHandler parent;

	StockOrderHandler(HedgeOrderHandler hedgeOrderHandler) {
		this.parent = hedgeOrderHandler;
	}

	@Override
	public void onData(Contract2 stock) {
		// With ContractInfo.flag() set, an IND contract is refused before anything is stored.
		if (ContractInfo.flag() != null && stock.getSecType() == ColumnFilter.IND) {
			parent.listener.onError("Error: no stk underlying");
			return;
		}
		
		ContractInfo info = new ContractInfo(stock.getSecdef());
		parent.context.setContract(SecurityType.STK, parent.key, info);
		parent.contracts.add(info);
		parent.context.submit(parent.requestKey, OrderContext.buildRequest(parent.context, parent.contracts, parent.key, parent.listener));
	}

	@Override
	public void onError(String error) {
		parent.context.setContract(SecurityType.STK, parent.key, ContractInfo.NONE);
		parent.listener.onError("Error: No under e "+error);
	}
}
