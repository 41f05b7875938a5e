/*
 * Wraps the callback of a flipped-legs contract request: contracts pass straight through, and each
 * error is logged with the flipped definition before being forwarded.
 */
package jalrorio.data;

import jclient.Contract2;

import jalrorio.ComboDefinition;

import jutils.StringUtils;

import trader.common.data.DataCallback;

final class FlippedLegsAcceptor implements DataCallback {
	final DataCallback delegate;
	final ComboDefinition comboData;
	FlippedLegsAcceptor(DataCallback delegate, ComboDefinition comboData) {
		this.delegate = delegate;
		this.comboData = comboData;
	}
	@Override
	public void onContract(Contract2 ec) {
		delegate.onContract(ec);
	}
	@Override
	public void onError(String message) {
		StringUtils.log(
				"Error in requestFlippedLegsCombo(): " + message + "; legData=" + comboData);
		delegate.onError(message);
	}
	@Override
	public String toString() {
		// Shows the wrapped delegate in log output.
		return "requestFlippedLegsCombo.ECAcceptor wrapped:" + delegate;
	}
}
