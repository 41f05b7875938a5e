package feature.performance.scenario.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import com.ib.jolt.ref.time.Expiry;

/**
 * Summary of a performance scenario: the expiries the scenario can be run to, earliest first,
 * and the one it is run to now (null while none is chosen).
 */
public class SummaryModel {
    private final Set<Expiry> expiries = new TreeSet<>();
    private Expiry expiry;

    public SummaryModel() {
    }

    public SummaryModel(Collection<Expiry> expiries, Expiry expiry) {
        setExpiries(expiries);
        this.expiry = expiry;
    }

    /** The expiries to choose from; a copy, earliest first. */
    public synchronized Set<Expiry> getExpiries() {
        return Collections.unmodifiableSet(new TreeSet<>(expiries));
    }

    public synchronized void setExpiries(Collection<Expiry> values) {
        expiries.clear();
        if (values != null) {
            for (Expiry value : values) {
                if (value != null) {
                    expiries.add(value);
                }
            }
        }
    }

    /** The expiry the scenario is run to, or null. */
    public synchronized Expiry getExpiry() {
        return expiry;
    }

    public synchronized void setExpiry(Expiry expiry) {
        this.expiry = expiry;
    }
}
