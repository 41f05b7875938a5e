/*
 * Sets the parent's cell to the parent's original contract as a DERIVED source. The quote comes
 * from the contract found by the lookup, not from the original contract.
 */
package feature.fx.matrix;

import feature.fx.cell.QuoteSource;

import jclient.Contract2;

class DirectContractRunnable implements Runnable {
	final DirectContractCallback parent;
	final Contract2 contract;

	DirectContractRunnable(DirectContractCallback directContractCallback, Contract2 ct) {
		parent = directContractCallback;
		contract = ct;
	}

	public void run() {
		FxMatrixTable.setCellContract(parent.matrix, parent.currency,QuoteSource.DERIVED, parent.contract, contract.getQuote());
	}
}
