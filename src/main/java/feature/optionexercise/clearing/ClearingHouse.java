package feature.optionexercise.clearing;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A clearing house for option exercise: its name, the exchanges it clears and the time (epoch
 * milliseconds) after which it takes no more exercise instructions for the day; 0 when it has
 * no cutoff.
 */
public class ClearingHouse {

    private final String name;
    private final Set<String> exchanges;
    private volatile long cutoffTime;

    public ClearingHouse(String name, Set<String> exchanges, long cutoffTime) {
        this.name = name;
        this.exchanges = Collections.unmodifiableSet(new LinkedHashSet<>(exchanges));
        this.cutoffTime = cutoffTime;
    }

    public String getName() {
        return name;
    }

    public Set<String> getExchanges() {
        return exchanges;
    }

    public boolean hasCutoff() {
        return cutoffTime > 0L;
    }

    public long getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    /** Whether the cutoff has passed at the given time. */
    public boolean isPastCutoff(long now) {
        return hasCutoff() && now >= cutoffTime;
    }

    @Override
    public String toString() {
        return name;
    }
}
