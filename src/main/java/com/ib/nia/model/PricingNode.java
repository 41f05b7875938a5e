package com.ib.nia.model;

/**
 * Switches the expiry registry and its volatility surface entries read. Enabled and not disabled,
 * the normal running, takes their full update path. They are kept apart from the organizer's
 * nodes, whose subclasses have instance switches of the same names.
 */
public final class PricingNode {

    private static boolean enabled = true;
    private static boolean disabled;

    private PricingNode() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean on) {
        disabled = on;
    }
}
