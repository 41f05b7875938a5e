package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.VolatilityLabPanel;

/**
 * The panel of a chart tool tab, showing its presenter's chart.
 */
public abstract class ChartToolContainer extends VolatilityLabPanel<ChartToolState, feature.volatilitylab.base.VolatilityLabContent> {

    protected ChartToolContainer(ChartToolState model) {
        super(model);
    }
}
