package feature.optionhedger.write;

/**
 * Flag array the hedge rows read before computing.
 */
final class FlowFlags {

    // Non-null, so the callers keep their normal branch.
    private static final int[] FLAGS = new int[0];

    private FlowFlags() {
    }

    static int[] getFlags() {
        return FLAGS;
    }
}
