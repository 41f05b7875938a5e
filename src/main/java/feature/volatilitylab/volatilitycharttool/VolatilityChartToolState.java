/*
 * Tab state for the volatility chart tool. It builds a ViewState model bound to itself, and it is
 * enabled only when the content's current mode supports mode configuration.
 */
package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.VolatilityLabTab;

public class VolatilityChartToolState extends VolatilityLabTab<ViewState, VolatilityChartToolContent> {

    public VolatilityChartToolState(VolatilityChartToolContent content) {
        super(content);
    }

    @Override
    protected ViewState createModel() {
        return new ViewState(this);
    }

    @Override public boolean isEnabled() {
        return getContent().createChartModel().supportModeConfig();
    }
}
