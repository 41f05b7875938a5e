/*
 * Feeds lookup results to an OrderListener. On data it adds the ContractInfo stored in the owner's
 * contract map under key to the shared results list and reports the whole list. On error it logs
 * the message and reports the list unchanged, so the listener hears back either way.
 */
package optionmodel.order;

import java.util.ArrayList;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class OptionLookupHandler implements DataCallback {
	final Object key;
	final ArrayList results;
	final OrderListener listener;
	final OrderContext owner;
	
	OptionLookupHandler(OrderContext oc, Object key, ArrayList results, OrderListener listener) {
		this.owner = oc;
		this.key = key;
		this.results = results;
		this.listener = listener;
	}

	@Override
	public void onData(Contract2 optionContract) {
		ContractInfo info = OrderContext.getContractMap(owner).get(key);
		results.add(info);
		listener.onResults(results);
	}

	@Override
	public void onError(String error) {
		StringUtils.logError(error);
		listener.onResults(results);
	}
}
