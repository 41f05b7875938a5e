package solleza.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import rallero.IMktDataRecipient.DataSource;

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
