package feature.optionseries.trader;

import feature.optionseries.OptionSeriesWindowOwner;

/**
 * The window of an option series shown in an option trader page: its series trade through the
 * page's trader, whose combo panel builds their strategies.
 */
public abstract class SeriesTraderAdapter extends OptionSeriesWindowOwner {

    /** The trader of the page. */
    public abstract SeriesTrader getTrader();

    /** The page's trader is the option context the window trades through. */
    @Override
    public trader.option.OptionContext getOptionContext() {
        return getTrader();
    }
}
