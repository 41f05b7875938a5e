/*
 * Posted when the direct lookup fails. It sets the cell to the original contract as a DERIVED
 * source with a null quote.
 */
package feature.fx.matrix;

import feature.fx.cell.QuoteSource;

class InverseFallbackRunnable implements Runnable {
	final DirectContractCallback parent;

	InverseFallbackRunnable(final DirectContractCallback directContractCallback) {
		parent = directContractCallback;
	}

	public void run() {
		// assume no inverse available
		FxMatrixTable.setCellContract(parent.matrix, parent.currency,QuoteSource.DERIVED, parent.contract, null);
	}
}
