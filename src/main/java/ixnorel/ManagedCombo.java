package ixnorel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ContractRequest;

/**
 * A combo the API client manages: the combo by its security id and the kind of that id, its legs
 * in the order the client gave them and, for a delta-neutral combo, its underlying.
 */
public class ManagedCombo {

    private final String source;
    private final String symbolId;
    private final List<ManagedLeg> legs;
    private final ContractRequest underlying;

    /** A combo of the legs, in their order; the underlying is null for a combo that is not delta-neutral. */
    public ManagedCombo(String source, String symbolId, List<ManagedLeg> legs, ContractRequest underlying) {
        this.source = source;
        this.symbolId = symbolId;
        this.legs = Collections.unmodifiableList(new ArrayList<>(legs));
        this.underlying = underlying;
    }

    /** The kind of the combo's security id (its FIX code, tag 22). */
    public String getSource() {
        return source;
    }

    /** The combo's security id (FIX tag 48). */
    public String getSymbolId() {
        return symbolId;
    }

    /** The legs, in order; read-only. */
    public List<ManagedLeg> getLegs() {
        return legs;
    }

    /** The underlying of a delta-neutral combo; null for other combos. */
    public ContractRequest getUnderlying() {
        return underlying;
    }

    @Override
    public String toString() {
        return source + ":" + symbolId + " " + legs;
    }
}
