package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jsecdef.DerivativeCacheEntry;

/**
 * The contracts whose exchange param ids a session follows: each definition that arrives for them
 * gives them its exchange param id.
 */
public class ExchangeFeed {

    /** Tag of the exchange param id in a definition. */
    private static final int EXCH_PARAM_ID = 6256;

    private final CopyOnWriteArrayList<Contract2> contracts = new CopyOnWriteArrayList<>();

    /** The contracts followed, as a copy. */
    public List<Contract2> getContracts() {
        return new ArrayList<>(contracts);
    }

    /** Gives each contract the definition's exchange param id and keeps following them. */
    public void update(Set<Contract2> updated, DerivativeCacheEntry secdef) {
        if (updated == null) {
            return;
        }
        String paramId = secdef == null ? null : secdef.getField(EXCH_PARAM_ID);
        for (Contract2 contract : updated) {
            if (contract == null) {
                continue;
            }
            contract.setParamId(paramId);
            contracts.addIfAbsent(contract);
        }
    }
}
