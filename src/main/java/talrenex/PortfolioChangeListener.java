/*
 * Portfolio listener that tells PortfolioPositions a snapshot arrived when the portfolio feed's
 * last changed contract id is in that summary's portfolio.
 */
package talrenex;

import jalrotor.portfolio.PortfolioListener;

import javax.swing.event.ChangeEvent;

class PortfolioChangeListener extends PortfolioListener {
    final PortfolioPositions owner;

    PortfolioChangeListener(PortfolioPositions owner) {
        this.owner = owner;
    }

    @Override public void stateChanged(ChangeEvent e) {
        String[] ols = OrderExecution.getInitState();
        if (ols != null || this.owner.isInPortfolio(this.owner.client().portfolioFeed().lastConid())) {
            this.owner.onSnapshotReceived();
        }
    }
}
