package portfolio;

import jutils.StringUtils;

/**
 * The task of the portfolio main panel's refresh debouncer: it reloads the positions view on the
 * event thread once the burst of changes is over.
 */
class RefreshTimerTask implements Runnable {

    final PortfolioMainPanel owner;

    RefreshTimerTask(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StringUtils.runOnEdt(owner::refreshTickerPanel);
    }
}
