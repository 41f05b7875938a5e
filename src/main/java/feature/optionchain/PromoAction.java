package feature.optionchain;

/**
 * Whether the option chain runs as a primary (standalone) window of the application; true in
 * normal use.
 */
final class PromoAction {

    private static volatile boolean primary = true;

    private PromoAction() {
    }

    static boolean isPrimary() {
        return primary;
    }

    /** Whether the option chain runs inside another window instead; the opposite of isPrimary. */
    static boolean isSecondary() {
        return !primary;
    }

    static void setPrimary(boolean value) {
        primary = value;
    }
}
