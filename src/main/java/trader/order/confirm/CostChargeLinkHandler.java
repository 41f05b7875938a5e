/*
 * Handles a click on the cost link of a CostChargeController. It records flag 8 on the panel's
 * order, uses the cost path or, for an alternate order, the alternate cost path, and loads the
 * order's cost and charges request in a PDF dialog. A missing request marks the controller failed.
 * The cost pane is disabled after the click in both cases.
 */
package trader.order.confirm;

import java.util.concurrent.CompletableFuture;

import feature.rest.eucostandcharges.EuCostPdfRequester;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;
import feature.rest.eucostandcharges.ui.CostAndChargesDialog;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.LinkHandler;

class CostChargeLinkHandler extends LinkHandler {
	final CostChargeController owner;
	CostChargeLinkHandler(final CostChargeController owner, final String text) {
		super(text);
		this.owner=owner;
	}
	public void onLinkClicked() {
		this.owner.panel.getOrder().addFlag(8);
		String s = EuCostChargesPanel.currentEngine().settings().costPath();
		if(this.owner.panel.getOrder()!=null && this.owner.panel.getOrder().isAlternate()) {
			s = EuCostChargesPanel.currentEngine().settings().alternateCostPath();
		}
		final EUCostAndChargesRequestBase request = this.owner.panel.getOrder().costAndChargesRequest();

		final int type=EuCostPdfRequester.documentType();
		if(request != null) {
			CompletableFuture<Void> future = CostAndChargesDialog.loadPdf(EuCostChargesPanel.getOwner(this.owner.panel), s, request, type);
			// The completion callback runs through CollectionUtils.runLater, and only an
			// exceptional completion marks the controller failed.
			future.whenCompleteAsync(this::onComplete,CollectionUtils::runLater);
		} else {
			CostChargeController.markFailed(this.owner);
		}
		EuCostChargesPanel.getCostPane(this.owner.panel).setEnabled(false);
	}
	private void onComplete(final Void o, final Throwable err) {
		if(err != null) {
			CostChargeController.markFailed(this.owner);
		}
	}
}
