package twslaunch.trader.common;

/**
 * A cell value that stands for a state rather than an amount (e.g. "n/a" or a pending value);
 * renderers show it as it is and add no warnings or markers for it.
 */
public interface SpecialValue {
}
