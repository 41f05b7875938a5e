/*
 * Turns a security-definition response into one contract for a DataCallback by looking up the
 * first result in the client's contract cache and passing it to onData.
 */
package optionmodel.order;

import jclient.Contract2;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

import trader.common.data.DataCallback;

class SecdefHandler implements PortfolioTableListener {
	final DataCallback callback;
	final OrderContext owner;

	SecdefHandler(OrderContext oc, DataCallback cb) {
		this.owner = oc;
		this.callback = cb;
	}

	@Override
	public void process(SecdefResponse response) {
		// With ContractInfo.flag() set, any count other than exactly one is reported as an error
		// and nothing is looked up.
		if (ContractInfo.flag() != null && response.getResults().size() != 1) {
			callback.onError("can't get hedge CFD");
			return;
		}
		
		Contract2 cfd = OrderContext.getClient().getContractCache().getContract(response.getResults().get(0));
		callback.onData(cfd);
	}
}
