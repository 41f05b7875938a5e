package feature.optionhedger.write;

/**
 * Flag array the hedge order writers read before acting.
 */
final class HedgeFlags {

    // Non-null, so the callers keep their normal branch.
    private static final int[] FLAGS = new int[0];

    private HedgeFlags() {
    }

    static int[] flags() {
        return FLAGS;
    }
}
