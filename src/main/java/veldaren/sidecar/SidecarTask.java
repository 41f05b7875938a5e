/*
 * Client task that, when executed, runs PortfolioObserver.update on the observer it was built
 * with.
 */
package veldaren.sidecar;

import jclient.ClientTask;

class SidecarTask extends ClientTask {
	final PortfolioObserver portfolioObserver;

	SidecarTask(PortfolioObserver portfolioObserver) {
		this.portfolioObserver = portfolioObserver;
	}

	@Override
	protected void execute() {
		PortfolioObserver.update(this.portfolioObserver);
	}
}
