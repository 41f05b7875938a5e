package trader.alert.action;

/** Whether the alert actions run their checks; set by the alert wizard. */
final class AlertHotkey {
    private static volatile boolean enabled = true;
    private static volatile boolean bypassed;

    private AlertHotkey() {
    }

    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }

    /** True when matching skips the field comparisons. */
    static boolean isBypassed() {
        return bypassed;
    }
}
