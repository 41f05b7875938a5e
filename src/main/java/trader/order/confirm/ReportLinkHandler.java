/*
 * Handles a report link click for a DefaultStrategy owner: it adds flags 32 and 128 to the order,
 * requests the report-path document without a cost request, and adds flag 64 when that request
 * fails or returns false.
 */
package trader.order.confirm;

import jutils.StringUtils;

import twslaunch.jutils.LinkHandler;

class ReportLinkHandler extends LinkHandler {
	final DefaultStrategy owner;
	ReportLinkHandler(final DefaultStrategy owner, final String text) {
		super(text);
		this.owner=owner;
	}
	public void onLinkClicked() {
		this.owner.panel.getOrder().addFlag(32);
		this.owner.panel.getOrder().addFlag(128);
		final String s = EuCostChargesPanel.currentEngine().settings().reportPath();
		DefaultStrategy.requestDocument(this.owner, s, null).whenCompleteAsync(this::onChargeDone,StringUtils.EXECUTOR);
	}
	private void onChargeDone(final Boolean o, final Throwable err) {
		if(err != null || !o ) {
			this.owner.panel.getOrder().addFlag(64);
		}
	}
}
