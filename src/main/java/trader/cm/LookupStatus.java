package trader.cm;

/** The outcome of looking up account data on the server. */
public enum LookupStatus {
    SUCCESS,
    NOT_FOUND,
    FAILED
}
