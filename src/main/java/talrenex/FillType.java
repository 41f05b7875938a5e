package talrenex;

/**
 * Whether an execution filled the rest of its order or only part of it.
 */
public enum FillType {
    PARTIAL,
    COMPLETE;

    /** Whether the order has no quantity left after the execution. */
    public boolean isComplete() {
        return this == COMPLETE;
    }
}
