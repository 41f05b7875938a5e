package feature.optionseries.trader;

import belvalio.OptionTraderContent;
import feature.optionseries.OptionSeriesFeature;
import trader.option.OptionTraderFacade;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;

/** An option trader that shows its chains as option series. */
public class OptionSeriesTraderFacade extends OptionTraderFacade {
    private final OptionSeriesFeature feature = new OptionSeriesFeature(true);

    public OptionSeriesTraderFacade(ActivatableContainer tabable, OptionTraderContent content, PlacementStrategy strategy) {
        super(tabable, content, strategy);
    }

    /** The series view of the window; on while the session shows option series. */
    @Override
    public OptionSeriesFeature getOptionSeriesFeature() {
        feature.setEnabled(isOptionSeriesEnabled());
        return feature;
    }
}
