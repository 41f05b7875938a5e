package veldaren.wintab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The wintab windows open in the session, in the order they were opened. A window is registered
 * while a page shows it.
 */
public class WintabWindowRegistry {

    private final List<WintabWindow> windows = new CopyOnWriteArrayList<>();

    /** Adds the window; a window already registered is kept once. */
    public void register(WintabWindow window) {
        if (window != null && !windows.contains(window)) {
            windows.add(window);
        }
    }

    public void unregister(WintabWindow window) {
        windows.remove(window);
    }

    /** The registered windows the filter accepts, in the order they were opened. */
    public List<WintabWindow> find(Predicate<WintabWindow> filter) {
        List<WintabWindow> result = new ArrayList<>();
        for (WintabWindow window : windows) {
            if (filter.test(window)) {
                result.add(window);
            }
        }
        return result;
    }
}
