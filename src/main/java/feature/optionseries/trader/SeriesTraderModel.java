package feature.optionseries.trader;

import feature.optionseries.OptionSeriesFacade;
import feature.optionseries.OptionSeriesModel;

/**
 * The series of an option series trader panel with the kind of view it is: the kind decides what
 * the panel's quick order bar offers.
 */
public class SeriesTraderModel {

    private final OptionSeriesModel model;
    private final OptionSeriesFacade.OptionSeriesMode mode;

    public SeriesTraderModel(OptionSeriesModel model, OptionSeriesFacade.OptionSeriesMode mode) {
        this.model = model;
        this.mode = mode;
    }

    /** The series shown. */
    public OptionSeriesModel getModel() {
        return model;
    }

    /** The kind of view, which decides the strategies and popups the quick order bar offers. */
    public OptionSeriesFacade.OptionSeriesMode strategies() {
        return mode;
    }
}
