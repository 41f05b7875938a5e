package jalrotor.trades;

/**
 * Settings of the trade reports that hold for the whole session, set once the account data of
 * the login is known.
 */
public final class TradeSettings {
    private static volatile boolean noUPlus;

    private TradeSettings() {
    }

    /** Whether the session runs in NoUPlus mode, so reports written in that mode can be read. */
    public static boolean isNoUPlus() {
        return noUPlus;
    }

    public static void setNoUPlus(boolean value) {
        noUPlus = value;
    }
}
