package jcolumn;

/**
 * A column whose values depend on the volatility type chosen in the preferences, and which lets
 * the user choose it.
 */
public interface VolTypeSelectable {

    /** Whether the primary volatility type is the one in use. */
    boolean isVolatilityEnabled();

    void selectPrimaryVolType();

    void selectSecondaryVolType();
}
