/*
 * Receives a contract lookup result for one cell and posts a follow-up task through the original
 * contract. On success, DirectContractRunnable sets a derived quote. On failure, the message is
 * logged as a warning and InverseFallbackRunnable sets the cell with no quote.
 */
package feature.fx.matrix;

import feature.fx.cell.FxCell;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class DirectContractCallback implements DataCallback {
	final FxMatrixTable matrix;
	final Contract2 contract;
	final FxCell currency;

	DirectContractCallback(FxMatrixTable matrix, Contract2 contract, FxCell currency) {
		this.matrix = matrix;
		this.contract = contract;
		this.currency = currency;
	}

	@Override
	public void onSuccess(Contract2 ct) {
		contract.post(new DirectContractRunnable(this,ct));
	}

	@Override
	public void onFailure(String str) {
		StringUtils.logWarning(str);
		contract.post(new InverseFallbackRunnable(this));
	}

}
