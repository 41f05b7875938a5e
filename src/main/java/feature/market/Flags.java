package feature.market;

/**
 * Whether the size and price displays check for missing market data before reading it. Checking
 * is on unless turned off.
 */
public final class Flags {

    private static volatile boolean checking = true;

    private Flags() {
    }

    public static boolean isEnabled() {
        return checking;
    }

    public static boolean isDisabled() {
        return !checking;
    }

    public static void setEnabled(boolean enabled) {
        checking = enabled;
    }
}
