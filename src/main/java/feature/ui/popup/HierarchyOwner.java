package feature.ui.popup;

/**
 * A popup owner that reports hierarchy changes (shown, hidden, removed) to watchers.
 */
public interface HierarchyOwner {

    void addHierarchyWatcher(HierarchyWatcher watcher);

    void removeHierarchyWatcher(HierarchyWatcher watcher);
}
