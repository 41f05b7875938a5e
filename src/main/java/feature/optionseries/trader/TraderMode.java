package feature.optionseries.trader;

/** Whether the option series trader's check mode is on; off unless set. */
final class TraderMode {

    private static volatile boolean active;

    private TraderMode() {
    }

    static boolean isActive() {
        return active;
    }

    static void setActive(boolean value) {
        active = value;
    }
}
