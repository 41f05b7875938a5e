package veldaren.plaf.blade;

import belvalio.BladeTabsConfiguration;
import belvalio.WindowConfiguration;

/** Saves the tabs (blades) configuration of a window among the window's settings. */
public final class BladeTabsConfigurationUtilities {

    private BladeTabsConfigurationUtilities() {
    }

    /** Keeps the tabs configuration in the window. */
    public static void save(WindowConfiguration window, BladeTabsConfiguration tabs,
            BladeTabsConfigurationUtilities$SaveType type) {
        if (window == null) {
            return;
        }
        // Default, the only save type, replaces the window's previous tabs configuration.
        BladeTabsStore.setBladeTabs(window, tabs);
    }
}
