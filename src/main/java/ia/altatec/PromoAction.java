package ia.altatec;

/**
 * Whether the option model view runs in its reduced preview form, where curves are not joined
 * with the forward price or the ATM volatility.
 */
final class PromoAction {

    private static volatile boolean active;

    private PromoAction() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
