package twslaunch.trader.common;

/**
 * A cell value that stands for an error rather than data (e.g. a value the server could not
 * compute); renderers show such values as errors.
 */
public interface ErrorValue {
}
