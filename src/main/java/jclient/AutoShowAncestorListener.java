package jclient;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import trader.common.factory.FactoryService;

/**
 * The session's connection service: the contracts its windows report to the server as observed,
 * kept by the kind of window observing them.
 */
public class AutoShowAncestorListener implements FactoryService {
    private volatile ClientContext context;
    private final Map<IObservedEcClient.ClientType, Set<Contract2>> observed = new EnumMap<>(IObservedEcClient.ClientType.class);

    public AutoShowAncestorListener(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }

    /** Records the contract as observed by a window of the kind. */
    public synchronized void observe(IObservedEcClient.ClientType type, Contract2 contract) {
        if (type != null && contract != null) {
            observed.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(contract);
        }
    }

    public synchronized void forget(IObservedEcClient.ClientType type, Contract2 contract) {
        Set<Contract2> set = observed.get(type);
        if (set != null) {
            set.remove(contract);
        }
    }

    /** The contracts windows of the kind observe, in the order first observed. */
    public synchronized List<Contract2> getContracts(IObservedEcClient.ClientType type) {
        Set<Contract2> set = observed.get(type);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }
}
