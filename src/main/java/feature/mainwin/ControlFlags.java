package feature.mainwin;

/**
 * Flag array the main window's timer loops read before each pass.
 */
final class ControlFlags {

    // Non-null, so the callers keep their normal branch.
    private static final int[] FLAGS = new int[0];

    private ControlFlags() {
    }

    static int[] current() {
        return FLAGS;
    }
}
