package veldaren.plaf.blade;

/** How a tabs configuration is saved into its window. */
public enum BladeTabsConfigurationUtilities$SaveType {
    /** Saved as it is, replacing the window's previous tabs configuration. */
    Default
}
