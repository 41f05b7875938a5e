package trader.configuration.data;

/** The settings group of a window type. */
public enum ConfigGroup {
    OPTION_SERIES
}
