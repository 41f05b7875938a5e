package feature.blotter;

/**
 * The mode the blotter runs in, as the blotter manager tells it.
 */
public final class TradingMode {

    private TradingMode() {
    }

    /** True when the blotter works on live orders. */
    public static boolean isLiveMode() {
        return BlotterManager.isLiveMode();
    }

    /** True when the blotter replays a simulated session. */
    public static boolean isSimulated() {
        return BlotterManager.isSimulated();
    }
}
