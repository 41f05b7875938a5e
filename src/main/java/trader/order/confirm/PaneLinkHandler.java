/*
 * Handles a click on the report link for a CostChargeController. It records flag 32 on the order
 * and loads the report path in a PDF dialog without any cost request. An exceptional completion,
 * handled through CollectionUtils.runLater, adds flag 64 to the order.
 */
package trader.order.confirm;

import java.util.concurrent.CompletableFuture;

import javax.swing.JTextPane;

import feature.rest.eucostandcharges.EuCostPdfRequester;
import feature.rest.eucostandcharges.ui.CostAndChargesDialog;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.LinkHandler;

class PaneLinkHandler extends LinkHandler {
	final CostChargeController owner;
	PaneLinkHandler(final CostChargeController owner, final String text) {
		super(text);
		this.owner=owner;
	}
	public void onLinkClicked() {
		this.owner.panel.getOrder().addFlag(32);
		final String s = EuCostChargesPanel.currentEngine().settings().reportPath();
		final int type=EuCostPdfRequester.documentType();
		CompletableFuture<Void> future = CostAndChargesDialog.loadPdf(EuCostChargesPanel.getOwner(this.owner.panel), s, null, type);
		future.whenCompleteAsync((a,b)->{
			this.onComplete(a,b);
		},CollectionUtils::runLater);
		// The charges pane may be absent, so it is disabled only when the panel has one.
		final JTextPane chargesPane = EuCostChargesPanel.getChargesPane(this.owner.panel);
		if(chargesPane != null) {
			EuCostChargesPanel.getChargesPane(this.owner.panel).setEnabled(false);
		}
	}
	private void onComplete(final Void o, final Throwable err) {
		if(err != null) {
			this.owner.panel.getOrder().addFlag(64);
		}
	}
}
