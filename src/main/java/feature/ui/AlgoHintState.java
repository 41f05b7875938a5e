package feature.ui;

/**
 * The hint state of a column's tooltips: the policy their check box state is shared through, and
 * whether a hint of the column is showing now.
 */
public class AlgoHintState {
    private final TooltipPolicy policy;
    private volatile boolean showing;

    public AlgoHintState(TooltipPolicy policy) {
        this.policy = policy;
    }

    /** The policy the column's tooltips share; null for none. */
    public TooltipPolicy getPolicy() {
        return policy;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Notes that a hint of the column was shown or hidden. */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
