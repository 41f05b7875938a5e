package feature.blotter;

/**
 * Static view of the blotter's run mode, for classes that import the mode checks statically.
 * Both answers come from BlotterManager, which knows whether the blotter runs simulated.
 */
public final class RuntimeFlags {

    private RuntimeFlags() {
    }

    /**
     * True when the blotter works against the live server.
     */
    public static boolean isLiveMode() {
        return BlotterManager.isLiveMode();
    }

    /**
     * True when the blotter runs in simulation.
     */
    public static boolean isSimulated() {
        return BlotterManager.isSimulated();
    }
}
