package veldaren;

/**
 * Something that reports progress as a value out of a maximum.
 */
public interface ProgressProvider {

    int getValue();

    int getMaximum();
}
