package feature.futtermstruct.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * The contracts of a futures term structure at one moment, by label, in the order of the
 * structure. It does not change once taken.
 */
public final class TermStructureSnapshot implements TermStructureModel {

    private final Map<String, Contract2> contracts;

    public TermStructureSnapshot(Map<String, Contract2> contracts) {
        this.contracts = contracts == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(contracts));
    }

    @Override
    public Map<String, Contract2> getContracts() {
        return contracts;
    }

    public boolean isEmpty() {
        return contracts.isEmpty();
    }

    @Override
    public String toString() {
        return "TermStructureSnapshot" + contracts.keySet();
    }
}
