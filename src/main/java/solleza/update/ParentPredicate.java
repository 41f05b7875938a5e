package solleza.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import jclient.Contract2;

import jconnection.service.ServiceName;

import jutils.ChartLogWriter;
import jutils.LogUtils;

import rallero.IMktDataRecipient.DataSource;

import solleza.ChartQueryClient;
import solleza.xml.ChartDownstream;

/**
 * Tells where the chart data of a contract comes from: the session's own market data, or an
 * external feed for contracts that have one of their own.
 */
public class ParentPredicate {

    /** The source of the contract's chart data. */
    public DataSource sourceOf(Contract2 contract) {
        return contract != null && !Contract2.isEmpty(contract) && contract.hasFeed() ? DataSource.ESIGNAL : DataSource.IB;
    }

    /** Whether the contract's chart data comes from an external feed. */
    public boolean isExternal(Contract2 contract) {
        return sourceOf(contract).isExternal();
    }

    /** The five-second bar sources in use, by their definition. */
    private final Map<String, DefinitionSource> barSources = new ConcurrentHashMap<>();

    /**
     * The five-second bar source of the action's contract and kind, made on first use; null when
     * the action has no contract or kind to build bars for.
     */
    public DefinitionSource findFor(OkAction action) {
        if (action == null || action.getType() == null || action.getContract() == null
                || Contract2.isEmpty(action.getContract())) {
            return null;
        }
        String key = DefinitionSource.keyOf(action.getContract(), action.getType(), action.isRth());
        return barSources.computeIfAbsent(key, k -> new DefinitionSource(action.getContract(), action.getType(), action.isRth()));
    }

    /** Counts the gap fill queries, so each gets a name of its own. */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** The client the gap fill queries run on. */
    private static final ChartQueryClient CLIENT = new ChartQueryClient();

    /** The five-second routes of the sources in use, by source key. */
    private final Map<String, NameMatchPredicate> routes = new ConcurrentHashMap<>();

    static AtomicInteger getCounter() {
        return COUNTER;
    }

    static ChartQueryClient getClient() {
        return CLIENT;
    }

    /** The service data of the source comes from, named as the source. */
    static ServiceName resolveService(DataSource source) {
        return new ServiceName((source == null ? DataSource.IB : source).name());
    }

    /** The five-second route of the source kept under the key, made on first use; null when no such source is in use. */
    NameMatchPredicate findRoute(String key) {
        if (key == null || !barSources.containsKey(key)) {
            return null;
        }
        return routes.computeIfAbsent(key, NameMatchPredicate::new);
    }

    /** Drops the route of the key once the downstream that used it ended; its ticker ids reach no source then. */
    void removeRoute(String key, ChartDownstream downstream) {
        NameMatchPredicate route = key == null ? null : routes.remove(key);
        if (route != null) {
            route.clear();
            LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.FINE, this, "route removed", route, downstream);
        }
    }

    /** Attaches every action to its source again, subscribing sources that are not subscribed. */
    public void subscribeAll(OkAction[] actions) {
        for (OkAction action : actions) {
            DefinitionSource source = findFor(action);
            if (source != null) {
                source.attach(action);
            }
        }
    }
}
