package trader.common;

/**
 * A formatter that tells what kind of values it handles, so fields can pick their behaviour by
 * it (e.g. 4 for a number formatter that takes blank text as zero).
 */
public interface FormatterKind {

    /** The kind of the formatter. */
    int kind();
}
