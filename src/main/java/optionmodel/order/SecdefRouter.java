/*
 * Records the CFD contract from a security-definition response in the owner's map under key, then
 * forwards the same response to the delegate on both branches.
 */
package optionmodel.order;

import jclient.PortfolioTableListener;

import jfix.SecurityType;

import jsecdef.SecdefResponse;

class SecdefRouter implements PortfolioTableListener {
	final Object key;
	final PortfolioTableListener delegate;
	final OrderContext owner;
	
	SecdefRouter(OrderContext oc, Object k, PortfolioTableListener listener) {
		this.owner = oc;
		this.key = k;
		this.delegate = listener;
	}

	@Override
	public void process(SecdefResponse response) {
		// With ContractInfo.flag() set and a result count other than one, ContractInfo.NONE is
		// stored so the key still gets an entry; otherwise the first result is looked up in the
		// contract cache.
		if (ContractInfo.flag() != null && response.getResults().size() != 1) {
			owner.setContract(SecurityType.CFD, key, ContractInfo.NONE);
			delegate.process(response);
		} else {
			owner.setContract(SecurityType.CFD, key, new ContractInfo(OrderContext.getClient().getContractCache().getContract(response.getResults().get(0))));
			delegate.process(response);	
		}
	}
}
