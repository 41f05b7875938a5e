package trader.configuration.data;

/** Whether a button is enabled by the selection or only by the user. */
public enum EnableMode {
    AUTOMATIC,
    MANUAL
}
