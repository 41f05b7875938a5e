package feature.desktop;

/**
 * Which closed desktop tabs are kept for reopening: user tabs only, since predefined tabs can be
 * added again from their menu at any time.
 */
final class ClosedTabPolicy {

    private ClosedTabPolicy() {
    }

    static boolean isAllowed(DesktopConfiguration configuration) {
        return configuration != null && !configuration.isPredefined();
    }
}
