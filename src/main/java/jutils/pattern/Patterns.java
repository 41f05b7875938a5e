package jutils.pattern;

/**
 * How a batch load asks for its keys.
 */
public enum Patterns {
    /** Every key is asked for at once; the batch ends when all have answered or time is up. */
    DEFAULT
}
