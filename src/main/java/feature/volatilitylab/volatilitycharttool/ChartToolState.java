package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.ChartPresenter;
import feature.volatilitylab.base.VolatilityLabTab;

/**
 * The presenter of a chart tool tab: the data the chart draws, next to the contract.
 */
public abstract class ChartToolState extends ChartPresenter {

    private final ChartToolData data = new ChartToolData();

    protected ChartToolState(VolatilityLabTab<?, ?> tab) {
        super(tab);
    }

    public ChartToolData getData() {
        return data;
    }

    /** The state of a chart tool is its data. */
    @Override
    protected Object newState() {
        return data;
    }
}
