package feature.tradeatsettlement;

/**
 * The trade at settlement dialog tests this before building its options and refusing to close:
 * a mode set replaces that handling. None is set, so the dialog takes its own handling.
 */
final class SettlementModeOverride {

    private static volatile int[] mode;

    private SettlementModeOverride() {
    }

    /** The mode set for the dialog; null when none is. */
    static int[] resolveMode() {
        return mode;
    }

    static void setMode(int[] value) {
        mode = value;
    }
}
