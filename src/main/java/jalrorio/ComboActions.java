package jalrorio;

/**
 * The names of the actions a combo leg can take, by action code: 0 buy, 1 sell and, in the
 * extended list, 2 sell short.
 */
public final class ComboActions {
    public static final String BUY = "BUY";
    public static final String SELL = "SELL";
    public static final String SELL_SHORT = "SSHORT";

    /** Buy and sell. */
    public static final String[] ACTION_NAMES = { BUY, SELL };
    /** Buy, sell and sell short. */
    public static final String[] EXTENDED_ACTION_NAMES = { BUY, SELL, SELL_SHORT };

    private ComboActions() {
    }

    /** The name of an action code, or null for an unknown code. */
    public static String nameOf(int code) {
        return code >= 0 && code < EXTENDED_ACTION_NAMES.length ? EXTENDED_ACTION_NAMES[code] : null;
    }
}
