package feature.desktop;

import belvalio.AdjustIbisConfiguration;
import belvalio.WindowConfiguration;

/**
 * Helpers shared by the desktop window classes: laying a host out again and reading the offset
 * settings kept in a window configuration.
 */
final class DividendsSplitsKey {
    private DividendsSplitsKey() {
    }

    /** A tab may be taken out of its window unless it has no descriptor or its layout is fixed. */
    static boolean isDetachable(DesktopConfiguration descriptor) {
        return descriptor != null && !descriptor.getLayoutOptions().isFixed();
    }

    /** Lays the host's desktop out again after its layout state changed. */
    static void relayout(DesktopHost host) {
        host.updateLayout();
    }

    /**
     * The offset setting stored under key; one is created and stored when the configuration has
     * none yet, so changes to it are saved with the window.
     */
    static AdjustIbisConfiguration getAdjustIbisConfiguration(WindowConfiguration configuration, String key) {
        Object setting = configuration.getSetting(key);
        if (setting instanceof AdjustIbisConfiguration) {
            return (AdjustIbisConfiguration) setting;
        }
        AdjustIbisConfiguration created = new AdjustIbisConfiguration();
        configuration.putSetting(key, created);
        return created;
    }
}
