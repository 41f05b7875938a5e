package talrenex;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jalrotor.def.AccountSpec;

import jclient.TradingTab;

/**
 * Keeps the risk data of a tab's underlyers: one provider per underlyer conid, made by the
 * subclass on first request. The providers do their work on one executor of the manager, so
 * updates of an underlyer are applied in the order they came.
 */
public abstract class RiskDataManager {

    private final TradingTab tab;
    private final Map<Integer, DataProvider> providers = new HashMap<>();
    private final ExecutorService executor;

    protected RiskDataManager(TradingTab tab) {
        this.tab = tab;
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "RiskData-" + (tab == null ? "" : tab.getName()));
            t.setDaemon(true);
            return t;
        });
    }

    /** Makes the risk provider of the underlyer. */
    protected abstract RiskProvider createProvider(int conid);

    /** Makes the data provider of the underlyer; by default its risk provider. */
    protected DataProvider createDataProvider(int conid) {
        return createProvider(conid);
    }

    /** The provider of the underlyer, made on the first request. */
    public synchronized DataProvider getProvider(int conid) {
        return providers.computeIfAbsent(conid, this::createDataProvider);
    }

    /** Drops the provider of the underlyer; the next request makes a new one. */
    public synchronized void removeProvider(int conid) {
        providers.remove(conid);
    }

    public TradingTab getTab() {
        return tab;
    }

    /** The executor the providers do their work on. */
    public ExecutorService getExecutor() {
        return executor;
    }

    /** The account of the id; the empty account for no id. */
    public AccountSpec lookupAccount(String accountId) {
        return AccountSpec.resolve(accountId);
    }

    /** Drops all providers and stops the executor. */
    public synchronized void dispose() {
        providers.clear();
        executor.shutdown();
    }
}
