package feature.blotter.tickets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * The layouts the blotter windows use, kept by window name and layout type, so each window finds
 * the layout the configuration found or created for it.
 */
public final class TicketLayouts {

    private static final Map<LayoutKeys, Map<String, Layout>> LAYOUTS = new ConcurrentHashMap<>();

    private TicketLayouts() {
    }

    private static Map<String, Layout> layoutsOf(LayoutKeys type) {
        return LAYOUTS.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
    }

    private static String key(String windowName) {
        return windowName == null ? "" : windowName;
    }

    /** Keeps the layout for the window name and type; a null layout removes the entry. */
    public static void register(Layout layout, String windowName, LayoutKeys type) {
        if (type == null) {
            return;
        }
        if (layout == null) {
            layoutsOf(type).remove(key(windowName));
        } else {
            layoutsOf(type).put(key(windowName), layout);
        }
    }

    /** The layout registered for the window name and type; null when none is. */
    public static Layout find(String windowName, LayoutKeys type) {
        return type == null ? null : layoutsOf(type).get(key(windowName));
    }
}
