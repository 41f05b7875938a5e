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

    /** The content as its tab names it: the mode, with the expiry shown when one is picked. */
    public String toString(VolatilityChartToolContent content) {
        String expiry = content.getSoloExpiryLabel();
        return expiry == null || expiry.isEmpty() ? name() : name() + " " + expiry;
    }
}
