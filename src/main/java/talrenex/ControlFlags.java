package talrenex;

/** Shared state of the position and report lists; null on the normal path. */
final class ControlFlags {
    private static volatile String[] flags;

    private ControlFlags() {
    }

    static String[] get() {
        return flags;
    }
}
