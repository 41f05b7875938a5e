package jclient;

import trader.rebalance.RebalanceManager;

/**
 * The trading tools of the session that hotkeys hand their selections to.
 */
public class TradingTools {

    /**
     * The rebalance of the session: the manager made last, or a new one when none was made yet,
     * which keeps what it is given until its table is shown.
     */
    public synchronized RebalanceManager getRebalanceManager() {
        RebalanceManager manager = RebalanceManager.getInstance();
        return manager != null ? manager : new RebalanceManager(null);
    }
}
