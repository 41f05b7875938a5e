package feature.tabs;

/**
 * Shared state the tab loaders and restorers check while they merge and restore tabs.
 */
class Flags {
    /** Checked by the tab loaders; null in normal running. */
    private static volatile Object state;

    /** The state the tab loaders check; null in normal running. */
    static Object state() {
        return state;
    }
}
