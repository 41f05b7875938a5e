package feature.performance.portfolio;

import feature.ui.ESGDisplayConfig;

/**
 * The tooltips a portfolio grid row shows over its account values: one for the excess liquidity
 * and one for the net liquidation value. Each is null until the row's cell made one.
 */
public class PortfolioGridRowConfig {

    private volatile ESGDisplayConfig liquidationComponent;
    private volatile ESGDisplayConfig netLiquidationComponent;

    /** The tooltip over the row's excess liquidity value; null when there is none. */
    public ESGDisplayConfig getLiquidationComponent() {
        return liquidationComponent;
    }

    public void setLiquidationComponent(ESGDisplayConfig component) {
        liquidationComponent = component;
    }

    /** The tooltip over the row's net liquidation value; null when there is none. */
    public ESGDisplayConfig getNetLiquidationComponent() {
        return netLiquidationComponent;
    }

    public void setNetLiquidationComponent(ESGDisplayConfig component) {
        netLiquidationComponent = component;
    }
}
