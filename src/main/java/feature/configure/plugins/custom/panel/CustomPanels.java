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
