package veldaren.plaf.blade;

import belvalio.BladeTabsConfiguration;
import belvalio.WindowConfiguration;

/** Reads and keeps the tabs (blades) configuration of a window among the window's settings. */
public final class BladeTabsStore {

    /** The key the tabs configuration is kept under in a window's children. */
    public static final String BLADE_TABS = "bladeTabs";

    private BladeTabsStore() {
    }

    /** The tabs of the window; null for a window without tabs. */
    public static BladeTabsConfiguration getBladeTabs(WindowConfiguration window) {
        Object tabs = window == null ? null : window.getChild(BLADE_TABS);
        return tabs instanceof BladeTabsConfiguration ? (BladeTabsConfiguration) tabs : null;
    }

    public static void setBladeTabs(WindowConfiguration window, BladeTabsConfiguration tabs) {
        window.putChild(BLADE_TABS, tabs);
    }

    /** Saves the tabs configuration into the window as the save type says; see BladeTabsConfigurationUtilities. */
    public static void save(WindowConfiguration window, BladeTabsConfiguration tabs,
            BladeTabsConfigurationUtilities$SaveType type) {
        BladeTabsConfigurationUtilities.save(window, tabs, type);
    }
}
