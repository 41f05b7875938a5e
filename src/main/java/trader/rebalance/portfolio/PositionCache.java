package trader.rebalance.portfolio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import portfolio.PortfolioPosition;

/**
 * The portfolio views of the rebalance table's positions, by contract id, as the last position
 * updates gave them. They are dropped when the connection comes back, since the portfolio is then
 * loaded anew.
 */
final class PositionCache {

    private final Data data = new Data();

    /** The views kept so far. */
    Data data() {
        return data;
    }

    /** The views by contract id. */
    static final class Data {
        private final Map<Integer, PortfolioPosition<?>> views = new ConcurrentHashMap<>();

        void put(int conid, PortfolioPosition<?> view) {
            if (view == null) {
                views.remove(conid);
            } else {
                views.put(conid, view);
            }
        }

        /** The view kept for the contract id; null when none is. */
        PortfolioPosition<?> get(int conid) {
            return views.get(conid);
        }

        /** Drops every view kept. */
        void invalidate() {
            views.clear();
        }
    }
}
