package trader.configuration.data;

/** The settings group of a tool window. */
public enum ConfigCategory {
    FUNDAMENTALS
}
