package jcolumn.style;

/**
 * Which contracts a price shows sub-digits for: the default security type only, any security
 * type, or none.
 */
public enum SubDigitScope {
    DEFAULT,
    ANY_SEC_TYPE,
    NONE
}
