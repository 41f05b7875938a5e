package trader.cm;

/** The server's answer to a validation request. */
public enum ValidationResult {
    VALID,
    INVALID
}
