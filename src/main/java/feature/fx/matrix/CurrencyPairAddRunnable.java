/*
 * Runs after a currency-pair lookup succeeds and sets the found contract on the parent's matrix
 * cell as a PRIMARY quote source, passing a null quote.
 */
package feature.fx.matrix;

import feature.fx.cell.QuoteSource;

import jclient.Contract2;

class CurrencyPairAddRunnable implements Runnable {
	final CurrencyPairCallback parent;
	final Contract2 contract;

	CurrencyPairAddRunnable(CurrencyPairCallback currencyPairCallback, Contract2 ct1) {
		parent=currencyPairCallback;
		contract=ct1;
	}

	public void run() {
		FxMatrixTable.setCellContract(parent.matrix,parent.contract,QuoteSource.PRIMARY,contract,null);
	}
}
