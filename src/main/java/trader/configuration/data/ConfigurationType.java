package trader.configuration.data;

/** Kinds of embedded settings that are kept apart from their window's. */
public enum ConfigurationType {
    OPTION_EXERCISE_QUOTE_DETAILS,
    SIDECAR_QUOTE_DETAILS,
    SNAPSHOT_QUOTE_DETAILS
}
