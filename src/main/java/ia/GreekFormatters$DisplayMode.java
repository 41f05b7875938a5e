package ia;

/** How a greek value is written. */
public enum GreekFormatters$DisplayMode {
    /** With the decimals the greek needs. */
    DEFAULT,
    /** Rounded to a whole number, with K and M for thousands and millions. */
    INTEGER_SHORT
}
