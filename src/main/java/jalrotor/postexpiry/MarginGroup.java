package jalrotor.postexpiry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One group of the post-expiry margin detail: the contracts of the group, the position changes
 * expiry brings, and the initial and current margin of the group. Double.MAX_VALUE marks a margin
 * that was not sent.
 */
public class MarginGroup {

    private final double initialMargin;
    private final double currentMargin;
    private List<Integer> conids = Collections.emptyList();
    private List<PositionDelta> positionDeltas = Collections.emptyList();

    public MarginGroup(double initialMargin, double currentMargin) {
        this.initialMargin = initialMargin;
        this.currentMargin = currentMargin;
    }

    public double getInitialMargin() {
        return initialMargin;
    }

    public double getCurrentMargin() {
        return currentMargin;
    }

    /** The change from the current margin to the initial margin; MAX_VALUE when either is unset. */
    public double getMarginChange() {
        if (initialMargin == Double.MAX_VALUE || currentMargin == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return initialMargin - currentMargin;
    }

    public List<Integer> getConids() {
        return conids;
    }

    /** Sets the contracts of the group; null leaves none. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setConids(List conids) {
        this.conids = conids == null ? Collections.emptyList() : new ArrayList<>(conids);
    }

    public List<PositionDelta> getPositionDeltas() {
        return positionDeltas;
    }

    /** Sets the position changes of the group; null leaves none. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setPositionDeltas(List positionDeltas) {
        this.positionDeltas = positionDeltas == null ? Collections.emptyList() : new ArrayList<>(positionDeltas);
    }
}
