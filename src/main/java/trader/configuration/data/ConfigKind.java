package trader.configuration.data;

/** Window types whose settings are kept per layout. */
public enum ConfigKind {
    BLOTTER
}
