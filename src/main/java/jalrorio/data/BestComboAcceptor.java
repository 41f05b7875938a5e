/*
 * Turns a combo result into a DataCallback outcome: onResult builds a Contract2 from the entry and
 * definition through the default client's contract factory and forwards it, or reports an error
 * when none is built; reject forwards a message as an error.
 */
package jalrorio.data;

import jclient.Contract2;

import jalrorio.ComboDefinition;
import jalrorio.ComboResultListener;

import jsecdef.DerivativeCacheEntry;

import trader.common.data.DataCallback;

public class BestComboAcceptor implements ComboResultListener {
	private final DataCallback acceptor;

	public BestComboAcceptor(DataCallback callbackTo) {
		acceptor = callbackTo;
	}

	@Override
	public void onResult(DerivativeCacheEntry combo, ComboDefinition comboData) {
		Contract2 ec = ComboCache.defaultClient().contracts().createCombo(combo, comboData);
		if (ec != null)
			acceptor.onContract(ec);
		else
			acceptor.onError("can't construct best combo ec");
	}

	public void reject(String message) {
		if (acceptor != null) {
			acceptor.onError(message);
		}
	}
}
