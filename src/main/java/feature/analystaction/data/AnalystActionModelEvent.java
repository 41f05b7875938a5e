package feature.analystaction.data;

/**
 * The kinds of change of the analyst actions model.
 */
public final class AnalystActionModelEvent {

    /** What changed in the model. */
    public enum Type {
        /** Another contract was selected. */
        CONTRACT_SELECTED,
        /** The model started or stopped following the news of its contracts. */
        OBSERVING_STATUS,
        /** The region or the day shown changed. */
        NAV_CONTEXT_CHANGED,
        /** The model was destroyed. */
        MODEL_DESTROYED
    }

    private AnalystActionModelEvent() {
    }
}
