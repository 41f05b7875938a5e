/*
 * Immutable value that pairs a root name with sorted, unmodifiable copies of its exchange and
 * future sets. Equality and hashing use all three fields, so a group can serve as a map key, as
 * the surface-frame response does.
 */
package com.ib.odm.ia;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/** A group of option contracts sharing a root: the exchanges they trade on and the futures they are written on */
public final class ContractGroup {
    private final String root;
    private final Set<String> exchanges;
    private final Set<String> futures;

    public ContractGroup(String root, Set<String> exchanges, Set<String> futures) {
        this.root = root;
        // The TreeSet copies sort the names and are not tied to the caller's sets, so later
        // changes to the arguments cannot alter a stored key. A null set or a null element throws.
        this.exchanges = Collections.unmodifiableSet(new TreeSet<>(exchanges));
        this.futures = Collections.unmodifiableSet(new TreeSet<>(futures));
    }

    public String getRoot() {
        return root;
    }

    public Set<String> getExchanges() {
        return exchanges;
    }

    public Set<String> getFutures() {
        return futures;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContractGroup)) return false;
        ContractGroup g = (ContractGroup) o;
        // The root may be null, hence Objects.equals. Set equality ignores insertion order, so
        // groups built from {B,A} and {A,B} are equal.
        return Objects.equals(root, g.root) && exchanges.equals(g.exchanges) && futures.equals(g.futures);
    }

    @Override
    public int hashCode() {
        return Objects.hash(root, exchanges, futures);
    }

    @Override
    public String toString() {
        return root + " " + exchanges + " " + futures;
    }
}
