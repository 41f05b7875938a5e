/*
 * Handles a click on the cost link for a DefaultStrategy owner. It records flag 8 on the order,
 * picks the cost path or, for an alternate order, the alternate cost path, and asks the strategy
 * to request the document. A null request skips the call. When the request completes on
 * StringUtils.EXECUTOR, an error or a false result adds flag 16.
 */
package trader.order.confirm;

import jutils.StringUtils;

import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;

import twslaunch.jutils.LinkHandler;

class CostLinkHandler extends LinkHandler {
	final DefaultStrategy owner;
	CostLinkHandler(final DefaultStrategy owner, final String text) {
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
		if(request != null) {
			DefaultStrategy.requestDocument(this.owner, s, request).whenCompleteAsync(this::onRequestDone,StringUtils.EXECUTOR);
		}
	}
	private void onRequestDone(final Boolean o, final Throwable err) {
		if(err != null || !o ) {
			this.owner.panel.getOrder().addFlag(16);
		}
	}
}
