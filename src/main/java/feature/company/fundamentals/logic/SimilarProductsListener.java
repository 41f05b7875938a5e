/*
 * When a similar-products scan completes, hands it to the manager. If the manager has no scan
 * parameters yet, it first creates default ones through the client context's provider, so
 * parameters exist before any scan is added.
 */
package feature.company.fundamentals.logic;

import jclient.ClientContext;

import scanner.ScanParametersContext;
import scanner.similarproducts.SimilarProductsScan;
import scanner.similarproducts.SimilarProductsScanListener;

class SimilarProductsListener implements SimilarProductsScanListener {
	final FundamentalsManager model;
	
	SimilarProductsListener(FundamentalsManager model) {
		this.model = model;
	}
	
	@Override
	public void onScanCompleted(SimilarProductsScan similarScan) {
		if (FundamentalsManager.getScanParameters(model) == null) {
			FundamentalsManager.setScanParameters(
					model, ClientContext.instance().getScanParametersProvider().create(ScanParametersContext.Default, null));
		}
		FundamentalsManager.addSimilarScanOf(model, similarScan);
	}
}
