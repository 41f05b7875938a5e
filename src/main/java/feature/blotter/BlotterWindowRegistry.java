package feature.blotter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The blotter windows set up in the session, in the order they were added.
 */
public class BlotterWindowRegistry {

    private final List<BlotterWindowConfig> windows = new CopyOnWriteArrayList<>();

    /** Adds a window; a window already listed is not added again. */
    public void add(BlotterWindowConfig window) {
        if (window != null && !windows.contains(window)) {
            windows.add(window);
        }
    }

    public void remove(BlotterWindowConfig window) {
        windows.remove(window);
    }

    /** The windows of the kind, in order; a null kind gives every window. */
    public List<BlotterWindowConfig> getWindowsFor(BlotterWindowTracker.BlotterWindowType windowType) {
        List<BlotterWindowConfig> result = new ArrayList<>();
        for (BlotterWindowConfig window : windows) {
            if (windowType == null || window.getWindowType() == windowType) {
                result.add(window);
            }
        }
        return result;
    }
}
