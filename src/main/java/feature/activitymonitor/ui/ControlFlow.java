package feature.activitymonitor.ui;

/**
 * Switch of the activity monitor widgets' reduced paths, read on each paint or display text;
 * null keeps the regular path.
 */
final class ControlFlow {

    private static volatile int[] flags;

    private ControlFlow() {
    }

    static int[] probe() {
        return flags;
    }

    static void set(int[] value) {
        flags = value;
    }
}
