package trader.common.cheatsheet;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which cheat sheet belongs to which window: a window registers the topic of its cheat sheet when
 * it is set up, and is forgotten again when it closes.
 */
public final class CheatSheets {

    private static final Map<Window, String> TOPICS = Collections.synchronizedMap(new WeakHashMap<>());

    private CheatSheets() {
    }

    /** Registers the topic of the window's cheat sheet, replacing an earlier one. */
    public static void register(Window window, String topic) {
        if (window == null) {
            return;
        }
        if (TOPICS.put(window, topic) == null) {
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    window.removeWindowListener(this);
                    unregister(window);
                }
            });
        }
    }

    public static void unregister(Window window) {
        TOPICS.remove(window);
    }

    /** The topic of the window's cheat sheet, or null when it has none. */
    public static String topicOf(Window window) {
        return window == null ? null : TOPICS.get(window);
    }

    public static boolean hasCheatSheet(Window window) {
        return topicOf(window) != null;
    }
}
