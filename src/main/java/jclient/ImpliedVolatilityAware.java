package jclient;

/** A column that shows an implied volatility, from the primary or the secondary source. */
public interface ImpliedVolatilityAware {

    /** True when the volatility is shown as a percentage. */
    boolean isPercentage();

    void setPrimaryVolatility();

    void setSecondaryVolatility();
}
