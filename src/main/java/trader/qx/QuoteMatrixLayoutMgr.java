package trader.qx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jcolumn.Layout;

/**
 * The column layouts of the quote matrix pages, kept by name in the order they were added. A page
 * with a dedicated layout finds it here by its layout name.
 */
public class QuoteMatrixLayoutMgr {
    private final Map<String, Layout> layouts = new LinkedHashMap<>();

    /** The layout of the name, or null when there is none. */
    public synchronized Layout findLayout(String name) {
        return name == null ? null : layouts.get(name);
    }

    /** Adds the layout under its name, replacing one of the same name. */
    public synchronized void add(Layout layout) {
        if (layout == null || layout.getName() == null) {
            return;
        }
        layouts.put(layout.getName(), layout);
    }

    /** Forgets the layout of the name. */
    public synchronized void remove(String name) {
        layouts.remove(name);
    }

    /** The layouts in the order they were added. */
    public synchronized List<Layout> getLayouts() {
        return new ArrayList<>(layouts.values());
    }
}
