package jclient;

/** How a symbol lookup matched its results. */
public enum LookupMode {
    /** The contracts named exactly, e.g. one currency pair. */
    EXACT,
    /** Every contract of the symbol. */
    SYMBOL
}
