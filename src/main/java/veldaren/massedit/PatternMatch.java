package veldaren.massedit;

/**
 * Told when a value of a mass edit panel changes, so the dialog can check the entries again.
 */
public interface PatternMatch {

    /** Checks the entries of the dialog again. */
    void validate();
}
