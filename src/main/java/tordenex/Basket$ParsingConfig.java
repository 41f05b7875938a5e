package tordenex;

/**
 * Options for reading a basket file. The zero-to-SMART choices are added while parsing, once the
 * user's setting has been read, so the set passed in must be mutable.
 */
public enum Basket$ParsingConfig
{
    /** Every row must name an account. */
    MustHaveAccount,
    /** The user has the lite interface: placeholder exchanges are kept as they are. */
    LiteUser,
    /** Placeholder exchanges are routed to SMART. */
    ConvertZeroToSmart,
    /** Placeholder exchanges are kept and the row waits for an exchange. */
    DontConvertZeroToSmart
}
