package ia.termstruct;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The ticks of a futures term structure axis together with the tenors it spans: the sorted labels
 * of the expiries (and dates) the structure is drawn over.
 */
public class Flags extends TickContext {

    private final Set<String> tenors;

    public Flags(Set<String> tenors) {
        this.tenors = tenors == null ? Collections.emptySet() : Collections.unmodifiableSet(new TreeSet<>(tenors));
    }

    /** The tenors, sorted by label. */
    public Set<String> getTenors() {
        return tenors;
    }

    /** Number of tenors. */
    public int size() {
        return tenors.size();
    }

    @Override
    public String toString() {
        return "Flags" + tenors;
    }
}
