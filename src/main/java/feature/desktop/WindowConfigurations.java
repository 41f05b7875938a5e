package feature.desktop;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicInteger;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import trader.common.WindowOptions;

/**
 * Makes window configurations for windows opened from the program rather than from saved settings.
 */
public final class WindowConfigurations {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private WindowConfigurations() {
    }

    /** A configuration with a new key, titled, in the group, at the bounds. */
    public static WindowConfiguration create(WindowOptions options, WindowGroup group, String title, Rectangle bounds) {
        String key = (title == null ? "window" : title) + "#" + NEXT.incrementAndGet();
        WindowConfiguration configuration = new WindowConfiguration(null, key);
        configuration.setTitle(title);
        if (group != null) {
            configuration.setWindowGroupId(String.valueOf(group.getId()));
        }
        if (bounds != null) {
            configuration.setBounds(bounds);
        }
        if (options != null && options.isNewWindow()) {
            configuration.setContainer(key);
        }
        return configuration;
    }

    /** The key the configuration's window is known by. */
    public static String keyOf(WindowConfiguration configuration) {
        return configuration.getKey();
    }
}
