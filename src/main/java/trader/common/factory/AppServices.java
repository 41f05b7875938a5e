package trader.common.factory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

/**
 * The application-wide services reached from windows and start-up tasks: the window manager
 * that sizes new windows, and the running session.
 */
public final class AppServices {

    private static final AppServices INSTANCE = new AppServices();

    private final WindowSizing windows = new WindowSizing();

    private AppServices() {
    }

    /** The one set of services of the application. */
    public static AppServices instance() {
        return INSTANCE;
    }

    /** The running session. */
    public ClientContext context() {
        return Services.instance();
    }

    /** The pages the session has open now. */
    public jclient.PageList pages() {
        return new jclient.PageList(context().getPageManager());
    }

    /** Sizes and remembers the sizes of the application's windows. */
    public WindowSizing windowManager() {
        return windows;
    }

    /** The window side of the services: the sizer new windows go through. */
    public static final class WindowSizing {
        private final Sizer sizer = new Sizer();

        public Sizer sizer() {
            return sizer;
        }
    }

    /**
     * Gives a window the size last seen under its key, or the default size the first time, and
     * keeps the key's size up to date while the user resizes the window.
     */
    public static final class Sizer {
        private final Map<String, Dimension> sizes = new ConcurrentHashMap<>();

        /** Sizes the window from its key and follows its later resizes. */
        public void applySize(Component window, String key, Dimension defaultSize) {
            Dimension size = key == null ? null : sizes.get(key);
            if (size == null) {
                size = defaultSize;
            }
            if (size != null) {
                window.setSize(new Dimension(size));
            }
            if (key != null) {
                sizes.put(key, window.getSize());
                window.addComponentListener(new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        sizes.put(key, e.getComponent().getSize());
                    }
                });
            }
        }

        /** The size last seen under the key, or null when none was. */
        public Dimension getSize(String key) {
            Dimension size = sizes.get(key);
            return size == null ? null : new Dimension(size);
        }
    }
}
