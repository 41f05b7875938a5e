package feature.tabs;

/**
 * Told about a desktop tab: when a tab host is reported to it and when the tab is activated,
 * deactivated, moved to another window or closed. Each listener handles the events it cares about.
 */
public interface TabListener {

    /** A tab host with the given id is reported to the listener. */
    default void onTab(TabHost host, String id) {
    }

    /** The tab became the active one of its window. */
    default void onActivation() {
    }

    /** The tab stopped being the active one. */
    default void onDeactivation() {
    }

    /** The tab moved to another desktop window. */
    default void onMove() {
    }

    /** The tab is being closed. */
    default void onClose() {
    }
}
