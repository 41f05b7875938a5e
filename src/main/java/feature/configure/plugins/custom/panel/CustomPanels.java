package feature.configure.plugins.custom.panel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The open settings panels that list the user's layouts and watchlists. They register how they
 * reload their lists, and refresh() has them reload after a layout or watchlist was added or removed.
 */
public final class CustomPanels {

    private static final List<Runnable> PANELS = new CopyOnWriteArrayList<>();

    private CustomPanels() {
    }

    public static void register(Runnable reload) {
        PANELS.add(reload);
    }

    public static void unregister(Runnable reload) {
        PANELS.remove(reload);
    }

    /**
     * How the settings plugin's panel lists the layout: it is always shown when the plugin has a
     * node of the layout's name below it. Without a plugin or layout it is not.
     */
    public static LayoutEntry forLayout(feature.configure.plugins.generic.ConfigTreeNode plugin, jcolumn.Layout layout) {
        boolean listed = false;
        if (plugin != null && layout != null && layout.getName() != null) {
            java.util.Enumeration<?> nodes = plugin.breadthFirstEnumeration();
            while (!listed && nodes.hasMoreElements()) {
                Object node = nodes.nextElement();
                listed = node != plugin && node instanceof feature.configure.plugins.generic.ConfigTreeNode
                        && layout.getName().equals(((feature.configure.plugins.generic.ConfigTreeNode) node).getTitle());
            }
        }
        return new LayoutEntry(layout, listed);
    }

    /** A layout as a settings plugin lists it. */
    public static final class LayoutEntry {
        private final jcolumn.Layout layout;
        private final boolean alwaysShown;

        LayoutEntry(jcolumn.Layout layout, boolean alwaysShown) {
            this.layout = layout;
            this.alwaysShown = alwaysShown;
        }

        public jcolumn.Layout getLayout() {
            return layout;
        }

        /** Whether the layout is offered for every page, not only for pages that use it. */
        public boolean isAlwaysShown() {
            return alwaysShown;
        }
    }

    /** Has every open panel reload its lists, on the event thread. */
    public static void refresh() {
        Runnable task = () -> {
            for (Runnable reload : PANELS) {
                reload.run();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
