/*
 * Drives a currency-pair lookup for one matrix cell. On success, the found contract is posted back
 * through CurrencyPairAddRunnable, which sets the cell as a primary source. On failure, a second
 * lookup with the same base and quote currencies is started on IDEALPRO. Its result reaches
 * InverseContractCallback through an EventThreadCallback.
 */
package feature.fx.matrix;

import feature.fx.cell.FxCell;

import jclient.Contract2;

import trader.common.data.DataCallback;
import trader.common.data.EventThreadCallback;

class CurrencyPairCallback implements DataCallback {
	/**
	 * Despite its name this holds the matrix cell being filled, and the inverse callback reads the
	 * cell through this field.
	 */
	final FxCell contract;
	final String baseCurrency;
	final String quoteCurrency;
	final FxMatrixTable matrix;
	
	CurrencyPairCallback(FxMatrixTable matrix, FxCell ct, String baseCurrency, String quoteCurrency) {
		this.matrix = matrix;
		this.contract = ct;
		this.baseCurrency = baseCurrency;
		this.quoteCurrency = quoteCurrency;
	}

	/**
	 * Add the currency pair
	 */
	@Override
	public void onSuccess(Contract2 ct1) {
		ct1.post(new CurrencyPairAddRunnable(this,ct1));
	}

	@Override
	public void onFailure(String str) {
		// Otherwise try the inverse
		FxMatrixTable.getClient().getContractManager().findCurrencyPair(baseCurrency,quoteCurrency,"IDEALPRO",FxMatrixTable.getClient().getSession(),new EventThreadCallback(new InverseContractCallback(this)));		
	}
}
