package cybezo.historical.chart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * What a fundamentals history chart shows: the stock price, a company financial, or the analyst
 * rating distribution, which is drawn as one series per rating.
 */
public enum HistoricalChartEntryType {
    /** No entry; used for axes without a series. */
    NULL(null, false, false),
    STOCK_PRICE(Tags.PRICE, true, false),
    /** Earnings per share; analysts' estimates continue it as a forecast. */
    EPS(Tags.EARNINGS, false, true),
    DIVIDEND(Tags.DIVIDEND, false, false),
    /** Revenue; analysts' estimates continue it as a forecast. */
    REVENUE(new Tag("Revenue"), false, true),
    RATING_BUY(Tags.BUY, false, false),
    RATING_OUTPERFORM(Tags.OUTPERFORM, false, false),
    RATING_HOLD(Tags.HOLD, false, false),
    RATING_UNDERPERFORM(Tags.UNDERPERFORM, false, false),
    RATING_SELL(Tags.SELL, false, false),
    /** The count of analysts per rating, shown as the five rating series. */
    RATING_DISTRIBUTION(Tags.AVERAGE_RATING, false, false),
    /** A series of percentages, such as a yield. */
    PERCENT(Tags.PERCENT, false, false),
    /** A series in basis points. */
    BPS(Tags.BASIS_POINTS, false, false);

    private final Tag tag;
    private final boolean price;
    private final boolean forecast;

    HistoricalChartEntryType(Tag tag, boolean price, boolean forecast) {
        this.tag = tag;
        this.price = price;
        this.forecast = forecast;
    }

    /** True for the price series, drawn as a line over the price axis. */
    public boolean priceOverlayLine() {
        return price;
    }

    /** True for entries holding market prices, which price adjustments apply to. */
    public boolean priceData() {
        return price;
    }

    /** True for entries that continue past the last report with estimates. */
    public boolean supportsForecast() {
        return forecast;
    }

    /** The label of the entry in the chart and its tooltip. */
    public Tag chartTag() {
        return tag;
    }

    /** The series an entry is drawn as, or null when it is drawn as itself. */
    public List<HistoricalChartEntryType> chartSubTypes() {
        return this == RATING_DISTRIBUTION
                ? Collections.unmodifiableList(Arrays.asList(RATING_BUY, RATING_OUTPERFORM, RATING_HOLD, RATING_UNDERPERFORM, RATING_SELL))
                : null;
    }
}
