package jclient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A combination as a portfolio holds it: the contracts of its legs, sorted by the combo's key. */
public final class PortfolioEntry implements Comparable<PortfolioEntry> {

    public static final PortfolioEntry NONE = new PortfolioEntry( "", Collections.<Integer>emptySet());

    private final String key;
    private final Set<Integer> legConids;

    private PortfolioEntry( String key, Set<Integer> legConids) {
        this.key = key;
        this.legConids = legConids;
    }

    /** The entry of a combo contract; NONE for a missing or single contract. */
    public static PortfolioEntry of( Contract2 contract) {
        if ( Contract2.isNull( contract) || contract.getComboDefinition() == null) {
            return NONE;
        }
        Set<Integer> conids = new LinkedHashSet<>();
        for ( jalrorio.ComboLeg leg : contract.getComboDefinition()) {
            if ( leg.getContract() != null) {
                conids.add( leg.getContract().getConid());
            }
        }
        return conids.isEmpty() ? NONE : new PortfolioEntry( contract.getKey(), Collections.unmodifiableSet( conids));
    }

    /** Whether the contract is one of the legs. */
    public boolean contains( Contract2 contract) {
        return !Contract2.isNull( contract) && legConids.contains( contract.getConid());
    }

    public Set<Integer> getLegConids() {
        return legConids;
    }

    @Override
    public int compareTo( PortfolioEntry other) {
        return key.compareTo( other.key);
    }
}
