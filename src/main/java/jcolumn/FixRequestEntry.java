/*
 * Contract2 subtype built from utils, a request id and a derivative entry; its order model is a
 * SummaryModel given this entry twice.
 */
package jcolumn;

import jclient.Contract2;
import jclient.ContractUtils;
import jclient.order.OrderModel;

import jsecdef.DerivativeCacheEntry;

final class FixRequestEntry extends Contract2 {

	FixRequestEntry(ContractUtils utils, int reqId, DerivativeCacheEntry derivs) {
		super(utils, reqId, derivs);
	}

	@Override
	public OrderModel createOrderModel() {
		return new SummaryModel(this, this);
	}

}
