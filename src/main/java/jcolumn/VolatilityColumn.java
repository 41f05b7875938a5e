package jcolumn;

/**
 * A column that shows a volatility, the primary or the secondary one, as a percentage or not.
 */
public interface VolatilityColumn {

    /** Whether the volatility is shown as a percentage. */
    boolean isPercentage();

    /** Shows the primary volatility. */
    void setPrimaryVolatility();

    /** Shows the secondary volatility. */
    void setSecondaryVolatility();
}
