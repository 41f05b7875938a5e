package jfix;

/**
 * What a text typed as a contract name asks to look up.
 */
public enum LookupType {
    /** Nothing: the text is empty. */
    NONE,
    /** A symbol, e.g. "IBM". */
    SYMBOL,
    /** A currency pair, e.g. "EUR.USD". */
    FX,
    /** A contract id, e.g. "8314". */
    CONID
}
