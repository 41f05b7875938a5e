/*
 * Wraps a dataset of prices and passes every call straight through to it, except the two y-value
 * reads, which convert the price before returning it; x values, names, counts, keys and entry
 * descriptions are the wrapped dataset's unchanged.
 */
package feature.futtermstruct.chart;

import feature.volatilitylab.base.CustomDate;

import ia.termstruct.SeriesBase;
import ia.termstruct.TermStructSeriesDataset;

import java.util.List;
import java.util.Map;

/**
 * The term structure of money market futures as rates: their prices are quoted as 100 less the
 * rate, so this view shows 100 - price for every item of the series it wraps. Everything else is
 * the wrapped dataset's.
 */
class MoneyMarketView implements TermStructSeriesDataset {

    private static final double PAR = 100.0;

    private final TermStructSeriesDataset prices;

    /**
     * Keeps the given dataset itself, not a copy, so later changes to it show through this view.
     */
    MoneyMarketView(TermStructSeriesDataset prices) {
        this.prices = prices;
    }

    /** The dataset of prices this view shows as rates. */
    TermStructSeriesDataset getPrices() {
        return prices;
    }

    /**
     * A missing price stays null rather than becoming a rate; otherwise a price of 95.25 gives a
     * rate of 4.75.
     */
    private static Number toRate(Number price) {
        return price == null ? null : PAR - price.doubleValue();
    }

    @Override
    public String getName() {
        return prices.getName();
    }

    @Override
    public List<CustomDate> getSeriesNames() {
        return prices.getSeriesNames();
    }

    @Override
    public SeriesBase.SeriesData<?> getSeriesData() {
        return prices.getSeriesData();
    }

    @Override
    public int getItemCount(CustomDate date) {
        return prices.getItemCount(date);
    }

    @Override
    public Number getX(CustomDate date, int x) {
        return prices.getX(date, x);
    }

    /**
     * Reads by series date; getYValue below is the index-based read, and both convert, so every
     * path to a y value gives the same rate.
     */
    @Override
    public Number getY(CustomDate date, int x) {
        return toRate(prices.getY(date, x));
    }

    @Override
    public boolean matchesLabelAt(CustomDate date, int x) {
        return prices.matchesLabelAt(date, x);
    }

    @Override
    public Map<String, CharSequence> describeEntries(TermStructSeriesDataset ds, CustomDate date, int x) {
        return prices.describeEntries(ds, date, x);
    }

    @Override
    public int getSeriesCount() {
        return prices.getSeriesCount();
    }

    @Override
    public Comparable<?> getSeriesKey(int series) {
        return prices.getSeriesKey(series);
    }

    @Override
    public int getItemCount(int series) {
        return prices.getItemCount(series);
    }

    @Override
    public double getXValue(int series, int item) {
        return prices.getXValue(series, item);
    }

    @Override
    public double getYValue(int series, int item) {
        double price = prices.getYValue(series, item);
        // A NaN price, the primitive form of a missing value, is returned as NaN; a price of 96.5
        // gives 3.5.
        return Double.isNaN(price) ? Double.NaN : PAR - price;
    }
}
