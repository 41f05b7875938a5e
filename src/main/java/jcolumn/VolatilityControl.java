package jcolumn;

/**
 * A column whose header menu switches the volatility shown between the up and the down type.
 */
public interface VolatilityControl {

    /** Whether the session shows volatilities at all. */
    boolean isVolatilityEnabled();

    /** Shows the up volatility. */
    void setVolatilityUp();

    /** Shows the down volatility. */
    void setVolatilityDown();
}
