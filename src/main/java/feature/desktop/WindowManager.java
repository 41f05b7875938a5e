package feature.desktop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The windows of a trading tab and the handlers that build a window's content when the desktop
 * shows a window configuration, by configuration key.
 */
public class WindowManager {
    private final List<DesktopWindow> windows = new CopyOnWriteArrayList<>();
    private final Map<String, WindowHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Keeps the handler under the key, in place of an older one. The first handler of a key builds
     * the open windows it accepts that have no content yet.
     */
    public void register(String key, WindowHandler handler) {
        if (key == null || handler == null) {
            return;
        }
        if (handlers.put(key, handler) != null) {
            // the windows of the key were handed to the older handler already
            return;
        }
        for (DesktopWindow window : windows) {
            if (!window.isDestroyed() && window.getPane().getContent() == null && handler.accepts(window)) {
                handler.open(window);
            }
        }
    }

    public WindowHandler unregister(String key) {
        return key == null ? null : handlers.remove(key);
    }

    /** The handler of the key; null when none was registered. */
    public WindowHandler getHandler(String key) {
        return key == null ? null : handlers.get(key);
    }

    public void add(DesktopWindow window) {
        if (window != null && !windows.contains(window)) {
            windows.add(window);
        }
    }

    public void remove(DesktopWindow window) {
        windows.remove(window);
    }

    public List<DesktopWindow> getWindows() {
        return new ArrayList<>(windows);
    }

    /** The open window of the key; null when none is open. */
    public DesktopWindow find(String key) {
        for (DesktopWindow window : windows) {
            if (key != null && key.equals(window.getKey())) {
                return window;
            }
        }
        return null;
    }
}
