/*
 * Trading summary backed by the client's portfolio service. It registers a PortfolioChangeListener
 * on construction and removes it in destroy, so destroy is needed to stop updates. Positions are
 * AverageCostPosition objects, cached by contract id only while subscribed. Lookups answer only
 * for the account currently selected in the client and only for contracts the client's position
 * store knows.
 */
package talrenex;

import app.portfolio.PortfolioSource;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import jutils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class PortfolioPositions extends AccountTradingSummary {
    /**
     * Keyed by contract id; ConcurrentHashMap lets reads and inserts happen from different threads
     * without outside locking.
     */
    private final Map<Integer, AverageCostPosition> cache = new ConcurrentHashMap<Integer, AverageCostPosition>();
    private final PortfolioListener portfolioListener = new PortfolioChangeListener(this);

    @Override public PositionView getPositionView() {
        return PositionView.PORTFOLIO;
    }

    private PortfolioSource getPortfolioService() {
        return client().accounts().portfolio();
    }

    PortfolioPositions(ClientContext client, AccountSpec accountSpec) {
        super(client, accountSpec, false);
        getPortfolioService().addPortfolioListener(portfolioListener);
    }

    @Override public void destroy() {
        getPortfolioService().removePortfolioListener(portfolioListener);
        super.destroy();
    }

    @Override public TradingSnapshot findPosition(int contractId, boolean force) {
        // When another account is selected the result is null, so this summary reports positions
        // only while its own account is selected.
        if (!StringUtils.isSame(client().accounts().selected().accountCode(), accountSpec().accountCode())) {
            return null;
        }
        return client().positions().find(contractId, accountSpec().accountKey()) != null
               ? super.positionFor(contractId)
               : null;
    }

    @Override public void requestSnapshot(int contractId) {
        String[] ols = OrderExecution.getInitState();
        if (ols == null && !isSubscribed()) {
            return;
        }
        // The work is posted to the dispatcher as an IndexedRowRunner for this contract id and
        // runs later, not on the calling thread.
        client().dispatcher().post(new IndexedRowRunner(this, contractId));
    }

    @Override public List<TradingSnapshot> getAllPositions() {
        // Returns a copy, so callers can iterate while the cache changes.
        return new ArrayList<TradingSnapshot>(cache.values());
    }

    @Override public TradingSnapshot getPositionAt(int row) {
        return position(row);
    }

    @Override public void reset() {
    }

    @Override public void applyUpdate(int contractId, AccountSpec accountSpec, double size, boolean buy) {
    }

    // positions are cached only while subscribed
    @Override protected TradingSnapshot getOrCreatePosition(int id) {
        String[] ols = OrderExecution.getInitState();
        Object cached = this;
        if (ols == null) {
            // Unsubscribed, each call builds a fresh position that is never cached.
            if (!isSubscribed()) {
                return new AverageCostPosition(client(), accountSpec(), id);
            }
            cached = cache.get(id);
        }

        AverageCostPosition position = (AverageCostPosition) cached;
        if (ols == null && position == null) {
            // The first request for an id creates and stores the position; later requests return
            // the same object.
            cache.put(id, position = new AverageCostPosition(client(), accountSpec(), id));
        }

        return position;
    }

    @Override
    public boolean isInPortfolio(int contractId) {
        String[] ols = OrderExecution.getInitState();
        boolean test = getPortfolioService().contains(contractId);
        if (ols != null) {
            return test;
        }
        // With a null init state, a contract counts only if the portfolio service is also showing
        // this summary's account; Objects.equals copes with a null account.
        return test && Objects.equals(accountSpec(), getPortfolioService().account());
    }
}
