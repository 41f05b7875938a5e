package trader.cm;

/** The outcome of resolving an account: still pending, found or not found. */
public enum ResolveStatus {
    PENDING,
    RESOLVED,
    NOT_FOUND
}
