package feature.group;

/**
 * Told when the windows of a group changed: one was added, removed, shown or hidden.
 */
public interface WindowGroupListener {

    void onWindowGroupEvent();
}
