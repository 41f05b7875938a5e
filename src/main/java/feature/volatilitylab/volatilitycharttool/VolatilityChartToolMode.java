package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.FinancialsPeriod;

/**
 * What the volatility chart tool draws.
 */
public enum VolatilityChartToolMode implements FinancialsPeriod {
    /** Historical volatility over the chosen periods, with its settings. */
    HISTORICAL_VOLATILITY(true);

    private final boolean modeConfig;

    VolatilityChartToolMode(boolean modeConfig) {
        this.modeConfig = modeConfig;
    }

    @Override
    public boolean supportModeConfig() {
        return modeConfig;
    }
}
