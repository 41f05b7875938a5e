package feature.volatilitylab.base;

/**
 * The kind of chart a Volatility Lab content draws.
 */
public interface FinancialsPeriod {

    /** Whether the user configures this kind of chart further in the lab's settings. */
    boolean supportModeConfig();
}
