/*
 * Callback that ends in TabFrameFactory.openWithContract with the same factory, source, contract
 * and selection, whatever the indicative-contract lookup reports. Only the last argument changes:
 * the received indicative contract, the source's own contract when none is required, or
 * Contract.EMPTY on error. As a result, an error still opens with an empty contract and does not
 * stop the flow.
 */
package trader.tab;

import jclient.Contract;
import jclient.ContractSource;

import cybezo.IndicativeContractCallback;

import pelbetec.selection.SelectionManager;

class IndicativeContractListener implements IndicativeContractCallback {
	final ContractSource source;
	final Contract contract;
	final SelectionManager selection;
	final TabFrameFactory factory;

	IndicativeContractListener(TabFrameFactory factory,
		ContractSource source,
		Contract contract,
		SelectionManager selection)
	{
		this.factory = factory;
		this.source = source;
		this.contract = contract;
		this.selection = selection;
	}

	@Override
	public void onIndicativeContract(Contract indicativeContract) {
		TabFrameFactory.openWithContract(factory, source, contract,
				selection, indicativeContract);
	}

	@Override
	public void onIndicativeContractNotRequired() {
		TabFrameFactory.openWithContract(factory, source, contract,
				selection, source.contract());
	}

	@Override
	public void onError(String error) {
		TabFrameFactory.openWithContract(factory, source, contract,
				selection, Contract.EMPTY);
	}
}
